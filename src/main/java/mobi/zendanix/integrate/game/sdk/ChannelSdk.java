/*
 * Acts as the single entry point the game calls into. It keeps the current activity, saved role
 * and login callback, and hands work to the account, payment, float-ball, tracking and share
 * helpers. onCreate must come first: it stores the activity and context that login, getUserInfo
 * and both event handlers read later, and it registers this object on the default EventBus. Login
 * dialogs and web pages report back only through EventBus: onEvent turns login, register, cancel
 * and forgot-password messages into AccountBinder calls or ChannelLoginCallback notifications, and
 * onWebEvent routes forum share requests. Every successful login or registration ends in
 * onLoginComplete, which turns on auto login and sends the tracking reports.
 */
package mobi.zendanix.integrate.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;

import mobi.zendanix.integrate.game.AdManager;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameActionListener;
import mobi.zendanix.integrate.game.GameSDKAdListener;
import mobi.zendanix.integrate.game.GameSDKFBGetLikeCountListener;
import mobi.zendanix.integrate.game.GameSDKFacebookInviteListener;
import mobi.zendanix.integrate.game.GameSDKFacebookShareListener;
import mobi.zendanix.integrate.game.GameSDKGoodsListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.RoleShareInfo;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.httputil.bean.InitSdkDataBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import user.session.AccountBinder;
import user.session.UserSession;
import smwl.callback.LoginCallback;
import smwl.callback.RegisterCallback;
import smwl.event.EventMessage;
import smwl.event.WebEventMessage;
import smwl.facebook.FacebookShare;
import smwl.floatball.FloatBallManager;
import smwl.floatevent.ShowFloatEvent;
import smwl.log.Logger;
import smwl.request.LoginRequest;
import app.pay.PayManager;
import smwl.tracking.TrackingManager;
import app.shell.AccountHistory;
import smwl.util.AppInstallChecker;
import app.shell.DialogLauncher;
import app.shell.LoadingManager;
import app.shell.LoginStateManager;
import app.shell.ResourceHelper;
import app.shell.SharedPrefsStore;
import app.shell.SocialShare;
import smwl.util.StringResolver;
import app.shell.ToastUtil;

/**
 * SDK 接口的管理类。
 * <ul>
 * <li>fb分享：{@link #facebookShare()}
 * <li>fb分享参数：{@link #facebookShare(RoleShareInfo)}
 * <li>fb分享次数上报服务器：{@link #getFacebookShareCount(int)}
 * <li>fb邀请：{@link #facebookInvite()}
 * <li>fb点赞：{@link #facebookLike()}
 * <li>fb获取点赞数：{@link #getFacebookLikeCount()}
 * <li>返回用户信息：{@link #getUserInfo()}
 * <li>返回当前sdk版本：{@link #getVersion()}
 * <li>line 分享：{@link #lineShare(RoleShareInfo)}
 * <li>登录渠道：{@link #login(Activity, ChannelLoginCallback)}
 * <li>注销渠道：{@link #logout(Activity, ChannelLogoutCallback)}
 * <li>onActivityResult：{@link #onActivityResult(Activity, int, int, Intent)}
 * <li>onCreate：{@link #onCreate(Activity)}
 * <li>onDestroy：{@link #onDestroy(Activity)}
 * <li>onPause：{@link #onPause(Activity)}
 * <li>onResume：{@link #onResume(Activity)}
 * <li>渠道支付： {@link #pay(Activity, PayInfo, ChannelPayCallback)}
 * <li>设置玩家角色：{@link #saveRoleInfo(Activity, RoleInfo)}
 * <li>设置GameSDKAdListener：{@link #setGameSDKAdListener(GameSDKAdListener)}
 * <li>
 * 设置GameSDKFacebookInviteListener：{@link #setGameSDKFacebookInviteListener(GameSDKFacebookInviteListener)}
 * <li>
 * 设置GameSDKFacebookLikeCountListener：{@link #setGameSDKFacebookLikeCountListener(GameSDKFBGetLikeCountListener)}
 * <li>
 * 设置GameSDKFacebookShareListener：{@link #setGameSDKFacebookShareListener(GameSDKFacebookShareListener)}
 * <li>
 * 设置GameSDKGoodsListener：{@link #setGameSDKGoodsListener(GameSDKGoodsListener)}
 * <li>显示或隐藏浮空按钮：{@link #showFloatBall(Activity, boolean)}
 * <li>转换TD类型：{@link #convert2TjUserType(Activity)}
 * <li>获取商品信息：{@link #smGetGoodsInfo()}
 * <li>设置游戏监听接口：{@link #setGameActionListener(GameActionListener)}
 * </ul>
 */
