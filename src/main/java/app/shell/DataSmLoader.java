/*
 * Reads the SDK's settings file, assets/data.sm: one JSON object. A missing or broken file gives an
 * empty object.
 */
package app.shell;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import smwl.log.Logger;

/**
 * Copies the asset into memory in 4 KB chunks, decodes it as UTF-8 and parses it. Every failure is
 * logged and turned into a new empty JSONObject, so callers never get null.
 */
public class DataSmLoader {
    private static DataSmLoader instance;

    public static synchronized DataSmLoader getInstance() {
        if (instance == null) {
            instance = new DataSmLoader();
        }
        return instance;
    }

    public JSONObject load(Context context) {
        try (InputStream in = context.getAssets().open("data.sm")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.log("【 Exception!!! 】", "data.sm can't be read", e);
            return new JSONObject();
        }
    }
}
