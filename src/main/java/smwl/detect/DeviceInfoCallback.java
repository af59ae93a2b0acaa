/*
 * Told what the device check found: 0 a real device, 1 an emulator.
 */
package smwl.detect;

import android.app.Activity;

public interface DeviceInfoCallback {
    void onCallback(int reason, Activity activity);
}
