/*
 * Stand-in for IronSource's mediation SDK (an ad service, not rebuilt): after init a rewarded video is
 * available; showing it plays it to the end at once and the next one is available after it closes.
 * Callbacks arrive on the main thread.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean available;

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * The appKey and ad units are ignored; a video becomes available on the next main-loop turn,
     * with nothing loaded.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setAvailable(true);
            }
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    public static void showRewardedVideo() {
        if (!available) {
            // Returns silently, where the real SDK reports onRewardedVideoAdShowFailed.
            return;
        }
        setAvailable(false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener != null) {
                    Placement placement = new Placement();
                    rewardedVideoListener.onRewardedVideoAdOpened();
                    rewardedVideoListener.onRewardedVideoAdStarted();
                    rewardedVideoListener.onRewardedVideoAdEnded();
                    rewardedVideoListener.onRewardedVideoAdRewarded(placement);
                    rewardedVideoListener.onRewardedVideoAdClosed();
                }
                setAvailable(true);
            }
        });
    }

    private static void setAvailable(boolean isAvailable) {
        available = isAvailable;
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(isAvailable);
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
