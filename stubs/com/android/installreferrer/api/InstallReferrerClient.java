/*
 * Stand-in for Google Play's Install Referrer client (the Play Store's service, not rebuilt). It
 * connects while the Play Store is installed; an install the store made with no campaign link
 * reports the referrer Play gives organic installs.
 */
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {
    private final Context context;
    private boolean connected;

    private InstallReferrerClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getPackageManager().getPackageInfo("com.android.vending", 0);
                    connected = true;
                    listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
                } catch (PackageManager.NameNotFoundException e) {
                    listener.onInstallReferrerSetupFinished(InstallReferrerResponse.SERVICE_UNAVAILABLE);
                }
            }
        });
    }

    public void endConnection() {
        connected = false;
    }

    public ReferrerDetails getInstallReferrer() {
        if (!connected) {
            throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
        }
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime / 1000;
            return new ReferrerDetails("utm_source=google-play&utm_medium=organic", 0, installed);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
