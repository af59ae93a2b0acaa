/*
 * Thin wrappers over android.util.Log that add a fixed tag and prefix and write only when DEBUG is
 * true.
 */
package smst.tj;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class TjLog {

    public static final String TAG = "sm_tj_debug";
    public static final String PREFIX = " *** " + "SM-TJ" + " *** ";

    /**
     * Computed once at class load from whether a directory exists on external storage; creating or
     * removing it later has no effect until the process restarts.
     */
    public static final boolean DEBUG = new File(Environment.getExternalStorageDirectory() + "/shoumengdebug").isDirectory();

    public static void debug(String msg){
        if(DEBUG) {
            Log.d(TAG, PREFIX + msg);
        }
    }

    public static void error(String msg){
        if(DEBUG) {
            Log.e(TAG, PREFIX + msg);
        }
    }

    public static void info(String msg){
        if(DEBUG) {
            Log.i(TAG, PREFIX + msg);
        }
    }

    public static void warn(String msg){
        if(DEBUG) {
            Log.w(TAG, PREFIX + msg);
        }
    }
}
