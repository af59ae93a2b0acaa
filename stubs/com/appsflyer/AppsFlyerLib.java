/*
 * Stand-in for the AppsFlyer SDK: there is no AppsFlyer to send events to, so each event is printed to
 * the log under this class's name and reported as sent.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib instance;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, eventName + " " + eventValues);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        logEvent(context, eventName, eventValues);
        listener.onSuccess();
    }
}