public class ChannelSdk {

    /**
     * Created on first use; volatile so that the double-checked lock in getInstance hands other
     * threads a fully constructed object.
     */
    private static volatile ChannelSdk instance;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private ChannelSdk() {
    }

    /**
     * The first null check skips the lock once the instance exists; the second check, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static ChannelSdk getInstance() {
        if (instance == null) {
            synchronized (GameMethod.class) {
                if (instance == null) {
                    instance = new ChannelSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Set only by onCreate and never cleared. Dialogs, toasts, login calls, user-info lookups and
     * onLoginComplete all use it, so they depend on onCreate having run.
     */
    private Activity activity;
    /**
     * Application context taken from the activity in onCreate. It is used where no window is
     * needed: preference writes, install checks and tracking reports.
     */
    private Context context;
    /**
     * Latest role passed to saveRoleInfo. pay forwards it as it is, so it stays null until the
     * game saves a role.
     */
    private RoleInfo roleInfo;
    /**
     * Created with this object and attached to the activity in onCreate. It also holds the goods
     * listener and the pay item order set by applyInitData.
     */
    private PayManager payManager = new PayManager();
    /**
     * Callback from the most recent login call. Every later login, register or cancel result that
     * arrives through EventBus is reported to it, and a new login call replaces it.
     */
    private ChannelLoginCallback loginCallback;

    /**
     * Receives forum shares whose share_type is 0. Until setGameActionListener is called it is
     * null, and those shares are dropped.
     */
    private GameActionListener actionListener;


    /**
     * Returns UserSession's login type code for the given activity without changing it.
     */
    public String convert2TjUserType(Activity activity) {
        return UserSession.getInstance().getLoginTypeCode(activity);
    }


    /**
     * Handles the Facebook and LINE share, invite and like requests. It needs onCreate to pass it
     * the activity before any of them is called.
     */
    private SdkExpand sdkExpand = new SdkExpand();


    /**
     * fb 分享
     */
    public void facebookShare() {
        if (sdkExpand != null) {
            sdkExpand.facebookShare();
        }
    }

    /**
     * fb 分享, 带上角色参数上传到服务器
     */
    public void facebookShare(RoleShareInfo roleShareInfo) {
        if (sdkExpand != null) {
            sdkExpand.facebookShare(roleShareInfo);
        }
    }


    /**
     * fb 分享次数上报服务器
     *
     * @param type 1.分享成功 2.分享失败 3.取消分享 4.邀请成功
     */
    public void getFacebookShareCount(int type) {
        // The same codes are sent by SdkExpand on its own after share and invite callbacks, so a
        // game calling this as well reports the outcome a second time.
        if (sdkExpand != null) {
            sdkExpand.getFacebookShareCount(type);
        }
    }

    /**
     * fb 邀请
     */
    public void facebookInvite() {
        if (sdkExpand != null) {
            sdkExpand.facebookInvite();
        }
    }


    /**
     * fb 点赞
     */
    public void facebookLike() {
        if (sdkExpand != null) {
            sdkExpand.facebookLike();
        }
    }


    /**
     * fb 获取点赞数
     */
    public void getFacebookLikeCount() {
        if (sdkExpand != null) {
            sdkExpand.getFacebookLikeCount();
        }
    }

    /**
     * 返回用户信息。
     */
    public ChannelUser getUserInfo() {
        // Builds a new ChannelUser on each call from UserSession, using the activity stored in
        // onCreate; nothing is cached here.
        ChannelUser user = new ChannelUser();
        user.sessionId = UserSession.getInstance().getSessionKey(activity);
        user.account = UserSession.getInstance().getLoginAccount(activity);
        user.username = UserSession.getInstance().getUsername(activity);

        return user;
    }

    /**
     * 返回当前sdk版本。
     */
    public String getVersion() {
        return Constants.SdkConfig.SDK_VERSION_NAME;
    }

    /**
     * line Share
     */
    public void lineShare(RoleShareInfo roleShareInfo) {

        if (sdkExpand != null) {
            sdkExpand.lineShare(roleShareInfo);
        }
    }

