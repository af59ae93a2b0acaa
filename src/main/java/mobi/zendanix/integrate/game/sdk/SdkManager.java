/*
 * Coordinates a game SDK between the game and a channel SDK: applicationInit loads the bundled
 * config into the static Conf fields and starts Firebase, the ad id and tag lookup, Adjust and
 * Twitter. The activity lifecycle methods mostly forward to ChannelSdk, and onCreate also runs
 * device activation and the init request, which retries on failure. A successful init fills
 * further Conf values and tells the init listener. login passes through privacy consent and an
 * optional server-open notice before the channel login, whose callbacks report results and notify
 * the game's listeners. The fields activity and context are replaced by login, onCreate and
 * onResume, and applicationInit is expected to run first because later calls read the context and
 * Conf values it sets.
 */
package mobi.zendanix.integrate.game.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.twitter.sdk.android.core.Twitter;

import mobi.zendanix.integrate.common.ui.AccountCenterActivity;
import mobi.zendanix.integrate.common.ui.ConfirmDialog;
import mobi.zendanix.integrate.common.ui.WebPageActivity;
import mobi.zendanix.integrate.game.AdManager;
import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.FirebaseUtil;
import mobi.zendanix.integrate.game.GameActionListener;
import mobi.zendanix.integrate.game.GameSDKAdListener;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKFBGetLikeCountListener;
import mobi.zendanix.integrate.game.GameSDKFacebookInviteListener;
import mobi.zendanix.integrate.game.GameSDKFacebookShareListener;
import mobi.zendanix.integrate.game.GameSDKGoodsListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.RoleShareInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.httputil.NetWorkStateReceiver;
import mobi.zendanix.integrate.httputil.bean.ActivateBean;
import mobi.zendanix.integrate.httputil.bean.CodeMessage;
import mobi.zendanix.integrate.httputil.bean.InitSdkDataBean;
import mobi.zendanix.tj.TjCommonInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import smwl.ad.AdLimitManager;
import smwl.callback.HttpCallback;
import smwl.collector.CollectorStarter;
import smwl.detect.DeviceInfoCallback;
import smwl.detect.DeviceInfoCollector;
import app.info.DeviceInfo;
import smwl.dialog.ProgressDialog;
import smwl.event.EventMessage;
import smwl.gift.LeadCodeManager;
import smwl.goods.GoodsInfoCache;
import smwl.log.Logger;
import smwl.log.TraceLogger;
import smwl.request.LoginRequest;
import smwl.net.ChannelInitializer;
import smwl.net.HttpClient;
import smwl.net.UrlBuilder;
import app.pay.PayHelper;
import smwl.report.PayParamsBuilder;
import smwl.theme.SDKResUtils;
import user.session.UserSession;
import app.shell.AccountHistory;
import app.shell.AdjustEventTokens;
import app.shell.AppContextHolder;
import app.shell.BackgroundExecutor;
import app.shell.MainThreadExecutor;
import app.shell.DataSmLoader;
import app.shell.DeviceCodeProvider;
import app.shell.DeviceInfoProvider;
import app.shell.DialogLauncher;
import app.shell.ErrorCodeMapper;
import app.shell.LoginStateManager;
import app.shell.OnlineTimeReporter;
import app.shell.PushStateStore;
import app.shell.ResourceHelper;
import app.shell.SharedPrefsStore;
import app.shell.ToastUtil;

/**
 * 主控类
 */
public class SdkManager {
    /**
     * Application context: first set by applicationInit, then replaced with the activity's
     * application context by login, onCreate and onResume; used for preferences, resources,
     * reports and receiver registration.
     */
    private Context context;
    /**
     * Most recent activity passed to login, onCreate or onResume; dialogs, toasts and web pages
     * opened later in this class attach to it, and the EventBus handler re-runs login with it.
     */
    private Activity activity;
    /**
     * Created once on the first onStart and reused, so each onStart/onStop pair registers and
     * unregisters the same receiver instance.
     */
    private NetWorkStateReceiver netWorkStateReceiver;

    /**
     * Set by doExit and cleared by onCreate and onDestroy, so the doExit log is printed once per
     * exit.
     */
    private boolean exiting;
    private GameSDKInitListener initListener;
    private GameSDKLoginListener loginListener;
    private GameSDKLogoutListener logoutListener;
    private GameSDKExitListener exitListener;
    private GameSDKPaymentListener paymentListener;
    private RoleInfo roleInfo;

    /**
     * Time of the last successful payment; pay rejects a new call made within 1500 ms of it.
     */
    private long lastPayTime;

    /**
     * Number of init retries already made; it is shared by all failure paths in getInitSdkData and
     * is not reset anywhere in this class.
     */
    private int initRetryCount = 0;

    private String destUrl;  //登录后跳转的地址，由intent的dest参数携带


    /**
     * True when the last init response said the server has not opened yet; login then shows the
     * notice instead of logging in, until a countdown_finish event clears it.
     */
    private boolean serverNoticePending;
    /**
     * Notice data from the last successful init, read by login while serverNoticePending is true.
     */
    private InitSdkDataBean.DataEntity.ServerOpenNotice serverOpenNotice;


