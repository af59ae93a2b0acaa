/*
 * Logs the SDK's milestones (init, login, pay, events) under one tag, so a run can be followed.
 */
package smwl.log;

import android.util.Log;

public class TraceLogger {
    private static final String TAG = "ZendaNixTrace";

    public static void record(String msg) {
        Log.i(TAG, msg);
    }

    public static void trace(String msg) {
        record(msg);
    }
}