    /**
     * 登录渠道。
     *
     * @param activity
     * @param callback
     */
    public void login(Activity activity, ChannelLoginCallback callback) {
        // Stored before any check, so the callback is in place even when this call returns early
        // to show the privacy dialog.
        this.loginCallback = callback;
        /**
         * 需要弹出隐私政策时
         */
        if (LoginStateManager.getInstance().isPrivacyRequired(activity) && !AccountHistory.getBoolean(activity, "privacy", "new_privacy")) {
            DialogLauncher.showProtocolDialog(activity);
            return;
        }

        // The flag is stored as a string and defaults to "false", and onLoginComplete writes
        // "true". Any value other than "false" leads to autoLogin. Example: a first run reads
        // "false" and shows the login dialog; after a successful login the next call goes straight
        // to autoLogin.
        String auto = SharedPrefsStore.getInstance().get(activity.getApplicationContext(), "ZendaNix", "auto_login", "false");
        Logger.debug("auto login = " + auto);
        if ("false".equals(auto)) {
            // 弹出登录界面
            DialogLauncher.showLoginChooser(activity);
        } else {
            AccountBinder.getInstance().autoLogin(activity);
        }
    }

    /**
     * 注销渠道。
     *
     * @param activity
     * @param callback
     */
    public void logout(Activity activity, ChannelLogoutCallback callback) {
        // Logs out of the account first, then updates the float ball. The callback, when given, is
        // always told of success, since neither call returns a result here.
        AccountBinder.getInstance().logout(activity);
        FloatBallManager.getInstance().onLogout(activity);

        if (callback != null) {
            callback.onLogoutSuccess();
        }
    }

    // -----生命周期-----

    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {

        // Every result goes to the account binder, the share helper and the invite's callback
        // manager, whatever the request code.
        AccountBinder.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        SocialShare.handleActivityResult(requestCode, resultCode, data);
        FacebookShare.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    public void onCreate(Activity activity) {
        // Stores the activity and its application context, which login, payment, events and
        // dialogs use later.
        this.activity = activity;
        this.context = activity.getApplicationContext();

        String version = Constants.SdkConfig.SDK_VERSION_NAME;
        Logger.info("SM-SDK: " + version + " / " + StringResolver.format(1712828118237L));

        // The same version text is also shown as a toast, but only when Logger.debugMode is set.
        if (Logger.debugMode) {
            ToastUtil.getInstance().show(context, "SM-SDK: " + version + " / " + StringResolver.format(1712828118237L));
        }

        // Gives the payment manager the activity before any pay or goods query can run.
        payManager.attach(activity);

        // 分享、点赞
        sdkExpand.onCreate(activity);

        // Guarded because EventBus throws when the same subscriber registers twice. onResume uses
        // the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            // 注册Event的接收器
            EventBus.getDefault().register(this);
        }

        // The float ball is only set up here; it is shown after login through the first_show_float
        // event.
        FloatBallManager.getInstance().init(activity);
    }

    public void onDestroy(Activity activity) {

        // After this, login and web events no longer reach this object until onResume registers it
        // again.
        EventBus.getDefault().unregister(this);

        // Releases the account binder and the float ball; the stored activity, role and callbacks
        // stay in place.
        AccountBinder.getInstance().release();

        FloatBallManager.getInstance().release();
    }

