/*
 * The device type sent with an MG login.
 */
package app.shell;

import android.os.Build;

public class DeviceInfo {
    public static String getDeviceType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
