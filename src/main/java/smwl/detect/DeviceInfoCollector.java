/*
 * Checks before login whether the game runs on an emulator, reports the device's facts with the
 * answer to the backend's event log, and hands the answer back: 0 a real device, 1 an emulator.
 */
package smwl.detect;

import android.app.Activity;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import smwl.report.PayParamsBuilder;

public class DeviceInfoCollector {

    static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.contains("emulator");
    }

    public void collect(Activity activity, Object info, DeviceInfoCallback callback) {
        int reason = isEmulator() ? 1 : 0;
        try {
            PayParamsBuilder.send(activity, new JSONObject().put("event", "device_check").put("emulator", reason)
                    .put("info", info).put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onCallback(reason, activity);
    }
}
