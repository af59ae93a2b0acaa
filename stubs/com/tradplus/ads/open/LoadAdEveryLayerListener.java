/*
 * Stand-in for TradPlus's per-layer load listener.
 */
package com.tradplus.ads.open;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public interface LoadAdEveryLayerListener {
    void onAdIsLoading(String adUnitId);

    void onAdAllLoaded(boolean success);

    void onAdStartLoad(String adUnitId);

    void oneLayerLoadStart(TPAdInfo info);

    void oneLayerLoaded(TPAdInfo info);

    void oneLayerLoadFailed(TPAdError error, TPAdInfo info);

    void onBiddingStart(TPAdInfo info);

    void onBiddingEnd(TPAdInfo info, TPAdError error);
}
