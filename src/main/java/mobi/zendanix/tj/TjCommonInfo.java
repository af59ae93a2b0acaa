/*
 * Adds the statistics device key (made once and kept in TjPrefs) to the SDK's common information.
 */
package mobi.zendanix.tj;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import smst.tj.TjPrefs;

public class TjCommonInfo {
    private static TjCommonInfo instance;

    public static synchronized TjCommonInfo getInstance() {
        if (instance == null) {
            instance = new TjCommonInfo();
        }
        return instance;
    }

    public Object mergeSdkInfo(Context context, Object sdkInfo) {
        TjPrefs prefs = TjPrefs.getInstance();
        // Reads the stored device key; the empty default means none is stored yet, so the first
        // call makes a random UUID and saves it, and every later call reuses that same key.
        String key = prefs.getString(context, TjPrefs.PREFS_NAME, TjPrefs.DEVICE_KEY_NAME, "");
        if (TextUtils.isEmpty(key)) {
            key = UUID.randomUUID().toString();
            prefs.setString(context, TjPrefs.PREFS_NAME, TjPrefs.DEVICE_KEY_NAME, key);
        }
        try {
            // sdkInfo must be a JSONObject, or the cast throws. put adds the key to that object
            // under DEVICE_KEY_NAME and returns the same object; if put throws, the info goes back
            // without the key.
            return ((JSONObject) sdkInfo).put(TjPrefs.DEVICE_KEY_NAME, key);
        } catch (JSONException e) {
            return sdkInfo;
        }
    }
}