    /**
     * Registers this instance with the default EventBus once, so onEvent receives countdown and
     * privacy dialog events; the isRegistered check keeps a second construction from registering
     * twice.
     */
    public SdkManager() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    /**
     * 应用级初始化
     *
     * @param application
     */
    public void applicationInit(final Application application) {
        // The application context is stored before anything else because every following setup
        // step and many later calls read this field.
        this.context = application.getApplicationContext();
        Logger.log(" ", "==================== applicationInit() " + context + " ====================");

        // Logger is initialised before the config is loaded, so load failures and the debugMode
        // check below can use it.
        Logger.init(context);
        Conf.dataSmJson = DataSmLoader.getInstance().load(context);
        AppContextHolder.set(context);
        PayParamsBuilder.init(context);

        try {
            // A non-empty conf_id selects the snake_case key set below; an empty one selects the
            // other key names for the same Conf fields.
            Conf.confId = Conf.dataSmJson.optString("conf_id");
            Conf.examineFlag = Conf.dataSmJson.optInt("examine_flag");
            // In debug mode the examine flag is forced to 1, which skips the channel initialiser.
            if (Logger.debugMode) {
                Conf.examineFlag = 1;
            }
            //初始化联运渠道
            if(Conf.examineFlag != 1){
                ChannelInitializer.getInstance().init(context);
            }
            // Both branches fill the same Conf fields and differ only in the JSON key names they
            // read.
            if (!TextUtils.isEmpty(Conf.confId)) {
                Conf.gameId = Conf.dataSmJson.optInt("game_id");
                Conf.packetId = Conf.dataSmJson.optInt("pack_id", 0);
                Conf.innerVersionCode = Conf.dataSmJson.optString("version_code");
                Conf.lineChannelId = Conf.dataSmJson.optString("line_channel_id");
                Conf.googleClientId = Conf.dataSmJson.optString("google_client_id");
                Conf.facebookAppId = Conf.dataSmJson.optString("facebook_app_id");
                Conf.oneStoreKey = Conf.dataSmJson.optString("one_store_license_key");

                Conf.firebaseProjectId = Conf.dataSmJson.optString("firebase_project_id");
                Conf.firebaseAppId = Conf.dataSmJson.optString("firebase_app_id");
                Conf.firebaseAppKey = Conf.dataSmJson.optString("firebase_api_key");

                Conf.adjustAppToken = Conf.dataSmJson.optString("adjust_token");
                // getString throws when a key is missing, unlike the optX calls; the catch below
                // then leaves this and every later field in the block unassigned.
                Conf.adjustSecretId = Conf.dataSmJson.getString("adjust_secret_id");
                Conf.adjustSecretInfo1 = Conf.dataSmJson.getString("adjust_secret_info1");
                Conf.adjustSecretInfo2 = Conf.dataSmJson.getString("adjust_secret_info2");
                Conf.adjustSecretInfo3 = Conf.dataSmJson.getString("adjust_secret_info3");
                Conf.adjustSecretInfo4 = Conf.dataSmJson.getString("adjust_secret_info4");

            } else {
                // Key set used when conf_id is empty; missing optX keys give 0 or an empty string
                // rather than an exception.
                Conf.gameId = Conf.dataSmJson.optInt("ZENDANIX_GAME_ID");
                Conf.packetId = Conf.dataSmJson.optInt("ZENDANIX_PACKET_ID", 0);
                Conf.innerVersionCode = Conf.dataSmJson.optString("version_code");
                Conf.lineChannelId = Conf.dataSmJson.optString("channel_id");
                Conf.googleClientId = Conf.dataSmJson.optString("GOOGLE_CLIENT_ID");
                Conf.facebookAppId = Conf.dataSmJson.optString("Facebook_App_Id");
                Conf.oneStoreKey = Conf.dataSmJson.optString("one_store_license_key");

                Conf.firebaseProjectId = Conf.dataSmJson.optString("project_id");
                Conf.firebaseAppId = Conf.dataSmJson.optString("google_app_id");
                Conf.firebaseAppKey = Conf.dataSmJson.optString("google_api_key");

                Conf.adjustAppToken = Conf.dataSmJson.optString("app_token");
                // As in the other branch, a missing key throws here and stops the remaining Adjust
                // secret fields from being set.
                Conf.adjustSecretId = Conf.dataSmJson.getString("secretId");
                Conf.adjustSecretInfo1 = Conf.dataSmJson.getString("info1");
                Conf.adjustSecretInfo2 = Conf.dataSmJson.getString("info2");
                Conf.adjustSecretInfo3 = Conf.dataSmJson.getString("info3");
                Conf.adjustSecretInfo4 = Conf.dataSmJson.getString("info4");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("【 Exception!!! 】", "applicationInit(): 解析 data.sm 基本参数时异常", e);
        }

        /* appVersion + packageName */
        try {
            // Version name and package name come from the installed package; a lookup failure
            // leaves both Conf fields unchanged and only prints the stack trace.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Conf.appVer = pi.versionName;
            Conf.packageName = pi.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //firebase fcm init
        if (TextUtils.isEmpty(Conf.firebaseProjectId) || TextUtils.isEmpty(Conf.firebaseAppId) || TextUtils.isEmpty(Conf.firebaseAppKey)) {
            Logger.log(" ", "FCM params is null!");
        } else {
            FirebaseUtil.init(Conf.firebaseProjectId, Conf.firebaseAppId, Conf.firebaseAppKey, context);
        }
        // The stored tag is read before the ad-id task below, which builds a new one only when
        // none is stored.
        Conf.smTag = SharedPrefsStore.getInstance().get(context, "sp_sm_tag", "SM_TAG", null);
        /* google user adid */
        Conf.googleAdId = SharedPrefsStore.getInstance().get(context, "sys", "google_adid", null);
        Logger.log(" ", "googleAdId from SP cache: " + Conf.googleAdId);
        // The Google lookup below runs only when no ad id is cached, and it is also the only place
        // in this class that builds a new smTag.
        if (TextUtils.isEmpty(Conf.googleAdId)) {
            /* 从Google获取Adid，并据此生成sm_tag */
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The ad id lookup blocks, which is why it runs on the background executor
                    // rather than the calling thread.
                    try {
                        Conf.googleAdId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                        // Only a non-empty id that does not begin with the all-zero prefix is
                        // cached, so an all-zero id is fetched again on the next start.
                        if (!TextUtils.isEmpty(Conf.googleAdId) && !Conf.googleAdId.startsWith("00000000-0000-0000"))
                            SharedPrefsStore.getInstance().put(context, "sys", "google_adid", Conf.googleAdId);
                        Logger.log(" ", "googleAdId from Google: " + Conf.googleAdId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even when the lookup threw, so a tag is still built from the Android id
                    // or the current time.
                    if (TextUtils.isEmpty(Conf.smTag)) {
                        Conf.smTag = buildSmTag(Conf.googleAdId, DeviceInfoProvider.getInstance().getDeviceInfo(context).getAndroidId());
                        Logger.log(" ", "Examplesoft custom tag = " + Conf.smTag);
                        SharedPrefsStore.getInstance().put(context, "sp_sm_tag", "SM_TAG", Conf.smTag);
                        // Sends the init request with shouldLogin false; its callbacks return at
                        // once, so the response is not processed on this path.
                        getInitSdkData(false);
                    }
                }
            });
        }


        /* device code */
        Conf.deviceCode = DeviceCodeProvider.getDeviceCode(context);
        // The new device code starts out equal to the device code; initActivate sends this value
        // to the activation service.
        Conf.deviceCodeNew = Conf.deviceCode;
        Logger.log(" ", "### device_code_new = " + Conf.deviceCodeNew);


        // Device-dependent report parameters are loaded after the device code is known.
        PayParamsBuilder.loadDeviceParams(context);

        //Facebook
        AppEventsLogger.activateApp(application);

        //渠道聚合SDK初始化
        final ChannelSdk channelSdk = ChannelSdk.getInstance();
        // The channel SDK gets the same parsed config object that filled Conf above.
        channelSdk.appInit(context, Conf.dataSmJson);

        // 是否上报adjust调试信息
        final int adjustEventReport = SharedPrefsStore.getInstance().get(context, "ZendaNix", "adjust_event_report", 1);
        /* Adjust init */
        if (!TextUtils.isEmpty(Conf.adjustAppToken)) {
            // Sandbox is used when the logger is in sandbox or debug mode, production otherwise.
            String env;
            if (Logger.sandboxMode || Logger.debugMode) {
                env = "sandbox";
            } else {
                env = "production";
            }
            // Adjust is set up only when an app token was read from the config; without one, no
            // attribution listener or lifecycle callbacks are registered.
            AdjustConfig config = new AdjustConfig(context, Conf.adjustAppToken, env);
            config.setFbAppId(Conf.facebookAppId);
            // Each attribution change stores the new Adjust id in Conf and, while the stored
            // report switch is 1 (the default), also sends it as a level-5 report.
            config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    Conf.adjustId = attribution.adid;
                    if (adjustEventReport == 1) {
                        PayParamsBuilder.reportError(context, 5, "[debug] Adjust ADID = " + attribution.adid, "", "");
                    }
                    Logger.log("【 Callback 】", "AdjustConfig.onAttributionChanged() NEW Adjust ID = " + Conf.adjustId);
                }
            });
            // Verbose Adjust logging is set for both environments.
            config.setLogLevel(LogLevel.VERBOSE);

            // 依次解析，解析失败时其余值保持为0
            int id1 = 0, id2 = 0, id3 = 0, id4 = 0, id5 = 0;
            try {
                id1 = Integer.parseInt(Conf.adjustSecretId);
                id2 = Integer.parseInt(Conf.adjustSecretInfo1);
                id3 = Integer.parseInt(Conf.adjustSecretInfo2);
                id4 = Integer.parseInt(Conf.adjustSecretInfo3);
                id5 = Integer.parseInt(Conf.adjustSecretInfo4);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: with secretId "3" and info1 "x", id1 becomes 3, parsing stops at info1, and
            // 3, 0, 0, 0, 0 are passed here.
            config.setAppSecret(id1, id2, id3, id4, id5);
            // Selects Adjust's China URL strategy for its endpoints.
            config.setUrlStrategy(AdjustConfig.URL_STRATEGY_CHINA);
            Adjust.onCreate(config);
            // Adjust needs onResume/onPause calls for every activity; these callbacks supply them
            // and refresh Conf.adjustId on each resume.
            application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
            // adjust_event_report is written from the init response, so the value read here is the
            // one saved by an earlier run, defaulting to 1.
            if (adjustEventReport == 1) {
                PayParamsBuilder.reportError(context, 5, "[debug] Adjust init.", "", "");
            }
        }


