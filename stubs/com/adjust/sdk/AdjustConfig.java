/*
 * Stand-in for Adjust's AdjustConfig.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String URL_STRATEGY_CHINA = "url_strategy_china";

    final Context context;
    OnAttributionChangedListener attributionListener;

    /**
     * appToken and environment are ignored here, unlike the Adjust SDK.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context.getApplicationContext();
    }

    public void setFbAppId(String fbAppId) {
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.attributionListener = listener;
    }

    public void setLogLevel(LogLevel logLevel) {
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
    }

    public void setUrlStrategy(String urlStrategy) {
    }
}
