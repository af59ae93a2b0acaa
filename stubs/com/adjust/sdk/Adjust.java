/*
 * Stand-in for the Adjust SDK (attribution, not rebuilt): the Adjust id is made once per install and
 * kept in the app's preferences, then handed to the attribution listener; events are printed to the
 * log under this class's name.
 */
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class Adjust {
    public static final String TAG = "Adjust";
    private static String adid;

    public static void onCreate(final AdjustConfig config) {
        SharedPreferences prefs = config.context.getSharedPreferences("adjust_stand_in", Context.MODE_PRIVATE);
        adid = prefs.getString("adid", null);
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("adid", adid).apply();
        }
        if (config.attributionListener != null) {
            final AdjustAttribution attribution = new AdjustAttribution();
            attribution.adid = adid;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    config.attributionListener.onAttributionChanged(attribution);
                }
            });
        }
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static String getAdid() {
        return adid;
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "event " + event.eventToken);
    }
}
