/*
 * Stand-in for TradPlus's rewarded video (an ad service, not rebuilt): a load always fills; showing
 * a loaded ad plays it to the end at once and rewards. Callbacks arrive on the main thread.
 */
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;

import java.util.Map;

/**
 * A load always fills, and showing plays the whole reward sequence at once; of the constructor's
 * arguments, only the ad unit id is kept.
 */
public class TPReward {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdListener adListener;
    private LoadAdEveryLayerListener loadListener;
    private boolean ready;

    public TPReward(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(RewardAdListener listener) {
        this.adListener = listener;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener listener) {
        this.loadListener = listener;
    }

    /**
     * The params are ignored here.
     */
    public void setCustomParams(Map<String, Object> params) {
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TPAdInfo info = new TPAdInfo(adUnitId);
                if (loadListener != null) {
                    loadListener.onAdStartLoad(adUnitId);
                    loadListener.oneLayerLoaded(info);
                    loadListener.onAdAllLoaded(true);
                }
                ready = true;
                if (adListener != null) {
                    adListener.onAdLoaded(info);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Does nothing here.
     */
    public void entryAdScenario(String sceneId) {
    }

    public void clearCacheAd() {
        ready = false;
    }

    public void showAd(Activity activity, String sceneId) {
        // Unlike the posted paths, this failure is reported synchronously on the caller's thread.
        if (!ready) {
            if (adListener != null) {
                adListener.onAdFailed(new TPAdError(-1, "no ad ready"));
            }
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                TPAdInfo info = new TPAdInfo(adUnitId);
                if (adListener != null) {
                    adListener.onAdImpression(info);
                    adListener.onAdVideoStart(info);
                    adListener.onAdVideoEnd(info);
                    adListener.onAdReward(info);
                    adListener.onAdClosed(info);
                }
            }
        });
    }
}
