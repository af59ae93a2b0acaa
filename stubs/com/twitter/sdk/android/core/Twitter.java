/*
 * Stand-in for Twitter Kit's entry point: readies TwitterCore.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    public static void initialize(Context context) {
        TwitterCore.getInstance();
    }
}
