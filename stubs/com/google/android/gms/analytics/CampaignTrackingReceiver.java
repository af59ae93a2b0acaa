/*
 * Stand-in for Google Analytics' campaign receiver: there is no Analytics to hand the install
 * campaign to, so it is printed to the log.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("CampaignTrackingReceiver", "campaign " + intent.getStringExtra("referrer"));
    }
}