        // 初始化Twitter
        Twitter.initialize(context);
    }

    /**
     * 设置进入广告场景
     *
     * @param scenario
     */
    public void entryAdScenario(String scenario) {
        AdManager.getInstance().entryAdScenario(scenario);
    }

    /**
     * 退出游戏
     */
    public void exit(final Activity activity) {
        // Shows a confirm dialog; confirm runs doExit and reports onExit with code 0, the negative
        // button reports onCancel with 1, and dismissing by back or outside touch reports onCancel
        // with 2.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(ResourceHelper.getString(context, "exit"))
                .setMessage(ResourceHelper.getString(context, "confirm_exit"))
                .setPositiveButton(ResourceHelper.getString(context, "confirm"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // doExit only marks the exit state; closing the game is left to the game's
                        // onExit handler.
                        doExit();
                        if (exitListener != null) {
                            exitListener.onExit(0, ResourceHelper.getString(context, "exit"));
                        }
                    }
                })
                .setNegativeButton(ResourceHelper.getString(context, "cancel"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // With no exit listener set, cancelling just closes the dialog.
                        if (exitListener != null) {
                            exitListener.onCancel(1, ResourceHelper.getString(context, "cancel"));
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                        // This path covers dismissal without a button press, which is why it
                        // carries a different code from the negative button.
                        if (exitListener != null) {
                            exitListener.onCancel(2, ResourceHelper.getString(context, "cancel"));
                        }
                    }
                }).show();
        // getButton returns the buttons only after show(), so the styling has to follow the show
        // call.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Facebook邀请
     */
    public void facebookInvite() {
        ChannelSdk.getInstance().facebookInvite();
    }

    /**
     * Facebook喜欢
     */
    public void facebookLike() {
        ChannelSdk.getInstance().facebookLike();
    }

    /**
     * Facebook分享
     */
    public void facebookShare() {
        ChannelSdk.getInstance().facebookShare();
    }


    /**
     * Firebase上传打点数据
     *
     * @param logEventName
     * @param params
     */
    public void firebaseLogEvent(final String logEventName, final Bundle params) {
        // The event goes to Firebase in every mode; the debug toast uses the stored activity
        // rather than the context.
        FirebaseUtil.logEvent(context, logEventName, params);
        if (Logger.debugMode) {
            ToastUtil.getInstance().show(activity, "Firebase upload log event: " + logEventName + " with bundle: " + params);
        }
    }

    /**
     * 获取渠道标识
     *
     * @return 渠道标识
     */
    public String getChannelLabel() {
        return Constants.SdkConfig.CHANNEL_LABEL;
    }

    /**
     * 获取Facebook的喜欢数量
     */
    public void getFacebookLikeCount() {
        ChannelSdk.getInstance().getFacebookLikeCount();
    }

    /**
     * 获取Facebook的分享数量
     *
     * @param level
     */
    public void getFacebookShareCount(int level) {
        ChannelSdk.getInstance().getFacebookShareCount(level);
    }

    /**
     * 获取商品列表
     */
    public void getGoods() {
        ChannelSdk.getInstance().smGetGoodsInfo();
    }

    /**
     * 获取SDK版本名称
     *
     * @return SDK版本名称
     */
    public String getZendanixVersion() {
        return Constants.SdkConfig.SDK_VERSION_NAME;
    }

    /**
     * 获取渠道SDK版本
     *
     * @return 渠道SDK版本
     */
    public String getVersion() {
        return ChannelSdk.getInstance().getVersion();
    }

    /**
     * 广告是否可以展示
     *
     * @param scenario
     * @return
     */
    public boolean isAdReady(String scenario) {
        return AdManager.getInstance().isAdReady(scenario);
    }

    /**
     * Line分享
     *
     * @param roleShareInfo
     */
    public void lineShare(RoleShareInfo roleShareInfo) {
        ChannelSdk.getInstance().lineShare(roleShareInfo);
    }

    //=========================== 以上为功能接口函数，以下为流程相关函数 ===========================

    /**
     * 登录
     *
     * @param loginActivity
     */
    public void login(final Activity loginActivity) {
        // Stores the calling activity and its application context so later callbacks and
        // EventBus-driven retries use it.
        this.activity = loginActivity;
        this.context = activity.getApplicationContext();

        // 检查隐私协议同意情况
        if (LoginStateManager.getInstance().needsPrivacyConsent(activity)) {
            // Only when consent is needed and the stored new_privacy flag is false is the protocol
            // dialog shown; closing it posts close_privacy_dialog, which calls login again.
            if (!AccountHistory.getBoolean(activity, "privacy", "new_privacy")) {
                DialogLauncher.showProtocolDialog(activity);
                return;
            }
        }

        // While the server has not opened, login shows the notice and does not contact the
        // channel; a countdown_finish event later clears the flag and retries.
        if (serverNoticePending) { // 开服公告
            InitSdkDataBean.DataEntity.ServerOpenNotice n = serverOpenNotice;
            // Example: serverOpenTime 1000 and nowTime 940 give 60 seconds of countdown.
            long remainSec = n.serverOpenTime - n.nowTime;
            DialogLauncher.showResultDialog(loginActivity, n.title, n.content, remainSec, n.communityUrl);
        } else { // 登录
            // The channel SDK carries out the login; each callback below reports the outcome and
            // forwards it to the game's listeners.
            final ChannelSdk channelSdk = ChannelSdk.getInstance();
            channelSdk.login(loginActivity, new ChannelLoginCallback() {
                @Override
                public void onLoginSuccess() {
                    handleLoginSuccess();

                    // Login type is read after handleLoginSuccess has already told the game; it is
                    // included in the login report.
                    int loginType = UserSession.getInstance().getLoginType(context);
                    PayParamsBuilder.reportLogin(context, getAccount(), loginType);

                    // From API level 33 on, notification permission is requested again at most
                    // three times, in windows measured from the first recorded login.
                    if (Build.VERSION.SDK_INT >= 33) { // 安卓13通知权限
                        // The first login time is saved once and kept; 0 means no login was
                        // recorded on this device yet.
                        long firstLoginTime = SharedPrefsStore.getInstance().get(loginActivity.getApplicationContext(), "ZendaNix", "first_login_time", 0L);
                        if (firstLoginTime == 0L) {
                            firstLoginTime = System.currentTimeMillis();
                            SharedPrefsStore.getInstance().put(loginActivity.getApplicationContext(), "ZendaNix", "first_login_time", firstLoginTime);
                        }
                        // 标志记录申请过几次了
                        int requestCount = SharedPrefsStore.getInstance().get(loginActivity.getApplicationContext(), "ZendaNix", "request_permission_flag", 0);
                        // requestPushPermission stores the window number (1, 2 or 3) only when the
                        // permission is still denied, so a granted permission leaves the count
                        // unchanged.
                        if (requestCount < 3) { // 最多3次
                            long currentTime = System.currentTimeMillis();
                            // Windows are 1 to 3 days, 3 to 7 days and 7 days onward; 7 days is
                            // 604,800,000 ms, which still fits in int. Example: 4 days after the
                            // first login with count 1, the second branch applies and 1 < 2 asks
                            // again, storing 2.
                            if ((currentTime - firstLoginTime) >= 1 * 24 * 3600 * 1000 && (currentTime - firstLoginTime) < 3 * 24 * 3600 * 1000) {
                                if (requestCount < 1) {
                                    requestPushPermission(1);
                                }
                            } else if ((currentTime - firstLoginTime) >= 3 * 24 * 3600 * 1000 && (currentTime - firstLoginTime) < 7 * 24 * 3600 * 1000) {
                                if (requestCount < 2) {
                                    requestPushPermission(2);
                                }
                            } else if ((currentTime - firstLoginTime) >= 7 * 24 * 3600 * 1000) {
                                requestPushPermission(3);
                            }
                        }

                    }
                    // Ads are initialised only after a successful login, using the ad app id and
                    // ad id map filled by the init response.
                    AdManager.getInstance().initAd(loginActivity, Conf.adAppId, Conf.newAdidMap);
                    TraceLogger.record("login ok.");
                }

                @Override
                public void onLoginFailed(LoginRequest request, int code, String msg) {
                    // Code -145 shows a link dialog and reports the failure with an empty message,
                    // skipping the error report and the chooser logic below.
                    if (code == -145) {
                        DialogLauncher.showLinkDialog(loginActivity, msg);
                        loginListener.onLoginFailed(code, "");
                        return;
                    }

                    // The account from the failed request (mobile account for type 1) is attached
                    // to the error report.
                    String account = getLoginErrorMessage(request);
                    String errorMessage = ErrorCodeMapper.format(context, "LOGIN", String.valueOf(code), msg);
                    boolean showChooser = true;
                    PayParamsBuilder.reportError(context, 1, errorMessage, "", account);
                    String message = msg;
                    // -20004 and -133 replace the server message with a local string; only 604
                    // keeps showChooser true, and any other code sets it false.
                    if (code == -20004) {
                        message = ResourceHelper.getString(context, "connection_lost");
                        showChooser = false;
                    } else if (code == -133) {
                        message = ResourceHelper.getString(context, "login_failed");
                        showChooser = false;
                    } else if (code != 604) {
                        showChooser = false;
                    }

                    // The listener and the toast both receive the message, which is the local
                    // string for -20004 and -133 and the server text otherwise.
                    loginListener.onLoginFailed(code, message);
                    ToastUtil.getInstance().show(loginActivity, message);
                    // The chooser appears for code 604 or whenever auto login is on; auto login is
                    // switched off first, so a failing auto login does not repeat.
                    String autoLogin = SharedPrefsStore.getInstance().get(loginActivity.getApplicationContext(), "ZendaNix", "auto_login", "false");
                    if (showChooser || !"false".equals(autoLogin)) { // 关闭自动登录并弹出登录选择框
                        SharedPrefsStore.getInstance().put(loginActivity.getApplicationContext(), "ZendaNix", "auto_login", "false");
                        DialogLauncher.showLoginChooser(loginActivity);
                    }
                    TraceLogger.record("login failed. #" + errorMessage);
                }

                @Override
                public void onLoginCancel() {
                    if (loginListener != null) {
                        loginListener.onLoginCancel();
                    }
                }

                @Override
                public void onRegSuccess() {
                    // Registration success is reported with the channel account as it stands at
                    // callback time.
                    PayParamsBuilder.reportRegister(context, getAccount());
                    TraceLogger.record("reg ok.");
                }

                @Override
                public void onRegFailed(LoginRequest request, int code, String message) {
                    // A failed registration is reported at level 2 with the mapped message; the
                    // game's listeners are not notified.
                    String account = getLoginErrorMessage(request);
                    String errCode = String.valueOf(code);
                    message = ErrorCodeMapper.format(context, "LOGIN", errCode, message);
                    PayParamsBuilder.reportError(context, 2, message, "", account);
                    TraceLogger.record("reg failed. #" + message);
                }
            });
        }
    }

    /**
     * 登出
     *
     * @param logoutActivity
     */
    public void logout(final Activity logoutActivity) {
        // On success the logout listener is told and the cached ads are dropped; a failed logout
        // does nothing.
        final ChannelSdk channelSdk = ChannelSdk.getInstance();
        channelSdk.logout(logoutActivity, new ChannelLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                // A null logout listener skips the notification, but the ad cache is still
                // cleared.
                if (logoutListener != null) {
                    logoutListener.onLogoutSuccess();
                }
                AdManager.getInstance().clearCacheAd();
            }

            @Override
            public void onLogoutFailed(int code, String msg) {
            }
        });
    }

    public void onActivityResult(Activity activity, int reqCode, int resCode, Intent data) {
        // Re-publishes the stored context before the result goes to the channel SDK.
        AppContextHolder.set(context);
        ChannelSdk.getInstance().onActivityResult(activity, reqCode, resCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ChannelSdk.getInstance().onConfigurationChanged(activity, newConfig);
    }

    public void onCreate(Activity activity) {
        // Must precede initPlatform, which uses the activity for activation and the init retry
        // dialog.
        this.activity = activity;
        this.context = activity.getApplicationContext();

        // Clears the exiting flag so an exit in this activity logs again.
        exiting = false;
        ChannelSdk.getInstance().onCreate(activity);
        // Starts activation and the init request with shouldLogin true, whose response fills the
        // ad and event configuration.
        initPlatform();

        Intent intent = activity.getIntent();
        Logger.log("intent at onCreate(): " + intent);

        // needLogin false here: a dest parameter on the launch intent is only saved, and it is
        // opened after the next successful login.
        handleIntent(intent, false);
        SDKResUtils.start(context);
    }

    public void onDestroy(Activity activity) {
        try {
            // Marks exiting and then clears it again, so the next activity can log its own exit.
            doExit();
            exiting = false;

            ChannelSdk.getInstance().onDestroy(activity);

            /* 停止计时统计 */
            OnlineTimeReporter.stopHeartbeat();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //接收开服倒计时结束、关闭隐私弹窗的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // Handled on the main thread: countdown_finish clears the notice flag and logs in again,
        // and close_privacy_dialog retries login with the stored activity.
        if (event == null) return;
        // The flag is cleared before login, otherwise login would show the notice again.
        if ("countdown_finish".equals(event.type)) {
            serverNoticePending = false;
            login(activity);
        } else if ("close_privacy_dialog".equals(event.type)) {
            login(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        // needLogin true: an incoming smgame login link opens the dest page at once with the
        // current session.
        handleIntent(intent, true);

        ChannelSdk.getInstance().onNewIntent(activity, intent);
    }

    public void onPause(Activity activity) {
        ChannelSdk.getInstance().onPause(activity);
    }

    public void onRestart(Activity activity) {
        ChannelSdk.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        // Refreshes the stored activity, so later dialogs and pages attach to the resumed one.
        this.activity = activity;
        this.context = activity.getApplicationContext();

        // Re-publishes the context before the channel SDK sees the resume.
        AppContextHolder.set(context);
        ChannelSdk.getInstance().onResume(activity);
    }

    public void onStart(Activity activity) {
        ChannelSdk.getInstance().onStart(activity);
        // The receiver is registered in onStart and unregistered in onStop, so it only listens
        // while the activity is visible.
        registerNetworkReceiver();
    }

    public void onStop(Activity activity) {
        ChannelSdk.getInstance().onStop(activity);
        // Paired with the registration in onStart.
        unregisterNetworkReceiver();
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        ChannelSdk.getInstance().onWindowFocusChanged(activity, hasFocus);
    }

    /**
     * 打开账号绑定界面
     */
    public void openAccountBind() {
        DialogLauncher.showAccountBindDialog(activity);
    }

    /**
     * 打开浏览器
     *
     * @param url 打开浏览器的网址
     */
    public void openBrowser(String url) {
        // UrlBuilder adds parameters for the activity before the URL opens in an external viewer;
        // NEW_TASK is set because the start goes through the context.
        Uri uri = Uri.parse(UrlBuilder.buildUrl(activity, url));

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 打开删除账号界面
     */
    public void openDelAccount() {
        DialogLauncher.showRegisterDialog(activity);
    }

    /**
     * 打开邮箱绑定界面
     */
    public void openEmailBind() {
        DialogLauncher.showPhoneLoginDialog(activity);
    }

    /**
     * 打开帮助页面
     */
    public void openHelper() {
        WebPageActivity.start(activity);
    }

    /**
     * 领取礼包码
     */
    public void openLeadCode() {
        if (UserSession.getInstance().isLoggedIn(activity)) {
            LeadCodeManager.getInstance().open(activity);
        } else {
            DialogLauncher.showReserveDialog(activity);
        }
    }

    /**
     * 打开消息界面
     */
    public void openMessage() {
        DialogLauncher.showPhoneNumberDialog(activity);
    }

    /**
     * 打开手机绑定页面
     */
    public void openMgBind() {
        DialogLauncher.showSmsLoginDialog(activity);
    }

    /**
     * 打开客服界面
     */
    public void openService() {
        WebPageActivity.start(activity);
    }

    /**
     * 修改密码
     */
    public void openUpdatePassword() {
        DialogLauncher.showUnbindDialog(activity);
    }

    /**
     * 打开网页
     *
     * @param url
     */
    public void openWebPage(String url) {
        String inUrl = UrlBuilder.buildWebPageUrl(activity, url);
        //网址将域名切换为HTTPS
        if (inUrl.contains("http://")) {
            inUrl = inUrl.replace("http://", "https://");
        }
        WebPageActivity.start(activity, inUrl);
    }


    /**
     * 支付
     *
     * @param payActivity
     * @param payInfo
     */
    public void pay(final Activity payActivity, final PayInfo payInfo) {
        // Example: a payment succeeded at t; a call at t+1000 shows the overuse toast and returns,
        // while one at t+1600 goes ahead.
        if (System.currentTimeMillis() - lastPayTime < 1500) {
            ToastUtil.getInstance().show(payActivity, ResourceHelper.getString(context, "overuse"));
            return;
        }
        // The account is read before payment starts, so the reports use the account that placed
        // the order.
        final String account = getAccount();
        // Overwrites the server id set by saveRoleInfo with the one on this payment, which the
        // success report then sends.
        Conf.gameServerId = String.valueOf(payInfo.getGameServerId());

        final ChannelSdk channelSdk = ChannelSdk.getInstance();
        channelSdk.pay(payActivity, payInfo, new ChannelPayCallback() {
            @Override
            public void onPaySuccess(String orderId, int payChannel) {
                // The throttle time is set only on success; a failed or cancelled payment can be
                // retried at once.
                lastPayTime = System.currentTimeMillis();

                if (paymentListener != null) {
                    paymentListener.onPaySuccess();
                }

                // Reads the role fields stored by saveRoleInfo.
                PayParamsBuilder.reportPay(context,
                        account, orderId, payInfo.getCpOrderId(), payChannel,
                        payInfo.getCurrency(), payInfo.getTotalFee(),
                        roleInfo.getRoleId(), roleInfo.getRoleName(), Conf.gameServerId,
                        roleInfo.getLevel(), roleInfo.getVip());
                TraceLogger.record("pay ok.");
            }

            @Override
            public void onPayFailed(int code, String msg) {
                if (paymentListener != null) {
                    paymentListener.onPayFailed(code, msg);
                }

                // Failure is reported at level 3 with the account in both account fields.
                String errCode = String.valueOf(code);
                String message = ErrorCodeMapper.format(context, "PAY", errCode, msg);
                PayParamsBuilder.reportError(context, 3, message, account, account);
                TraceLogger.record("pay failed. #" + message);
            }

            @Override
            public void onPayCancel() {
                if (paymentListener != null) {
                    paymentListener.onPayCancel();
                }
            }
        });
    }

    /*
        保存角色信息并通知渠道
    */
    public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
        // Kept for the payment success report; the area id and role id also go into Conf for other
        // requests.
        this.roleInfo = roleInfo;
        // The area id becomes the game server id until pay replaces it with the server id on the
        // order.
        Conf.gameServerId = roleInfo.getAreaId();
        Conf.roleId = roleInfo.getRoleId();
        final ChannelSdk channelSdk = ChannelSdk.getInstance();
        channelSdk.saveRoleInfo(activity, roleInfo);
        if (Logger.debugMode) {
            ToastUtil.getInstance().show(activity, "角色保存成功");
        }
    }

    /**
     * 设置游戏动作监听
     *
     * @param gameActionListener 游戏动作监听者
     */
    public void setGameActionListener(GameActionListener gameActionListener) {
        ChannelSdk.getInstance().setGameActionListener(gameActionListener);
    }

    /**
     * 设置游戏名称
     *
     * @param gameName
     */
    public void setGameName(String gameName) {
        Conf.gameName = gameName;
    }

    /**
     * 设置游戏广告监听
     *
     * @param listener
     */
    public void setGameSDKAdListener(GameSDKAdListener listener) {
        ChannelSdk.getInstance().setGameSDKAdListener(listener);
    }

    /**
     * 设置退出监听
     *
     * @param listener 退出监听者
     */
    public void setGameSDKExitListener(GameSDKExitListener listener) {
        this.exitListener = listener;
    }

    /**
     * 设置FaceBook邀请监听
     *
     * @param listener Facebook邀请监听
     */
    public void setGameSDKFacebookInviteListener(GameSDKFacebookInviteListener listener) {
        ChannelSdk.getInstance().setGameSDKFacebookInviteListener(listener);
    }

    /**
     * 设置FaceBook喜欢监听
     *
     * @param listener Facebook喜欢监听者
     */
    public void setGameSDKFacebookLikeCountListener(GameSDKFBGetLikeCountListener listener) {
        ChannelSdk.getInstance().setGameSDKFacebookLikeCountListener(listener);
    }

    /**
     * 设置FaceBook分享监听
     *
     * @param listener Facebook分享监听者
     */
    public void setGameSDKFacebookShareListener(GameSDKFacebookShareListener listener) {
        ChannelSdk.getInstance().setGameSDKFacebookShareListener(listener);
    }

    /**
     * 设置获取商品监听
     *
     * @param listener 获取商品监听者
     */
    public void setGameSDKGoodsListener(GameSDKGoodsListener listener) {
        ChannelSdk.getInstance().setGameSDKGoodsListener(listener);
    }

    /**
     * 设置初始化监听
     *
     * @param listener 初始化监听者
     */
    public void setGameSDKInitListener(GameSDKInitListener listener) {
        this.initListener = listener;
    }

    /**
     * 设置登录监听
     *
     * @param listener 登录监听者
     */
    public void setGameSDKLoginListener(GameSDKLoginListener listener) {
        this.loginListener = listener;
    }

    /**
     * 设置监听登出
     *
     * @param listener 登出监听者
     */
    public void setGameSDKLogoutListener(GameSDKLogoutListener listener) {
        this.logoutListener = listener;
    }

    /**
     * 设置支付监听
     *
     * @param listener 支付监听者
     */
    public void setGameSDKPaymentListener(GameSDKPaymentListener listener) {
        this.paymentListener = listener;
    }

    /**
     * 设置游戏版本
     *
     * @param gameVersion
     */
    public void setGameVersion(String gameVersion) {
        Conf.gameVersion = gameVersion;
    }

    /**
     * 显示账号中心界面
     *
     * @param activity
     */
    public void showAccountCenter(Activity activity) {
        boolean loginChecked = UserSession.getInstance().isLoggedIn(activity);
        if (loginChecked) {
            AccountCenterActivity.start(activity, Conf.myCenterInnerUrl);
        } else {
            DialogLauncher.showLoginChooser(activity);
        }
    }

    /**
     * 展示广告
     */
    public void showAd(String scenarioId) {
        AdManager.getInstance().showAd(scenarioId);
    }

    /**
     * 显示自定义浮动按钮
     *
     * @param activity
     * @param show
     */
    public void showFloatBall(Activity activity, boolean show) {
        ChannelSdk.getInstance().showFloatBall(activity, show);
    }

    /**
     * 上传推送Token
     *
     * @param pushToken
     * @param pushState
     */
    public void uploadFcmToken(String pushToken, int pushState) {
        Logger.log("pushToken = null ? " + (pushToken == null));
        // An empty token keeps the previously stored one, while the push state is always updated.
        if (!TextUtils.isEmpty(pushToken))
            SharedPrefsStore.getInstance().put(context, "firebase_token", "token", pushToken);
        SharedPrefsStore.getInstance().put(context, "firebase_token", "push_state", pushState);

        // Syncs the stored push state, passing true, which handleLoginSuccess passes as false.
        PushStateStore.sync(context, true);
    }

    /**
     * Facebook分享角色信息
     */
    public void facebookShare(RoleShareInfo roleShareInfo) {
        ChannelSdk.getInstance().facebookShare(roleShareInfo);
    }


/********************************************************************************************* /
 /* 以下为私有函数
 /* ********************************************************************************************/

    private void retryInitSdk() {
        // Every init attempt after the first goes through here with shouldLogin true.
        getInitSdkData(true);
    }

    private String getAccount() {
        // Returns null until the channel SDK has a user; callers pass that value on as the
        // account.
        ChannelUser user = ChannelSdk.getInstance().getUserInfo();
        if (user != null)
            return user.account;
        return null;
    }

    private String getSessionId() {
        ChannelUser user = ChannelSdk.getInstance().getUserInfo();
        if (user != null)
            return user.sessionId;
        return null;
    }

    private void initPlatform() {
        // Activation is independent of init: it sends a request only while no device id is saved.
        initActivate(activity);

        // Firebase FCM 初始化
        FirebaseUtil.initFcm(activity.getApplicationContext());

        // Sends the first init request; the retry listener on the progress dialog repeats it when
        // the user taps retry.
        retryInitSdk();
        // The retry listener is installed after the request starts, so it is in place before
        // retries run out and the dialog is shown.
        ProgressDialog.with(activity).setRetryListener(new ProgressDialog.RetryListener() {
            @Override
            public void onRetry() {
                retryInitSdk();
            }
        });

    }


    private void handleLoginSuccess() {
        if (Logger.debugMode)
            ToastUtil.getInstance().show(activity, "sdk登录成功");
        // Passes false, unlike uploadFcmToken, which passes true.
        PushStateStore.sync(activity, false);
        Conf.loginTime = System.currentTimeMillis();

        int loginType = UserSession.getInstance().getLoginType(context);
        // Login type 1 sets the UserInfo boolean; the packet id comes from the config.
        UserInfo userInfo = new UserInfo(getAccount(), getSessionId(), Conf.packetId, loginType == 1);
        // The game hears about the login before any dest page or info collection page opens.
        loginListener.onLoginSuccess(userInfo);
        openDestUrlAfterLogin(userInfo.getLoginAccount(), userInfo.getSessionId());

        // A non-zero infoCollect opens the info collection page, with the URL built for the
        // activity, 500 ms after the login callback.
        int infoCollect = UserSession.getInstance().getLoginData(activity).infoCollect;
        if (infoCollect != 0) {
            String infoCollectUrl = UserSession.getInstance().getLoginData(activity).infoCollectUrl;
            String url = UrlBuilder.buildUrl(activity, infoCollectUrl);
            // Both infoCollect and url are effectively final, which the anonymous Runnable
            // requires.
            MainThreadExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WebPageActivity.start(activity, 2, url, infoCollect);
                }
            }, 500);
        }
        AdjustEventTokens.reportLogin();
    }


    private void registerNetworkReceiver() {
        // Created lazily and kept, so onStop unregisters the same instance.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        // With no context set nothing is registered, and unregisterNetworkReceiver skips the call
        // on the same condition.
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(netWorkStateReceiver, filter);
        }
    }

    private void unregisterNetworkReceiver() {
        // Unregisters without tracking whether registration succeeded; the null checks match the
        // conditions in registerNetworkReceiver.
        if (context != null && netWorkStateReceiver != null) {
            context.unregisterReceiver(netWorkStateReceiver);
        }
    }

    /**
     * Activation is needed while the device_id preference is empty; a successful activation writes
     * the device code there.
     */
    private boolean needsActivation(Activity activity) {
        //检查是否成功激活过
        String newDeviceCode = SharedPrefsStore.getInstance().get(activity.getApplicationContext(), "ZendaNix", "device_id", "");
        return TextUtils.isEmpty(newDeviceCode);
    }

    //激活接口，已激活过就不再请求
    private void initActivate(final Activity activity) {
        Logger.log("invoke initActivate()");
        // Returns early when a device id is saved, so activation is sent at most until one success
        // has been stored.
        if (!needsActivation(activity)) {
            Logger.log(" ", "已经缓存有设备号，不再请求激活接口，当前 device_code = " + Conf.deviceCode);
            return;
        } else {
            Logger.log(" ", "没有缓存有设备号，请求激活");
        }

        // The request body holds model, OS version, network type, screen size as strings, and the
        // new device code.
        JSONObject json = new JSONObject();
        try {
            DeviceInfoProvider infoProvider = DeviceInfoProvider.getInstance();
            DeviceInfo deviceInfo = infoProvider.getDeviceInfo(context);
            json.put("model", "" + deviceInfo.getModel());
            json.put("os_version", "" + deviceInfo.getOsVersion());
            json.put("network_type", "" + deviceInfo.getNetworkType());
            json.put("screen_width", "" + deviceInfo.getScreenWidth());
            json.put("screen_height", "" + deviceInfo.getScreenHeight());
            json.put("device_code_new", Conf.deviceCodeNew);

            // A network error is only logged; activation is tried again on the next onCreate
            // because device_id stays empty.
            HttpClient.getInstance().post(activity.getApplicationContext(), "https://passport.game-sdk.example/muser/active", json, new HttpCallback() {
                @Override
                public void onError(String response) {
                    Logger.log(" ", "onError() at initActivate(): " + response);
                }

                @Override
                public void onFinish(String response) {
                    // An empty response is ignored; success requires code 0 and a non-null data
                    // field.
                    if (!TextUtils.isEmpty(response)) {
                        ActivateBean activateBean = new Gson().fromJson(response, ActivateBean.class);
                        if (activateBean != null) {
                            // Saves Conf.deviceCode, not the new code sent in the request, as the
                            // activation marker.
                            if (activateBean.getCode() == 0 && activateBean.getData() != null) {
                                // 缓存激活标识
                                SharedPrefsStore.getInstance().put(activity.getApplicationContext(), "ZendaNix", "device_id", Conf.deviceCode);
                                Logger.log(" ", "激活成功,  deviceCode = " + Conf.deviceCode);
                            } else {
                                Logger.log(" ", "激活失败: ActivateBean 异常: " + activateBean.getCode() + ", " + activateBean.getMessage());
                            }
                        } else {
                            Logger.log(" ", "激活失败: ActivateBean = null");
                            parseCodeMessage(response, false);
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 跳转到通知权限设置界面
    private void openNotificationSettings(Activity loginActivity) {
        // Does nothing when the activity is no longer valid.
        if (ResourceHelper.isActivityValid(loginActivity)) {
            // Puts the app package and uid under both the provider extra keys and the plain
            // app_package/app_uid keys.
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("android.provider.extra.APP_PACKAGE", loginActivity.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", loginActivity.getApplicationInfo().uid);
                intent.putExtra("app_package", loginActivity.getPackageName());
                intent.putExtra("app_uid", loginActivity.getApplicationInfo().uid);
                loginActivity.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
                // If the notification settings screen cannot be started, the app details settings
                // page opens instead.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", loginActivity.getPackageName(), null));
                loginActivity.startActivity(intent);
            }
        }
    }


    //获取初始化数据，shouldLogin为false时不处理返回结果
    private void getInitSdkData(final boolean shouldLogin) {
        // Only the config's version code is sent.
        JSONObject json = new JSONObject();
        try {
            json.put("version_code", Conf.innerVersionCode);
            // A shouldLogin false request sent by the ad id task is sent but has both callbacks
            // return at once.
            HttpClient.getInstance().post(context.getApplicationContext(), "https://api.game-sdk.example/sdk/init", json, new HttpCallback() {
                @Override
                public void onError(String response) {
                    Logger.log(" ", "onError() at getInitSdkData(): " + response);
                    // Requests with shouldLogin false skip the report, the listener call and the
                    // retry.
                    if (!shouldLogin) {
                        return;
                    }
                    /* Error Tracking */
                    String message = ErrorCodeMapper.format(context, "INIT", null, response);
                    PayParamsBuilder.reportError(context, 5, message, "", "");

                    // Listener calls are posted to the main thread, since the HTTP callback may
                    // run on another thread.
                    MainThreadExecutor.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (initListener != null) {
                                initListener.onInitFailed(-1, ResourceHelper.getString(context, "connection_lost"));
                            }
                        }
                    });

                    // Example: failures while the count is 0, 1 and 2 retry, making 3 retries; the
                    // next failure sees 3 and shows the progress dialog with its retry button.
                    if (initRetryCount <= 2) {
                        initRetryCount++;
                        retryInitSdk();
                    } else {
                        DialogLauncher.showProgressDialog(activity);
                    }
                }

                @Override
                public void onFinish(final String response) {
                    // Results are only processed for requests sent with shouldLogin true.
                    if (!shouldLogin) {
                        return;
                    }

                    // Default failure message, replaced by a more specific one for each failure
                    // case below.
                    String message = ErrorCodeMapper.format(context, "INIT", null, "init response null");
                    boolean initSucceeded = false;
                    if (!TextUtils.isEmpty(response)) {
                        final InitSdkDataBean dataBean = new Gson().fromJson(response, InitSdkDataBean.class);

                        //初始化数据
                        if (dataBean != null) {
                            if (dataBean.getCode() == 0 && dataBean.getData() != null) {
                                initSucceeded = true;
                                final InitSdkDataBean.DataEntity data = dataBean.getData();
                                // The switch saved here is what applicationInit reads on the next
                                // start to decide on Adjust debug reports.
                                SharedPrefsStore.getInstance().put(activity.getApplicationContext(), "ZendaNix", "adjust_event_report", data.getAdjust_init_report_switch());

                                //点位换量配置
                                AdLimitManager.getInstance().setLimit(data.limit);

                                //开服公告
                                serverOpenNotice = data.server_open_notice;
                                // isServerOpen returns true while the server is still closed, so
                                // true here makes login show the notice.
                                serverNoticePending = isServerOpen(data.server_open_notice);

                                // As in applicationInit, a non-empty conf_id selects which
                                // response fields feed the ad and Adjust settings.
                                if (!TextUtils.isEmpty(Conf.confId)) {
                                    if (data.getChannel_config() != null) {
                                        Conf.adAppId = data.getChannel_config().getTradplus_app_id();
                                        Conf.adPositionId = data.getChannel_config().getTradplus_adid();
                                        Conf.newAdidMap = data.getChannel_config().getNew_tradplus_adid();
                                        Conf.tradplusUserPolicy = data.getChannel_config().getTradplus_user_policy();
                                        Conf.myCenterInnerUrl = data.getChannel_config().getMy_center_inner_url();
                                        AdjustEventTokens.initSuccessToken = data.getChannel_config().getAdjust_event_init_success_token();
                                        AdjustEventTokens.loginSuccessToken = data.getChannel_config().getAdjust_event_login_success_token();
                                        AdjustEventTokens.thirdLoginClickToken = data.getChannel_config().getAdjust_event_third_login_click_token();
                                        AdjustEventTokens.otherLoginClickToken = data.getChannel_config().getAdjust_event_other_login_click_token();
                                    }
                                } else {
                                    // Without conf_id the ad ids come from pack_config, and the
                                    // Adjust tokens from differently named channel_config fields.
                                    if (data.getPack_config() != null) {
                                        Conf.adAppId = data.getPack_config().getAdvert_app_id();
                                        Conf.adPositionId = data.getPack_config().getAdvert_advert_id();
                                    }
                                    if (data.getChannel_config() != null) {
                                        AdjustEventTokens.loginSuccessToken = data.getChannel_config().getADJLogin_eventToken();
                                        AdjustEventTokens.thirdLoginClickToken = data.getChannel_config().getADJLoginClick_eventToken();
                                        AdjustEventTokens.otherLoginClickToken = data.getChannel_config().getADJLoginClickOther_eventToken();
                                        AdjustEventTokens.initSuccessToken = data.getChannel_config().getADJLoad_eventToken();
                                    }
                                }
                                // Saved before the posted Runnable runs; login reads it through
                                // needsPrivacyConsent.
                                LoginStateManager.getInstance().save(activity, data);

                                PayParamsBuilder.refreshParams(context);
                                if (data.getCompany_id() != null) {
                                    Logger.log("公司主体：" + data.getCompany_id());
                                    Conf.companyId = data.getCompany_id();
                                }

                                /* 开始计时统计 heartBeat */
                                OnlineTimeReporter.startHeartbeat(context, data.getHeart_interval());
                                /* 初始化联运渠道SDK */
                                ChannelSdk.getInstance().applyInitData(data);
                                //初始化打点采集
                                CollectorStarter.getInstance().start(context);



                                // UI work and listener calls after a successful init run on the
                                // main thread.
                                MainThreadExecutor.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogLauncher.dismissProgressDialog(activity);
                                        AdjustEventTokens.reportInit();      //初始化完成上报

                                        if (initListener != null) {
                                            initListener.onInitSuccess();
                                        }
                                        // 登录前获取设备信息
                                        collectDeviceInfo();
                                        GoodsInfoCache.getInstance().load(activity);
                                        PayHelper.initChannel(activity);
                                        Logger.log(" ", "初始化完成");
                                    }
                                });

                                TraceLogger.record("init ok.");
                            } else {
                                Logger.log(" ", "初始化失败: InitSdkDataBean 异常: " + dataBean.getCode() + ", " + dataBean.getMessage());
                                message = ErrorCodeMapper.format(context, "INIT", null, "init response error: [" + dataBean.getCode() + "] " + dataBean.getMessage());
                            }
                        } else {
                            Logger.log(" ", "初始化失败: parse InitSdkDataBean fail!");
                            message = ErrorCodeMapper.format(context, "INIT", null, "parse InitSdkDataBean fail");
                        }
                    } else {
                        Logger.log(" ", "初始化失败: response null!");
                        message = ErrorCodeMapper.format(context, "INIT", null, "init response null");
                    }

                    // Every failure case (empty response, parse failure, non-zero code) reaches
                    // this branch; a success leaves initSucceeded true and skips it.
                    if (!initSucceeded) { // 初始化失败
                        /* Error Tracking */
                        PayParamsBuilder.reportError(context, 5, message, "", "");
                        TraceLogger.record("init failed. #" + message);

                        MainThreadExecutor.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Parses the raw response again for code and message; if that
                                // fails, the listener gets a default CodeMessage.
                                CodeMessage codeMessage = parseCodeMessage(response, false);

                                if (initListener != null) {
                                    initListener.onInitFailed(codeMessage.getCode(), codeMessage.getMessage());
                                }
                            }
                        });

                        // Same limit as the network error path: at most 3 retries, then the
                        // progress dialog.
                        if (initRetryCount <= 2) {
                            initRetryCount++;
                            retryInitSdk();
                        } else {
                            DialogLauncher.showProgressDialog(activity);
                        }
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("【 Exception!!! 】", "getInitSdkData()", e);
            /* Error Tracking */
            String message = ErrorCodeMapper.format(context, "INIT", null, e.getMessage());
            PayParamsBuilder.reportError(context, 5, message, "", "");

            // Exceptions while building or sending the request allow a count up to 3, so this path
            // retries up to 4 times.
            if (initRetryCount <= 3) {
                initRetryCount++;
                retryInitSdk();
            } else {
                DialogLauncher.showProgressDialog(activity);
            }
        }
    }

    /**
     * Only the first call after a reset logs and sets the flag; later calls do nothing until
     * onCreate or onDestroy clears it.
     */
    private void doExit() {
        if (!exiting) {
            Logger.log("doExit()");
            exiting = true;
        }
    }

    /**
     * Opens the saved dest page in a browser, with the login parameters appended.
     */
    private void openDestUrlAfterLogin(String loginAccount, String sessionId) {
        Logger.log(" ", "destUrlAfterLogin = " + destUrl);
        if (!TextUtils.isEmpty(destUrl)) {
            // Needs both an account and a session id; otherwise the dest URL stays saved for a
            // later login.
            if (!TextUtils.isEmpty(loginAccount) && !TextUtils.isEmpty(sessionId)) {
                String url = appendLoginParams(destUrl, loginAccount, sessionId);
                openUrlInBrowser(activity, url);
            }
        }
    }


    /* 是否处于开服前: true表示尚未开服，点击登录时显示开服公告 */
    private boolean isServerOpen(InitSdkDataBean.DataEntity.ServerOpenNotice n) {
        // Returns true while the server is still closed: the notice switch must be 1 and
        // serverOpenTime must exceed nowTime. Example: times 1000 and 1000 give false, so login
        // proceeds.
        return n != null && n.openSwitch == 1 && (n.serverOpenTime - n.nowTime) > 0L;
    }


    /**
     * Collection runs after a successful init; the merged SDK info is passed along with the
     * activity.
     */
    private void collectDeviceInfo() {
        DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector();
        deviceInfoCollector.collect(activity, TjCommonInfo.getInstance().mergeSdkInfo(context, PayParamsBuilder.getSdkInfo()), new DeviceInfoCallback() {

            @Override
            public void onCallback(int reason, Activity activity) {
                Logger.log(" ", "collectDeviceInfo() result = " + reason);

                // The collector's reason code is saved under sim/emulator_result.
                SharedPrefsStore.getInstance().put(context, "sim", "emulator_result", reason);
            }
        });
    }

    /**
     * Reads code and message from a JSON response, showing the message as a toast when showToast
     * is true.
     */
    private CodeMessage parseCodeMessage(String response, boolean showToast) {
        CodeMessage codeMessage;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing code gives -1 and a missing message gives an empty string.
            int code = jsonObject.optInt("code", -1);
            String message = jsonObject.optString("message", "");
            Logger.debug("showErrorMessage() code = " + code + ", msg = " + message);
            if (showToast) ToastUtil.getInstance().show(activity, message);

            codeMessage = new CodeMessage(code, message);
        } catch (JSONException e) {
            e.printStackTrace();
            // Non-JSON input yields a CodeMessage built with the no-argument constructor.
            codeMessage = new CodeMessage();
        }
        return codeMessage;
    }


    private void handleIntent(Intent intent, boolean needLogin) {
        if (intent == null) return;
        Logger.trace("intent = " + intent);
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            Logger.log("uri from intent: " + scheme + " - " + host + " - " + path + " - " + uri.getQuery());

            // A dest that isOwnPage rejects is ignored and any earlier saved destUrl is kept.
            String dest = uri.getQueryParameter("dest");
            if (dest != null && Constants.CompanySubject.isOwnPage(dest)) {
                destUrl = dest; //dest参数指定登录成功后跳转的页面，只收本公司的页面
            }
            // Works only when there is a current session; openDestUrlAfterLogin skips a missing
            // account or session id.
            if (needLogin && "smgame".equals(scheme)) { // scheme: smgame://login, smgame://login2
                if ("login".equals(host) || "login2".equals(host)) {
                    openDestUrlAfterLogin(getAccount(), getSessionId());
                }
            }
        }
    }

    /**
     * NEW_TASK lets the start run from any context, including non-activity ones.
     */
    private void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Appends loginAccount and sessionId, URI-encoded, with & when the URI already has a ? after
     * its first character and ? otherwise.
     */
    private String appendLoginParams(String uri, String loginAccount, String sessionId) {
        StringBuilder sb = new StringBuilder();
        sb.append(uri);
        // Example: page?a=1 becomes page?a=1&loginAccount=…&sessionId=…, while page becomes
        // page?loginAccount=…; a ? at index 0 counts as absent.
        if (uri.indexOf("?") > 0)
            sb.append("&");
        else
            sb.append("?");
        sb.append("loginAccount=").append(Uri.encode(loginAccount)).append("&sessionId=").append(Uri.encode(sessionId));
        return sb.toString();
    }


    /* adjust生命周期监听 */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger.log("【ActivityLifecycle】onActivityCreated(" + activity.getLocalClassName() + ")");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger.log("【ActivityLifecycle】onActivityStarted(" + activity.getLocalClassName() + ")");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Adjust needs onResume and onPause for every activity; the resume also copies the
            // current Adjust id into Conf.
            Adjust.onResume();
            Conf.adjustId = Adjust.getAdid();
            Logger.log("### Adjust ID = " + Adjust.getAdid());
            Logger.log("【ActivityLifecycle】onActivityResumed(" + activity.getLocalClassName() + ")");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
            Logger.log("【ActivityLifecycle】onActivityPaused(" + activity.getLocalClassName() + ")");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Logger.log("【ActivityLifecycle】onActivityStopped(" + activity.getLocalClassName() + ")");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Logger.log("【ActivityLifecycle】onActivitySaveInstanceState(" + activity.getLocalClassName() + ")");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.log("【ActivityLifecycle】onActivityDestroyed(" + activity.getLocalClassName() + ")");
        }
    }


    /**
     * Builds packetId#suffix, taking as suffix the first available of a usable ad id, the Android
     * id, or the current time in milliseconds.
     */
    private String buildSmTag(String adid, String androidId) {
        // A usable ad id is non-empty, at least 20 characters long and not starting with the
        // all-zero prefix. Example: packet id 12 with a valid id gives 12#<id>.
        if (!TextUtils.isEmpty(adid) && adid.length() >= 20 && !adid.startsWith("00000000-0000-0000")) {
            return Conf.packetId + "#" + adid;
        }
        if (!TextUtils.isEmpty(androidId)) {
            return Conf.packetId + "#" + androidId;
        }
        // Without either id, the tag is tied to the current time and is unique only per call;
        // applicationInit saves it so later starts reuse it.
        return Conf.packetId + "#" + System.currentTimeMillis();
    }

    //申请用户通知权限
    private void requestPushPermission(int requestCode) {
        // A granted permission only logs; the stored request count is written only when the
        // permission is denied.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            // 缓存申请几次了

            SharedPrefsStore.getInstance().put(activity.getApplicationContext(), "ZendaNix", "request_permission_flag", requestCode);
            // 通知权限
            String title = ResourceHelper.getString(context, "push_permission_title");
            String content = ResourceHelper.getString(context, "app_name") + ResourceHelper.getString(context, "push_permission_content");
            String confirmText = ResourceHelper.getString(context, "confirm");
            String cancelText = ResourceHelper.getString(context, "cancel");
            // Confirm opens the notification settings; cancelling only closes the dialog, and the
            // count is already stored either way.
            DialogLauncher.showCommonDialogFull(activity, title,content, confirmText, cancelText, "#CCCCCC", "#000000", new ConfirmDialog.ConfirmCallback() {
                @Override
                public void confirm() {
                    openNotificationSettings(activity);
                }
            });
        } else {
            Logger.log("POST_NOTIFICATIONS is granted.");
        }
    }


    /**
     * Returns the request's account (the mobile account for type 1), or an empty string when it is
     * null, for use in error reports.
     */
    private String getLoginErrorMessage(LoginRequest request) {
        String account;
        // Type 1 reads mobiAccount, and every other type reads account.
        if (request.type != 1) {
            account = request.account;
        } else {
            account = request.mobiAccount;
        }
        if (account == null) account = "";
        return account;
    }
}
