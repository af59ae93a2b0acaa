/*
 * Stand-in for TradPlus's privacy-region callback.
 */
package com.tradplus.ads.base.common;

public class TPPrivacyManager {
    public interface OnPrivacyRegionListener {
        void onSuccess(boolean isEu, boolean isUS, boolean isCCPA);

        void onFailed();
    }
}
