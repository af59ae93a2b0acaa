/*
 * The SDK's log, under the tag "ZendaNix". A debuggable build of the app runs the SDK in debug mode
 * (debug toasts, review flag, Adjust sandbox).
 */
package smwl.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Wraps android.util.Log so every message goes out under the one tag ZendaNix; the tagged variants
 * put their tag in front of the message text instead of using it as the Log tag. init reads the
 * app's debuggable flag into debugMode and sandboxMode, and both stay false until init is called.
 */
public class Logger {
    private static final String TAG = "ZendaNix";
    public static boolean debugMode;
    public static boolean sandboxMode;

    public static void init(Context context) {
        // Both fields come from the app's ApplicationInfo, so a build with the debuggable flag off
        // gets false for both.
        debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        sandboxMode = debugMode;
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // The tag is joined onto the message: tag "【 HTTPS 】" and msg "x" log "【 HTTPS 】x" under
        // ZendaNix.
        Log.d(TAG, tag + msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        // This variant logs at error level, not debug, and includes the throwable's stack trace.
        Log.e(TAG, tag + msg, t);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void d(String msg) {
        log(msg);
    }

    public static void print(String msg) {
        log(msg);
    }

    public static void trace(String msg) {
        log(msg);
    }

    public static void debugWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void errorWithTag(String tag, String msg, Throwable t) {
        log(tag, msg, t);
    }
}