    /**
     * Delivered on the main thread, so the dialogs and callbacks started here run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {

        if (message == null) {
            return;
        }

        // A login_event carries a LoginRequest whose actionType picks the path: 0 registers, and
        // any other value logs in. A message without a request is ignored.
        if ("login_event".equals(message.type)) {
            // 登录
            LoginRequest request = message.loginRequest;
            if (request != null) {
                if (request.actionType == 0) {
                    // 注册
                    performRegister(request);
                } else {
                    // 登录
                    performLogin(request);
                }
            }
        } else if ("cancel_login".equals(message.type)) {
            // 取消登录
            if (loginCallback != null) {
                // A user closing the login dialog arrives here as cancel_login and is passed to
                // the callback from the last login call.
                loginCallback.onLoginCancel();
            }
        } else if ("open_forget_pwd".equals(message.type)) {
            // 打开忘记密码
            DialogLauncher.showForgetPasswordDialog(activity);
        }
    }

    public void onPause(Activity activity) {
        AccountBinder.getInstance().onPause();
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
        // Registers again if the activity resumes after onDestroy unregistered it; the guard
        // prevents a double registration in the normal case.
        if (!EventBus.getDefault().isRegistered(this)) {
            // 注册Event的接收器
            EventBus.getDefault().register(this);
        }

        // Lets the account binder resume its own work after onPause.
        AccountBinder.getInstance().onResume();

        if (payManager != null) {
            // Lets the payment manager act on the activity being in front again.
            payManager.onResume(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(WebEventMessage message) {

        if (message == null) {
            return;
        }

        // Only forum_share messages are handled. message.data is a JSON string whose share_type,
        // title and outer_url choose and fill the share.
        if ("forum_share".equals(message.type)) {
            try {
                JSONObject object = new JSONObject(message.data);
                // optInt gives 0 when share_type is missing, so such a message goes to the game
                // just as an explicit 0 would. Values above 3 do nothing.
                int share_type = object.optInt("share_type");
                String shareTitle = object.optString("title");
                String url = object.optString("outer_url");
                switch (share_type) {
                    case 0:
                        // 交给游戏处理的分享
                        if (actionListener != null) {
                            // The game receives the raw JSON string, not the parsed fields.
                            actionListener.onForumShare(message.data);
                        }
                        break;
                    case 1:
                        // line
                        if (AppInstallChecker.isInstalled(context, "jp.naver.line.android")) {
                            SocialShare.shareToLine(context, shareTitle, url);
                        } else {
                            ToastUtil.getInstance().show(activity, ResourceHelper.getString(context, "app_not_install_line"));
                        }

                        break;
                    case 2:
                        // twitter
                        if (AppInstallChecker.isInstalled(context, "com.twitter.android")) {
                            SocialShare.shareToTwitter(activity, shareTitle, url);
                        } else {
                            ToastUtil.getInstance().show(activity, ResourceHelper.getString(context, "app_not_install_twitter"));
                        }
                        break;
                    case 3:
                        // facebook
                        if (AppInstallChecker.isInstalled(context, "com.facebook.katana")) {
                            SocialShare.shareToFacebook(activity, shareTitle, url, null);
                        } else {
                            ToastUtil.getInstance().show(activity, ResourceHelper.getString(context, "app_not_install_facebook"));
                        }
                        break;
                }
            } catch (Exception e) {
                // A malformed data string ends here: the share is dropped and the user is not
                // told.
                e.printStackTrace();
            }
        }
    }

    /**
     * 渠道支付。
     *
     * @param activity
     * @param payInfo
     * @param callback
     */
    public void pay(Activity activity, PayInfo payInfo,
                    ChannelPayCallback callback) {

        if (payManager != null) {
            // Uses the role saved by saveRoleInfo, so the game should call saveRoleInfo before
            // paying; otherwise the role passed on is null.
            payManager.pay(activity, roleInfo, payInfo, callback);
        }
    }

    /**
     * 保存角色信息。
     *
     * @param activity
     * @param roleInfo
     */
    public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {

        // Only stored here, for the next pay call; nothing is sent anywhere.
        this.roleInfo = roleInfo;
    }

