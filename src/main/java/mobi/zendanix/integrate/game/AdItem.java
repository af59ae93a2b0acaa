/*
 * Wraps one TradPlus rewarded-video unit for a single placement: the constructor creates the
 * TPReward, then registers its callbacks on a background executor and starts the first load there.
 * Where it applies, each SDK callback updates the adLoaded flag, reports a numbered event through
 * AdEventReporter and forwards the outcome to the GameSDKAdListener. isAdReady, showAd and the
 * video-error callback all fall back to loadAd when no ad is available, so reloading is driven by
 * callers checking readiness or trying to show. Each load stores a fresh custom-data token for the
 * ad unit, and the reward callback later hands the shown ad's token to the listener.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import java.util.HashMap;
import java.util.Map;

import app.info.DeviceInfo;
import smwl.log.Logger;
import smwl.report.AdEventReporter;
import app.shell.MainThreadExecutor;
import app.shell.DeviceInfoProvider;
import smwl.util.HashUtil;
import app.shell.ResourceHelper;

public class AdItem {

    private TPReward rewardAd;
    /**
     * Set only by onAdLoaded and cleared by every load start and every failure callback; isAdReady
     * accepts it on its own without asking the SDK.
     */
    private boolean adLoaded;
    private Activity activity;

    private String userId;
    private String adUnitId;
    /**
     * Holds the placementId given to the constructor; it is passed as the scene to
     * entryAdScenario, showAd and every report.
     */
    private String sceneId;
    private Context appContext;
    private GameSDKAdListener adListener;
    /**
     * Starts at 0, so the first showAd call always passes the throttle because the current time is
     * far larger than 3000 ms.
     */
    private long lastShowTime = 0L;
    /**
     * Maps adUnitId to the custom-data string of the most recent load; each AdItem has its own
     * map, so it holds at most one entry.
     */
    private Map customDataMap = new HashMap();
    /** The token of the ad being shown, for its reward callback. */
    private String shownCustomData;

    /**
     * placementId becomes sceneId; the listener is captured here and never replaced, so later
     * changes to the manager's listener do not reach this item.
     */
    public AdItem(Activity activity, String userId, String placementId, String adUnitId, GameSDKAdListener adListener) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.userId = userId;
        this.sceneId = placementId;
        this.adUnitId = adUnitId;
        this.adListener = adListener;
        rewardAd = new TPReward(activity, adUnitId);
        setupAdListeners();
    }

    public void clearCacheAd() {
        if (rewardAd != null) {
            rewardAd.clearCacheAd();
        }
    }

    public void entryAdScenario() {
        if (rewardAd != null) {
            rewardAd.entryAdScenario(sceneId);
        }
    }

    /**
     * Returns true if a load callback has already fired or the SDK reports a cached ad; otherwise
     * it starts a new load and returns false, so each unsuccessful check issues another loadAd
     * request.
     */
    public boolean isAdReady() {
        if (adLoaded) {
            return true;
        }
        if (rewardAd != null && rewardAd.isReady()) {
            return true;
        }
        loadAd();
        return false;
    }

    /**
     * Error codes passed to onAdFailed: -99 when no TPReward exists, -100 when the SDK has no
     * ready ad (a reload then starts), and -101 when called again within 3 seconds.
     */
    public void showAd() {
        if (rewardAd == null) {
            String message = ResourceHelper.getString(activity, "no_ready");
            AdEventReporter.report(appContext, adUnitId, sceneId, 0, "-99" + message, userId, userId);
            if (adListener != null) {
                adListener.onAdFailed(-99, message);
            }
            return;
        }
        Logger.log("invoke showAd() with data: sceneId=" + sceneId + ", adUnitId=" + adUnitId);
        long now = System.currentTimeMillis();
        // Ignore repeated show requests within 3 seconds
        if (now - lastShowTime > 3 * 1000L) {
            // The timestamp is recorded before the readiness check, so even a failed -100 attempt
            // opens a new 3-second window. Example: calls at 10000 ms and 12000 ms are 2000 ms
            // apart, which is not above 3000, so the second call gets -101; a call at 13001 ms
            // passes.
            lastShowTime = now;
            if (rewardAd.isReady()) {
                shownCustomData = (String) customDataMap.get(adUnitId);
                rewardAd.showAd(activity, this.sceneId);
            } else {
                String message = ResourceHelper.getString(activity, "no_ready");
                AdEventReporter.report(appContext, adUnitId, sceneId, 0, "-100" + message, userId, userId);
                if (adListener != null) {
                    adListener.onAdFailed(-100, message);
                }
                loadAd();
            }
        } else {
            if (adListener != null) {
                adListener.onAdFailed(-101, ResourceHelper.getString(activity, "overuse"));
            }
        }
    }

    private void setupAdListeners() {
        // Listener registration runs on MainThreadExecutor rather than on the calling thread, and
        // the first load follows it there.
        MainThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                rewardAd.setAdListener(new RewardAdListener() {
                    @Override
                    public void onAdClicked(TPAdInfo tpAdInfo) {
                        // Each callback reports its own event code: click 2, close 4, failure 0,
                        // impression 1, loaded 5, reward 3, and load requested 6 from loadAd.
                        AdEventReporter.report(appContext, adUnitId, sceneId, 2, null, userId, userId);
                    }

                    @Override
                    public void onAdClosed(TPAdInfo tpAdInfo) {
                        // The shown ad is used up, so the next readiness check loads another.
                        adLoaded = false;
                        AdEventReporter.report(appContext, adUnitId, sceneId, 4, null, userId, userId);
                        if (adListener != null) {
                            adListener.onAdClose();
                        }
                    }

                    @Override
                    public void onAdFailed(TPAdError tpAdError) {
                        // A failure clears the flag and forwards the SDK's own code and message;
                        // unlike the video-error path, no reload starts here.
                        adLoaded = false;
                        Logger.log(" ", "广告加载失败：code = " + tpAdError.getErrorCode() + ", msg = " + tpAdError.getErrorMsg());
                        AdEventReporter.report(appContext, adUnitId, sceneId, 0, tpAdError.getErrorMsg(), userId, userId);
                        if (adListener != null) {
                            adListener.onAdFailed(tpAdError.getErrorCode(), tpAdError.getErrorMsg());
                        }
                    }

                    @Override
                    public void onAdImpression(TPAdInfo tpAdInfo) {
                        AdEventReporter.report(appContext, adUnitId, sceneId, 1, null, userId, userId);
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdLoaded(TPAdInfo tpAdInfo) {
                        adLoaded = true;
                        AdEventReporter.report(appContext, adUnitId, sceneId, 5, null, userId, userId);
                        if (adListener != null) {
                            adListener.onAdLoad();
                        }
                    }

                    @Override
                    public void onAdReward(TPAdInfo tpAdInfo) {
                        Logger.log(" ", "广告奖励发放成功");
                        AdEventReporter.report(appContext, adUnitId, sceneId, 3, null, userId, userId);
                        if (adListener != null) {
                            String customData = null;
                            if (customDataMap != null) {
                                // Passes the token that showAd found for the shown ad, even if a
                                // reload has stored a newer one since, or null if none was stored.
                                customData = shownCustomData;
                            }
                            adListener.onAdReward(customData);
                        }
                    }

                    @Override
                    public void onAdVideoStart(TPAdInfo tpAdInfo) {

                    }

                    @Override
                    public void onAdVideoEnd(TPAdInfo tpAdInfo) {

                    }

                    @Override
                    public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                        // A playback error counts as losing the ad: the flag is cleared, the
                        // listener gets -102 with "video_error", and a new load starts.
                        adLoaded = false;
                        AdEventReporter.report(appContext, adUnitId, sceneId, 0, tpAdError.getErrorMsg(), userId, userId);
                        Logger.log(" ", "广告视频异常：" + tpAdInfo);
                        if (adListener != null) {
                            adListener.onAdFailed(-102, "video_error");
                        }
                        loadAd();
                    }
                });

                rewardAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
                    @Override
                    public void onAdIsLoading(String s) {
                        Logger.log("【 Callback 】", "onAdIsLoading: " + s);
                    }

                    @Override
                    public void onAdAllLoaded(boolean b) {

                    }

                    @Override
                    public void onAdStartLoad(String s) {
                        Logger.log("【 Callback 】", "onAdStartLoad: " + s);
                    }

                    @Override
                    public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

                    }

                    @Override
                    public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                        Logger.log("【 Callback 】", "oneLayerLoaded");
                    }

                    @Override
                    public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                        // A single layer failing clears the flag and is reported as code 0, but
                        // the game listener is not told.
                        adLoaded = false;
                        Logger.log("【 Callback 】", "oneLayerLoadFailed: 错误码为：" + tpAdError.getErrorCode() + "，错误信息为：" + tpAdError.getErrorMsg());
                        AdEventReporter.report(appContext, adUnitId, sceneId, 0, tpAdError.getErrorMsg(), userId, userId);
                    }

                    @Override
                    public void onBiddingStart(TPAdInfo tpAdInfo) {

                    }

                    @Override
                    public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

                    }
                });
                // The first load starts once the listeners are in place, so its callbacks reach
                // them.
                loadAd();
            }
        });
    }

    private void loadAd() {
        // Because the flag is cleared first, isAdReady relies on the SDK's isReady until
        // onAdLoaded fires for this new request.
        adLoaded = false;
        if (rewardAd == null) {
            String message = ResourceHelper.getString(activity, "no_ready");
            AdEventReporter.report(appContext, adUnitId, sceneId, 0, "-99" + message, userId, userId);
            if (adListener != null) {
                adListener.onAdFailed(-99, message);
            }
            return;
        }
        // A new token is made for each load and stored before loadAd, so the reward callback can
        // find it by adUnitId.
        String customData = buildCustomData(Conf.packetId, userId);
        if (customDataMap != null) {
            customDataMap.put(adUnitId, customData);
        }
        Logger.log("invoke loadAd() with data: sceneId=" + sceneId + ", adUnitId=" + adUnitId + ", customData="
                + customData);
        // Every load request carries the user id and token, plus families_policy true and
        // max_ad_content_rating "G".
        Map<String, Object> customParams = new HashMap<>();
        customParams.put("user_id", userId);
        customParams.put("custom_data", customData);
        customParams.put("families_policy", true);
        customParams.put("max_ad_content_rating", "G");
        rewardAd.setCustomParams(customParams);
        rewardAd.loadAd();
        // Code 6 is reported right after loadAd is called, whether or not the load later succeeds.
        AdEventReporter.report(appContext, adUnitId, sceneId, 6, null, userId, userId);
    }

    /**
     * Builds packetId, an underscore, then a hash of userId, the Android ID and the current
     * millisecond time; for example, packetId 1020 gives "1020_" followed by the hash. The
     * timestamp makes each call differ, and a missing DeviceInfo adds an empty Android ID.
     */
    private String buildCustomData(int packetId, String userId) {
        DeviceInfo deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfo(appContext);
        String androidId = deviceInfo != null ? deviceInfo.getAndroidId() : "";
        return packetId + "_" + HashUtil.hash(userId + androidId + System.currentTimeMillis());
    }
}
