/*
 * Bridges the Cocos2d-x JavaScript game to Android and third-party SDKs: Facebook login, sharing
 * and events, Google sign-in, Google Play billing, Facebook and IronSource rewarded video,
 * AppsFlyer events, the clipboard, a splash view and saving screenshots. The JS side calls the
 * public static methods, which reach the running activity through the static activity field, so
 * onCreate must have run first. Results go back as JS source strings that callbackToTs queues onto
 * the GL thread. Purchase data is spread across static fields: pay stores the order and SKU,
 * onSkuDetails or onGetLocalGameOrderId fills price, title and currency, and paySuccess stores
 * curPurchase. The billing listener and logPayEvent later read these fields. Ad flags in static
 * fields decide whether a reloaded Facebook ad is shown as soon as it loads.
 */
package org.cocos2dx.javascript;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.and.brawl.tw.R;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.googleplay.BillingManager;
import org.cocos2dx.googleplay.GooglePlayLoginManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.utils.CommonUtils;
import org.json.JSONObject;

/**
 * Cocos2d-x activity whose state sits in static fields, so it is shared by every instance and
 * outlives one activity. The lifecycle overrides forward each event to SDKWrapper, and some also
 * forward to IronSource.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Assigned in onCreate before the task-root check, so it points at the newest instance. Static
     * entry points dereference it without a null check.
     */
    public static AppActivity activity;
    private static BillingManager billingManager;

    /**
     * Written only by pay, from its environment argument.
     */
    private static boolean isProdEnv = false;

    private static final String TAG = "js";

    /**
     * Facebook rewarded ad. It is null until loadRewardVideoAd runs and becomes null again when
     * checkIsHaveAd discards an invalidated ad.
     */
    private static RewardedVideoAd rewardedVideoAd;

    // 标识 是否需要立即显示广告
    private static boolean isNeedShowAdAtOnce = false;
    /**
     * Set by resetIsNeedShowAdAtOnce. checkIsHaveAd consumes it once, so the next invalidated-ad
     * reload does not auto-show.
     */
    private static boolean isRestartGame = false;

    /**
     * Game-side order id for the purchase in flight, set by pay and onGetLocalGameOrderId. Cancel,
     * failure and SKU-query failure clear it. It is concatenated into JS calls, so null arrives as
     * the text 'null'.
     */
    public static String gameOrderId = null;
    private static String googlePlayGoodsId;

    /**
     * Last purchase handed to paySuccess. logPayEvent reads its SKU and refuses to log while it is
     * null.
     */
    private static Purchase curPurchase;

    // 内购相关信息
    private static String goodsPrice;
    private static String goods;
    private static String mCurrency;
    /**
     * Stored by initGooglePlay; it stays empty until that call.
     */
    public static String base64UserId = "";

    /**
     * Splash view shown over the GL view. It is non-null only between showLauncher and the delayed
     * removal in hideLauncher, and both methods check it, so repeated calls do nothing extra.
     */
    public static View launcherView;

    /**
     * Built when the class loads and shared by all instances. initGoogleLogin registers the
     * listener, and onActivityResult feeds sign-in results to it.
     */
    private static GooglePlayLoginManager googlePlayLoginManager = new GooglePlayLoginManager();

    //Facebook相关
    private static AppEventsLogger logger;
    /**
     * Per-instance Facebook callback hub. Login and share callbacks are registered on it, and they
     * only fire because onActivityResult forwards results here.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    private static ShareDialog shareDialog;
	
	private static String userName;

    private static final String BUILD_VERSION = "4.5.0";

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        // The extra 16 chars leave room for a few escapes before the builder grows.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Cocos JS must be evaluated on the GL thread. This posts the script there and returns at
     * once, so callers on UI or SDK threads get no result, and the JS runs later.
     */
    private static void callbackToTs(final String script) {
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    /**
     * 是否已经加载好广告，如果没有加载好，那么加载广告
     */
    public static boolean checkIsHaveAd() {
        // Returns true only when an ad exists, has loaded and is not invalidated. Each false path
        // starts a load, so a caller can simply retry later. Only the invalidated path changes the
        // auto-show flag.
        if (rewardedVideoAd == null) {
            Log.d(TAG, "没有初始化广告");
            loadRewardVideoAd();
            return false;
        }

        if (!rewardedVideoAd.isAdLoaded()) {
            Log.d(TAG, "没有广告");
            // Reloads the existing instance. The auto-show flag is not touched here, so this load
            // shows the ad only if an earlier invalidation already set the flag.
            rewardedVideoAd.loadAd();
            return false;
        }

        if (rewardedVideoAd.isAdInvalidated()) {
            Log.d(TAG,"广告无效，重新加载广告，重新播放");
            // The stale ad is destroyed and dropped so that loadRewardVideoAd builds a fresh
            // instance with a new listener.
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;

            // 强杀掉游戏，必须不立即弹出广告
            if (isRestartGame) {
                isNeedShowAdAtOnce = false;
                isRestartGame = false;
            } else {
                isNeedShowAdAtOnce = true;
            }

            loadRewardVideoAd();
            return false;
        }

        return true;
    }

    /**
     * 复制文本
     */
    public static void copy(String data) {
        // getSystemService may return null. ClipData is built first, but when no manager is
        // available nothing is copied and nothing is logged.
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", data);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            Log.d(TAG, "复制成功: " + data);
        }
    }

    /**
     * Facebook登录
     */
    public static void facebookLogin() {
        Log.d(TAG, "Facebook登录");
        // Only starts the flow. The outcome reaches JS through the callback registered in
        // initFacebookLogin, after onActivityResult passes the result to callbackManager.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * Facebook登出
     */
    public static void facebookLogout() {
        Log.d(TAG, "Facebook登出");
        LoginManager.getInstance().logOut();
    }

	/**
     * 获取 Facebook用户信息名字
     */
    private static void getFacebookInfo(AccessToken token){
        // Asynchronous Graph "me" request. If the response has a JSON object, the name is stored
        // in userName and sent to JS escaped; optString gives "" when the name is absent. A null
        // object, as on a failed request, sends nothing to JS.
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {
                    userName = object.optString("name");
 
                    // 转义后再拼入 JS 字符串
                    String safeUserName = escapeJsString(userName);
                    callbackToTs("cc.LoginUIManager.getFacebookUserNameCallback('" + safeUserName + "')");
                    Log.d(TAG, "getFacebookInfo userName: " + userName);


                }
            }
        });
        request.executeAsync();
    }

    /**
     * 获取广告ID
     */
    public static String getGooglePlayAdId() {
        // getAdvertisingIdInfo blocks on Google Play services, so callers must not be on the main
        // thread. Each caught exception leaves adInfo null, and the method then returns "".
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
        } catch (IOException e) {
            Log.e(TAG, "Unrecoverable error connecting to Google Play services or the old version of the service doesn't support getting AdvertisingId)");
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e(TAG, "Google Play services is not available entirely");
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        }

        if (adInfo == null) {
            Log.d(TAG, "adInfo为null");
            return "";
        }

        return adInfo.getId();
    }

    /**
     * 给 JS 广告奖励
     */
    private void getReward() {
        // Facebook video completion and IronSource rewarded events both end here, so JS grants a
        // reward through one entry point.
        callbackToTs("cc.adItem.finish()");
    }

    /**
     * 隐藏启动界面
     */
    public static void hideLauncher() {
        // Fades the splash out over 300 ms. setFillAfter keeps it transparent until a background
        // thread, after 350 ms (just past the fade), removes it on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(launcherView != null) {
                    AlphaAnimation anima = new AlphaAnimation(1.0f, 0.0f);
                    anima.setDuration(300);
                    anima.setFillAfter(true);
                    launcherView.startAnimation(anima);
                }
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try { // 阻塞并延时，等待动画结束
                    Thread.sleep(350);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the posted runnable because another
                            // hideLauncher call may have removed the view in the meantime.
                            if(launcherView != null){
                                ViewGroup parent = (ViewGroup)launcherView.getParent();
                                parent.removeView(launcherView);

                                launcherView = null;
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // An interrupted sleep only skips the rest of the wait; the view is removed
                    // right away by the same steps.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(launcherView != null){
                                ViewGroup parent = (ViewGroup)launcherView.getParent();
                                parent.removeView(launcherView);

                                launcherView = null;
                            }
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * On success the name lookup starts asynchronously, and the success callback is queued
     * straight after. JS therefore usually gets facebookLoginSuccessCallback before
     * getFacebookUserNameCallback. Cancel and error each map to their own JS callback.
     */
    private void initFacebookLogin() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "登录成功");

                String openID = loginResult.getAccessToken().getUserId();
                String token = loginResult.getAccessToken().getToken();
                getFacebookInfo(loginResult.getAccessToken());
                callbackToTs("cc.LoginUIManager.facebookLoginSuccessCallback('" + openID + "','" + token + "')");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "登录取消");
                callbackToTs("cc.LoginUIManager.facebookLoginCancelCallback()");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "登录失败: " + error);
                callbackToTs("cc.LoginUIManager.facebookLoginFailCallback()");
            }
        });
    }

    /**
     * Bound to this activity and stored statically for share(). Share results are only logged; JS
     * is not told.
     */
    private void initFacebookShare() {
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.d(TAG, "分享成功");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "取消分享");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(TAG, "分享失败：" + error);
            }
        });
    }

    /**
     * The JS success callback gets the user name first and the Google id second, and both are
     * escaped. Results arrive through handleSignInRequest in onActivityResult.
     */
    private void initGoogleLogin() {
        googlePlayLoginManager.init(this, new GooglePlayLoginManager.GoogleLoginHandleListener() {

            @Override
            public void loginSuccess(String googleId, String userName) {
                callbackToTs("cc.LoginUIManager.googleLoginSuccessCallback('" + escapeJsString(userName) + "','" + escapeJsString(googleId) + "')");
            }

            @Override
            public void loginCancel() {
                callbackToTs("cc.LoginUIManager.googleLoginCancelCallback()");
            }

            @Override
            public void loginFailed() {
                callbackToTs("cc.LoginUIManager.googleLoginFailedCallback()");
            }
        });
    }

    /**
     * Must run before pay, which uses billingManager without a check. The listener turns each
     * billing event into a cc.ChargeManager call queued on the GL thread.
     */
    public static void initGooglePlay(String userId) {
        // 设置userId
        base64UserId = userId;
        // 获取实例
        billingManager = BillingManager.getInstance();
        // 连接客户端
        billingManager.clientConnection(activity, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupComplete(boolean isSuccess) {
                // The boolean is concatenated as a bare JS true or false literal.
                callbackToTs("cc.ChargeManager.onConnectComplete("+ isSuccess + ")");
            }

            // goodsPrice, goods and mCurrency come from the last onSkuDetails or from
            // onGetLocalGameOrderId. Any of them still null reaches JS as the text 'null'; the
            // store's product title is escaped for the JS string.
            @Override
            public void onPurchasesSuccess(Purchase purchase) {
                // 保存订单
                callbackToTs("cc.ChargeManager.saveOrderToLocal('" + gameOrderId + "','" + purchase.getOrderId() + "','" + purchase.getPurchaseToken() + "','" + goodsPrice + "','" + escapeJsString(goods) + "','" + mCurrency + "')");
            }

            @Override
            public void onAcknowledgePurchaseSuccess(Purchase purchase) {
                Log.d(TAG, "onAcknowledgePurchaseFinished");
            }

            @Override
            public void onConsumeSuccess(Purchase purchase, boolean isNormalOrder, boolean isSuccess) {
                // The consume result is passed on unchanged; paySuccess decides which JS callbacks
                // follow.
                Log.d(TAG, "onConsumeSuccess isNormalOrder: " + isSuccess);

                // 调用进行支付
                paySuccess(purchase, isNormalOrder, isSuccess);
            }
            @Override
            public void onConsumeFailed(Purchase purchase) {
                callbackToTs("cc.ChargeManager.onConsumeFailed()");
            }

            @Override
            public void onPurchaseCancel() {
                callbackToTs("cc.ChargeManager.onPayCancel()");
                // Clearing the order makes a later paySuccess with no game order take its no-order
                // branch instead of crediting this one.
                gameOrderId = null;
            }

            @Override
            public void onPurchaseFailed(int responseCode) {
                callbackToTs("cc.ChargeManager.onPayFailed(" + responseCode + ")");
                gameOrderId = null;
            }

            // Sends three callbacks in this order: wait notice, local order save, then pending
            // save. The pending save carries googlePlayGoodsId from the last pay call.
            @Override
            public void onPurchasePending(Purchase purchase) {
                // 回调JS 等待支付
                callbackToTs("cc.ChargeManager.onWaitPay()");
                // 保存订单
                callbackToTs("cc.ChargeManager.saveOrderToLocal('" + gameOrderId + "','" + purchase.getOrderId() + "','" + purchase.getPurchaseToken() + "','" + goodsPrice + "','" + escapeJsString(goods) + "','" + mCurrency + "')");
                // 保存等待支付的订单
                callbackToTs("cc.ChargeManager.savePendingPurchase('" + gameOrderId + "','" + purchase.getOrderId() + "','" + purchase.getPurchaseToken() + "','" + googlePlayGoodsId + "')");
            }

            @Override
            public void onQuerySkuDetailsFailed() {
                callbackToTs("cc.ChargeManager.onQuerySkuDetailsFailed()");
                gameOrderId = null;
            }

            // Only ITEM_ALREADY_OWNED (7) is acted on, by asking JS for the pending purchase for
            // skuDetails.getSku(). Every other code is dropped without a JS callback.
            @Override
            public void onCreateOrderFailed(SkuDetails skuDetails, int responseCode) {
                if(responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
                    callbackToTs("cc.ChargeManager.getPendingPurchase('" + skuDetails.getSku() + "')");
                }
            }

            @Override
            public void onSkuDetails(SkuDetails skuDetails) {
                mCurrency = skuDetails.getPriceCurrencyCode();
                goods = skuDetails.getTitle();
                String gPrice = skuDetails.getPrice();
                // Splitting on single digits makes symbols[0] the text before the first digit. For
                // "NT$1,290.00", symbols[0] is "NT$" (3 chars), the substring is "1,290.00", and
                // removing commas gives "1290.00". Only a leading prefix is cut off; text after
                // the number stays.
                String[] symbols = gPrice.split("\\d");
                goodsPrice = gPrice.substring(symbols[0].length()).replaceAll(",","");
            }

            @Override
            public void onGetCurrency(String currency) {
                callbackToTs("cc.ChargeManager.onGetCurrency('" + currency + "')");
            }
        });
    }

    // 供 Activity 调用
    private void initIronSource() {
        // The listener is set before init so that no events are missed. Only the opened and
        // rewarded events reach JS, reusing the hooks of the Facebook path; the rest are logged.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            /**
             * Invoked when the RewardedVideo ad view has opened.
             * Your Activity will lose focus. Please avoid performing heavy
             * tasks till the video ad will be closed.
             */
            @Override
            public void onRewardedVideoAdOpened() {
                Log.d(TAG, "onRewardedVideoAdOpened");
                activity.logStartPlayVideo();
            }

            /**
             * Invoked when the RewardedVideo ad view is about to be closed.
             * Your activity will now regain its focus.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                Log.d(TAG, "onRewardedVideoAdClosed");
            }

            /**
             * Invoked when there is a change in the ad availability status.
             *
             * @param available - value will change to true when rewarded videos are *available.
             *                  You can then show the video by calling showRewardedVideo().
             *                  Value will change to false when no videos are available.
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Log.d(TAG, "onRewardedVideoAvailabilityChanged：" + available);
            }

            /**
             * Invoked when the user completed the video and should be rewarded.
             * If using server-to-server callbacks you may ignore this events and wait *for the callback from the  ironSource server.
             *
             * @param placement - the Placement the user completed a video from.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.d(TAG, "onRewardedVideoAdRewarded");
                activity.getReward();
            }

            /**
             * Invoked when RewardedVideo call to show a rewarded video has failed
             * IronSourceError contains the reason for the failure.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                Log.d(TAG, "onRewardedVideoAdShowFailed");
            }

            /**
             * Invoked when the video ad was clicked.
             * This callback is not supported by all networks, and we recommend using it *only if
             * it's supported by all networks you included in your build.
             *
             * @param placement - the Placement the user completed a video from.
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.d(TAG, "onRewardedVideoAdClicked");
            }

            @Override
            public void onRewardedVideoAdStarted() {Log.d(TAG,"onRewardedVideoAdStarted");}

            @Override
            public void onRewardedVideoAdEnded() {Log.d(TAG,"onRewardedVideoAdEnded");}

        });

        // Only the rewarded-video unit is initialized, which is all that isHaveIronSourceAd and
        // showIronSourceAd use.
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);
    }

    public static boolean isHaveIronSourceAd() {
        boolean isHave = IronSource.isRewardedVideoAvailable();
        Log.d(TAG, "是否有IronSource广告：" + isHave);
        return isHave;
    }

    public static boolean isHaveNotch() {
        // Delegates notch detection for the current activity to CommonUtils.
        return CommonUtils.hasNotchInScreen(activity);
    }

    /**
     * 本地是否有保存登录的token
     */
    public static Boolean isLogin() {
        // Reads the locally cached Facebook token, with no network call. A missing or expired
        // token gives false.
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null && !token.isExpired();
    }


    /**
     * 加载激励视频
     */
    public static void loadRewardVideoAd() {
        // Each call creates a new instance with a new listener and replaces the static reference.
        // Whether the ad is shown once loaded depends on isNeedShowAdAtOnce at the time onAdLoaded
        // fires.
        Log.d(TAG, "android 加载广告");

        // 初始化广告ID   正式包
        rewardedVideoAd = new RewardedVideoAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");

        // Create a listener for the rewarded video ad load and show callbacks
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad failed to load
                Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");

                Log.d(TAG, "isNeedShowAdAtOnce: " + isNeedShowAdAtOnce);

                // 如果加载成功，立即展示广告
                if(isNeedShowAdAtOnce) {
                    Log.d(TAG, "立即播放广告");

                    // Cleared before showing, so a later load of another instance does not pop an
                    // ad on its own.
                    isNeedShowAdAtOnce = false;
                    showRewardVideoAd();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.d(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded video ad impression - the event will fire when the
                // video starts playing
                Log.d(TAG, "Rewarded video ad impression logged!");
                // The impression marks playback start for JS, the same hook IronSource fires when
                // its ad opens.
                activity.logStartPlayVideo();
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                Log.d(TAG, "Rewarded video completed!");

                // 给予奖励
                activity.getReward();
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card
                Log.d(TAG, "Rewarded video ad closed!");
            }

        };

        // Set the ad listener and load the ad
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());
    }
    /**
     * logEvent 达成等级事件
     */
    public static void logAchieveLevelEvent() {
        // Uses the logger built in onCreate, so it needs a task-root instance to have started. The
        // level value is fixed at "1".
        Bundle params = new Bundle();
        params.putString("fb_level", "1");
        logger.logEvent("fb_mobile_level_achieved", params);

        Log.d(TAG, "logAchieveLevelEvent 第一次重生打点");
    }

    /**
     * logEvent 事件
     */
    public static void logEventByAppsFlyer(final String eventName) {
        // Sends an event with an empty value map. The delivery result is logged later by the
        // listener, and the trailing log line runs before that result arrives.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().logEvent(activity,
                eventName,
                eventValue,
                new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "Event sent successfully eventName: " + eventName);
                    }

                    @Override
                    public void onError(int code, String description) {
                        Log.d(TAG, "Event failed to be sent:\n" +
                                "Error code: " + code + "\n"
                                + "Error description: " + description);
                    }
                });
        Log.d(TAG, "logEventByAppsFlyer eventName: " + eventName);
    }

    /**
     * logEvent 事件
     */
    public static void logEventByFacebook(String eventName) {
         // Same precondition as logAchieveLevelEvent: logger is created only in onCreate.
         logger.logEvent(eventName);
        Log.d(TAG, "logEventByFacebook eventName: " + eventName);
    }

    public static void logPayEvent(String levelParam) {
        // Logs only after onSkuDetails or onGetLocalGameOrderId has filled the goods fields and
        // paySuccess has set curPurchase; otherwise it silently does nothing. Revenue is
        // levelParam parsed as a double, so "4.99" becomes 4.99, and non-numeric text throws
        // NumberFormatException. The currency sent is fixed as "USD".
        if(goodsPrice == null || goods == null || mCurrency == null || curPurchase == null) return;

        logPurchaseEventAppsFlyer(Double.parseDouble(levelParam), goods, curPurchase.getSku(), "USD");
    }

    /**
     * Currency.getInstance requires an ISO 4217 code and throws IllegalArgumentException
     * otherwise. BigDecimal.valueOf goes through Double.toString, so 4.99 is logged as 4.99 rather
     * than its binary expansion.
     */
    public static void logPurchaseEvent(double price, int amount, String type, String contentId, String cur) {
        // 打点
        Bundle params = new Bundle();
        params.putInt("fb_num_items", amount);
        params.putString("fb_content_type",type);
        params.putString("fb_content_id", contentId);
        params.putString("fb_currency", cur);

        // log up the purchase
        logger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(cur), params);
    }

    private static void logPurchaseEventAppsFlyer(double revenue, String contentType, String contentId, String currency) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_content_type", contentType);
        eventValue.put("af_content_id", contentId);
        eventValue.put("af_currency", currency);

        // Sent without a result listener, so delivery is not reported.
        AppsFlyerLib.getInstance().logEvent(activity, "af_purchase", eventValue);

        Log.d(TAG, "logPurchaseEventAppsFlyer 支付打点");
    }

    // 打印视频开始播放
    private void logStartPlayVideo () {
        // Called for both ad networks when a video starts.
        callbackToTs("cc.adItem.startPlayAd()");
    }

    public static void loginGooglePlay() {
        // The sign-in result returns through onActivityResult and handleSignInRequest to the
        // listener set in initGoogleLogin.
        googlePlayLoginManager.login(activity);
    }

    /**
     * 获取本地缓存的订单ID
     */
    public static void onGetLocalGameOrderId(String gameOrderIdData, String orderId, String token, String googlePlayGoodsPrice, String googlePlayGoods, String currency) {
        // 进行本地缓存，针对延迟回调做个订单的处理
        if (gameOrderIdData != null) {
            // Restores the fields a purchase made before a restart would have had, so later saves
            // and logPayEvent have values. A null gameOrderIdData skips both the restore and the
            // JS call.
            gameOrderId = gameOrderIdData;
            goodsPrice = googlePlayGoodsPrice;
            goods = googlePlayGoods;
            mCurrency = currency;

            callbackToTs("cc.ChargeManager.onPaySuccess('" + gameOrderId + "','" + orderId + "','" + token + "',false)");
        }
    }

    /**
     * 处理待支付订单
     */
    public static void onGetPendingPurchase(String orderId,String token,String goodsId, boolean isOk) {
        // 创建订单失败时通知 JS
        if(isOk) {
            // JS is notified only when isOk is true; with false the call does nothing.
            callbackToTs("cc.ChargeManager.onCreatePayFailed('" + orderId + "','" + token + "','" + goodsId + "')");
        }
    }

    public static void openGooglePlayStore() {
        try {
            Log.d(TAG, "openGooglePlayStore");
            // Tries the Play Store app first and falls back to the web listing when no activity
            // resolves the market link. If neither resolves, nothing happens; the catch covers a
            // target that disappears between the resolve and the start.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
                intentBrowser.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                if (intentBrowser.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intentBrowser);
                }
            }
        } catch (ActivityNotFoundException anfe) {
            Log.e(TAG, "GoogleMarket Intent not found");
        }
    }

	/**
     * 支付
     */
    public static void pay(String orderId, String googlePlayGoodsId, String skuType, boolean environment) {
        // The order and SKU are stored before billing starts, because the listener callbacks read
        // them when the purchase reports back.
        gameOrderId = orderId;
        AppActivity.googlePlayGoodsId = googlePlayGoodsId;
        billingManager.pay(googlePlayGoodsId, skuType);

        isProdEnv = environment;
    }

    /**
     * 支付成功 发币
     */
    public static void paySuccess (Purchase purchase,boolean isNormal,boolean isSuccess) {
        // curPurchase is kept for logPayEvent. When there is a game order and the purchase is not
        // normal, JS gets onPaySuccess for that order. Otherwise, a failed consume asks JS to look
        // up the local order by curPurchase.getPurchaseToken() and reports success under order id '0'. A normal
        // successful consume, or a successful one with no game order, sends nothing.
        curPurchase = purchase;
        if (gameOrderId != null && !isNormal) {
            callbackToTs("cc.ChargeManager.onPaySuccess('" + gameOrderId + "','" + curPurchase.getOrderId() + "','" + curPurchase.getPurchaseToken() + "',false)");
        } else if (!isSuccess){
            // 异常单，需要检查
            Log.d(TAG, "异常订单");
            callbackToTs("cc.ChargeManager.getOrderFromLocal('" + curPurchase.getPurchaseToken() + "')");
            callbackToTs("cc.ChargeManager.onPaySuccess('0','" + curPurchase.getOrderId() + "','" + curPurchase.getPurchaseToken() + "',false)");
        }
    }

    public static void resetIsNeedShowAdAtOnce() {
        Log.d(TAG, "resetIsNeedShowAdAtOnce");
        // Cancels any pending auto-show and arms isRestartGame, so checkIsHaveAd reloads the next
        // invalidated ad without showing it.
        isNeedShowAdAtOnce = false;
        isRestartGame = true;
    }

    /**
     * 保存图片到相册，可选分享
     */
    public static void saveImgToAlbum(String filePath, boolean isShare) {
        // Decodes the image at filePath, rewrites it as quality-100 JPEG under the app's external
        // files "share" folder, registers it with MediaStore, asks the media scanner to index it
        // and optionally shares it. FileNotFoundException and IOException are caught and logged.
        Log.d(TAG, "图片路径： " + filePath + " 是否分享： " + isShare);
        try {
            FileInputStream fis = new FileInputStream(filePath);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();


            File appDir = new File(Cocos2dxActivity.getContext().getExternalFilesDir(null), "share");

            Log.d(TAG, "appDir: " + appDir);

            // A failed mkdir is only logged; the FileOutputStream below then throws
            // FileNotFoundException, which the catch handles.
            if (!appDir.exists()) {
                if (appDir.mkdir()) {
                    Log.d(TAG, "创建文件夹成功");
                }else {
                    Log.d(TAG, "创建文件夹失败");
                }
            }
            // Naming by the current millisecond keeps repeated saves from overwriting each other
            // unless two fall in the same millisecond.
            String fileName = System.currentTimeMillis()+".jpg";
            File file = new File(appDir,fileName);

            FileOutputStream fos = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);

            fos.flush();
            fos.close();

            // insertImage copies the file into the gallery, and the scan broadcast below also
            // indexes the file at its own path.
            MediaStore.Images.Media.insertImage(Cocos2dxActivity.getContext().getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
            // 通知图库更新
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(Uri.fromFile(file));

            Cocos2dxActivity.getContext().sendBroadcast(scannerIntent);

            if (isShare) {
                // shareImg inserts the same bitmap as a separate MediaStore entry to get a content
                // URI for the chooser.
                shareImg(bitmap);
            }

            Log.d(TAG,"保存图片成功");
        } catch (FileNotFoundException e) {
            Log.d(TAG,"保存图片失败");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置屏幕亮度
     */
    public static void setScreenBrightness(final String brightness) {
        // Parsed and applied on the UI thread, where window attributes can change. Per
        // WindowManager, 0 to 1 sets the level and a negative value restores the system default.
        // Non-numeric text throws NumberFormatException on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,"setScreenBrightness： " + brightness);

                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.screenBrightness = Float.parseFloat(brightness);
                window.setAttributes(lp);
            }
        });
    }

    /**
     * 分享
     */
    public static void share(String url) {
        Log.d(TAG, "facebook分享: " + url);

        // When the dialog cannot show link content, nothing happens and JS is not told. The
        // outcome of a shown dialog is only logged by initFacebookShare.
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            builder.setContentUrl(Uri.parse(url));
            ShareLinkContent linkContent = builder.build();

            shareDialog.show(linkContent);
        }
    }

    /**
     * 分享图片
     */
    private static void shareImg(Bitmap bitmap) {
        Log.d(TAG,"shareImg 分享");
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(Cocos2dxActivity.getContext().getContentResolver(),bitmap,"IMG_CODE",null));
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        Cocos2dxActivity.getContext().startActivity(Intent.createChooser(shareIntent,"title"));
    }

    /**
     * 展示 Ironsource 广告
     */
    public static void showIronSourceAd() {
        // Shows only when a video is already available. Unlike showRewardVideoAd, it does not
        // start a load.
        if (isHaveIronSourceAd()) {
            IronSource.showRewardedVideo();
        }
    }

    /**
     * 展示启动界面
     */
    public static void showLauncher(){
        // Inflates and adds the splash only once; later calls do nothing while it exists. It is
        // centered, sized to its content and placed above the GL view.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(launcherView == null) {
                    launcherView = LayoutInflater.from(activity).inflate(R.layout.launcher_layout, null);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    activity.addContentView(launcherView, params);
                }
            }
        });
    }

    /**
     * 展示广告（需等待广告出来后再展示）
     */
    public static void showRewardVideoAd() {
        // When no ad is ready, nothing shows now. checkIsHaveAd starts a load, and only its
        // invalidated-ad path arranges for the ad to show once loaded.
        if (checkIsHaveAd()) {
            Log.d(TAG, "展示广告");
            rewardedVideoAd.show();
        }
    }

    /**
     * The back key is consumed on both down and up, so the default handling never runs.
     * onBackPressed fires on release only, giving one JS callback per press.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //处理返回键事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //当返回键松开的时候去调用 onBackPressed
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.onBackPressed();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to SDKWrapper, then to the Facebook callback hub for login and share,
        // then to Google sign-in. Without this, those flows never report back.
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);

        callbackManager.onActivityResult(requestCode, resultCode, data);

        googlePlayLoginManager.handleSignInRequest(requestCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity does not finish; JS decides what back does.
        SDKWrapper.getInstance().onBackPressed();
        callbackToTs("cc.GameManager.onBackPressedCallback()");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * activity is set before the task-root check so static calls can reach this instance. A
     * non-root instance returns early and skips SDK setup, the splash and the logger, leaving
     * logger as an earlier instance left it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        if (!isTaskRoot()) {
            return;
        }

        SDKWrapper.getInstance().init(this);
        showLauncher();
        // 保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initFacebookLogin();
        // Created after the login callback is registered and before the event helpers can be
        // reached from JS.
        logger = AppEventsLogger.newLogger(this);
        initFacebookShare();
        initIronSource();
        initGoogleLogin();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Requests RGB565 color, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView, this);

        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();

        // IronSource is told about pause and resume along with the activity, matching the calls in
        // onResume.
        IronSource.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();

        IronSource.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    public static String getBuildVersion() {
        // Returns the fixed version string compiled into this class.
        return BUILD_VERSION;
    }
}