    /**
     * 设置游戏监听，主要接收一些要游戏自己响应的事件。
     *
     * @param actionListener
     */
    public void setGameActionListener(GameActionListener actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * 设置GameSDKAdListener。
     *
     * @param gameSDKAdListener
     */
    public void setGameSDKAdListener(GameSDKAdListener gameSDKAdListener) {

        // Not kept in this class; AdManager holds the listener.
        AdManager.getInstance().setGameSDKAdListener(gameSDKAdListener);
    }

    public void setGameSDKFacebookInviteListener(
            GameSDKFacebookInviteListener gameSDKFacebookInviteListener) {
        sdkExpand.setGameSDKFacebookInviteListener(gameSDKFacebookInviteListener);
    }

    public void setGameSDKFacebookLikeCountListener(
            GameSDKFBGetLikeCountListener gameSDKFBGetLikeCountListener) {
        sdkExpand.setGameSDKFacebookLikeCountListener(gameSDKFBGetLikeCountListener);
    }

    public void setGameSDKFacebookShareListener(
            GameSDKFacebookShareListener gameSDKFacebookShareListener) {
        sdkExpand.setGameSDKFacebookShareListener(gameSDKFacebookShareListener);
    }


    /**
     * 设置GoodsListener.
     *
     * @param gameSDKGoodsListener
     */
    public void setGameSDKGoodsListener(GameSDKGoodsListener gameSDKGoodsListener) {

        // The listener sits on the same PayManager that smGetGoodsInfo queries.
        payManager.setGoodsListener(gameSDKGoodsListener);
    }

    public void showFloatBall(Activity activity, boolean show) {
        FloatBallManager.getInstance().show(activity, show);
    }

    /**
     * 获取商品信息
     */
    public void smGetGoodsInfo() {
        if (payManager != null) {
            payManager.queryGoods();
        }
    }

    /**
     * Marks the start of a login for tracking, then turns AccountBinder's callbacks into
     * ChannelLoginCallback calls. A failure passes back the request with the error, success goes
     * through onLoginComplete, and regSuccess reports a registration.
     */
    private void performLogin(final LoginRequest request) {
        TrackingManager.getInstance().onLoginStart();

        try {
            AccountBinder.getInstance().login(activity, request, new LoginCallback() {

                @Override
                public void loginFail(int errorCode, String errorMessage) {
                    if (loginCallback != null) {
                        loginCallback.onLoginFailed(request, errorCode, errorMessage);
                    }
                }

                @Override
                public void loginSuccess() {
                    // 登录成功
                    onLoginComplete();
                }

                @Override
                public void regSuccess() {
                    if (loginCallback != null) {
                        loginCallback.onRegSuccess();
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the login is reported as a failure with code -999
            // and the exception message, and the loading indicator is hidden here.
            e.printStackTrace();
            LoadingManager.getInstance().hideLoading();

            if (loginCallback != null) {
                loginCallback.onLoginFailed(request, -999, e.getMessage());
            }
        }
    }

    /**
     * Same structure as performLogin, but failures go to onRegFailed and also show a toast to the
     * user.
     */
    private void performRegister(final LoginRequest request) {
        try {
            AccountBinder.getInstance().register(activity, request, new RegisterCallback() {

                @Override
                public void registerFail(int errorCode, String errorMessage) {
                    if (loginCallback != null) {
                        loginCallback.onRegFailed(request, errorCode, errorMessage);
                    }


                    // Code -20004 shows the localized network_unavailable text; every other
                    // failure shows the message it came with.
                    if (errorCode == -20004) {
                        ToastUtil.getInstance().show(activity, ResourceHelper.getString(context, "network_unavailable"));
                    } else {
                        ToastUtil.getInstance().show(activity, errorMessage);
                    }

                }

                @Override
                public void registerSuccess(LoginRequest request) {

                    // onRegSuccess comes first, then the same completion as a login, so the
                    // callback also receives onLoginSuccess.
                    if (loginCallback != null) {
                        loginCallback.onRegSuccess();
                    }

                    onLoginComplete();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown while starting the registration is reported as onRegFailed with
            // code -999, and the loading indicator is hidden here.
            LoadingManager.getInstance().hideLoading();

            if (loginCallback != null) {
                loginCallback.onRegFailed(request, -999, e.getMessage());
            }
        }
    }

    /**
     * 登录成功后显示浮空按钮
     */
    private void onLoginComplete() {
        // 关闭登录页面
        EventBus.getDefault().post(new EventMessage("close_login_dialog"));

        // Writing "true" makes the next login call skip the dialog and use autoLogin.
        SharedPrefsStore.getInstance().put(activity.getApplicationContext(), "ZendaNix", "auto_login", "true");

        // 登录成功，调用回调
        if (loginCallback != null) {
            loginCallback.onLoginSuccess();
        }

        // Tracking gets the account read from UserSession after login, then the login, active and
        // device reports are sent in that order.
        TrackingManager.getInstance().setAccount(activity, getAccount());
        TrackingManager.getInstance().reportLogin(context);
        TrackingManager.getInstance().reportActive(context);
        TrackingManager.getInstance().reportDevice(activity);

        // 通知首次显示浮空按钮
        EventBus.getDefault().post(new ShowFloatEvent("first_show_float"));

    }

    private String getAccount() {
        return UserSession.getInstance().getLoginAccount(activity);
    }

    /**
     * Applies server init data: float-ball config first, then the pay item order if the list is
     * present, then the simulator flags written to the "sim" preferences. A null list leaves the
     * pay items as they were. The writes use the stored context, so onCreate must have run.
     */
    void applyInitData(InitSdkDataBean.DataEntity DataEntity) {

        FloatBallManager.getInstance().applyConfig(DataEntity);

        if (payManager != null) {
            List<String> pswArray = DataEntity.getPsw_ord();
            if (pswArray != null) {
                payManager.setPayItems(pswArray);
            }
        }

        if (DataEntity.simulator_config != null) {
            SharedPrefsStore.getInstance().put(context, "sim", "guest_status", DataEntity.simulator_config.guestStatus);
            SharedPrefsStore.getInstance().put(context, "sim", "mg_status", DataEntity.simulator_config.mgStatus);
            SharedPrefsStore.getInstance().put(context, "sim", "email_status", DataEntity.simulator_config.emailStatus);
            SharedPrefsStore.getInstance().put(context, "sim", "lead_code_status", DataEntity.simulator_config.leadCodeStatus);
        }
    }

    public void appInit(Context context, JSONObject config) {
    }
}
