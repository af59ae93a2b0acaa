/*
 * Stand-in for the Cocos engine's Java-to-JS bridge: there is no JS engine to run the script in, so
 * each script it receives is printed to the log under this class's name.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
