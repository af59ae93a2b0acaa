/*
 * Runs Facebook login and account binding through the Facebook SDK, then passes the result on
 * according to actionType: to the server login via OtherLoginApi, or to the bind, unbind or
 * token-login managers. init must run before startLogin, since it creates the FacebookLogin whose
 * listener reports token changes. Activity lifecycle reaches this class as fb_resume, fb_pause and
 * fb_destroy events on the default EventBus, and these start and stop token tracking.
 * onActivityResult hands the SDK result to the callback manager, which in turn fires the listener.
 */
package login.channel;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.httputil.api.Api;
import mobi.zendanix.integrate.login.api.OtherLoginApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.bind.BindParams;
import smwl.event.EventMessage;
import smwl.facebook.FacebookLogin;
import smwl.facebook.LoginCallback;
import smwl.log.Logger;
import smwl.login.OAuthLoginChannel;
import smwl.manager.AccountActionManager;
import smwl.manager.AccountManager;
import smwl.request.LoginRequest;
import user.session.AccountBinder;
import user.session.UserSession;
import app.shell.AppContextHolder;
import app.shell.BindRemindManager;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;

public class FacebookLoginHandler extends OAuthLoginChannel {
    private FacebookLogin facebookLogin;

    /**
     * Registration is skipped when this instance is already registered, because EventBus throws on
     * a second registration of the same subscriber.
     */
    public FacebookLoginHandler(Activity activity, int bindType) {
        super(activity, bindType);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void onResume() {
        if (facebookLogin != null) {
            facebookLogin.startTokenTracking();
        } else {
            Logger.warn("resumeMethod() facebookLogin is null");
        }
    }

    /**
     * Delivered on the main thread; a null message or an unknown action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage msg) {
        if (null == msg) {
            return;
        }
        String fb_resume;
        String fb_destroy;
        String fb_pause;
        fb_resume = "fb_resume";
        fb_pause = "fb_pause";
        fb_destroy = "fb_destroy";
        if (fb_resume.equals(msg.type)) {
            onResume();
        } else if (fb_pause.equals(msg.type)) {
            onPause();
        } else if (fb_destroy.equals(msg.type)) {
            onDestroy();
        }
    }

    /**
     * Unregisters before stopping tracking, so no further lifecycle events reach this instance.
     */
    private void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (facebookLogin != null) {
            facebookLogin.stopTokenTracking();
        }
    }

    private void logOutFacebook() {
        Logger.info("Facebook Logout");
        LoginManager.getInstance().logOut();
    }

    private void onPause() {
        if (facebookLogin != null) {
            facebookLogin.stopTokenTracking();
        } else {
            Logger.warn("pauseMethod() facebookLogin is null");
        }
    }

    @Override
    protected Api createApi() {
        return new OtherLoginApi();
    }

    /**
     * Relies on init having set facebookLogin; the outcome arrives later through the listener's
     * onTokenChanged or onLoginFailed.
     */
    @Override
    protected void startLogin() {
        Logger.debug("Facebook doLogin()");
        facebookLogin.checkLoginStatus();
    }

    @Override
    protected void logout() {
        logOutFacebook();
    }

    @Override
    protected void init() {
        facebookLogin = new FacebookLogin(activity, new LoginCallback() {
            @Override
            public void onTokenChanged(AccessToken oldToken, AccessToken newToken) {
                Logger.info("Facebook Login onLoginStateChanged()");
                handleFacebookToken(activity, oldToken, newToken);
            }

            // Reports the failure according to the action: actionType 1 fails the login callback
            // with code -133 plus the SDK's code and message, 2 and 3 show the bind or unbind
            // failure toast, and any other value is silent.
            @Override
            public void onLoginFailed(int errorCode, String message) {
                if (actionType == Constants.Operation.LOGIN) {
                    if (loginCallback != null) {
                        loginCallback.loginFail(-133, "[Facebook] Login Error: " + errorCode + "/" + message);
                    }
                } else if (actionType == Constants.Operation.BIND) {
                    ToastUtil.getInstance().show(activity, ResourceHelper.getStringId(activity,"bind_fail"));
                } else if (actionType == Constants.Operation.UNBIND) {
                    ToastUtil.getInstance().show(activity, ResourceHelper.getStringId(activity,"unbind_fail"));
                }

            }
        });
    }

    /**
     * Reads token and openId from the loginRequest built in handleFacebookToken, so it is only
     * valid after that method has set it. inputId is fixed at "0" and the channel label at
     * facebook.
     */
    @Override
    protected OtherLoginApi.Params buildParams() {
        OtherLoginApi.Params params = new OtherLoginApi.Params();
        params.gameServerId = AccountBinder.getInstance().getGameServerId();
        params.token = loginRequest.token;
        params.openId = loginRequest.openId;
        params.inputId = "0";
        params.channelLabel = "facebook";
        return params;
    }

    @Override
    protected void onResponse(Object response) {
        OtherLoginApi.Results results = (OtherLoginApi.Results) response;
        onLoginSuccess(results);

    }

    /**
     * Clears any earlier loginRequest before passing the result to the SDK, so a new token creates
     * a fresh one; it always returns false.
     */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        {
            Logger.debug("Facebook Login handleActivityResult() requestCode = " + requestCode + ", resultCode = " + resultCode);
            loginRequest = null;
            facebookLogin.getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }

    /**
     * A null data field leaves the session untouched and shows no bind reminder.
     */
    protected void onLoginSuccess(OtherLoginApi.Results results) {
        if (results.data != null) {
            UserSession.getInstance().saveLogin(activity, results.data);
            BindRemindManager.getInstance().showBindRemind(activity, results.data.bindRemindPopup);
        }
    }

    /**
     * A null token, or FacebookLogin.isLoggedIn() being false, fails the login callback with code
     * -1 whatever the action. Otherwise actionType chooses the path: 1 builds a channel-2
     * LoginRequest from the user id and token and starts the server login, 2 binds and 3 unbinds
     * with the same id and token, and 4 logs in by token. Other values do nothing.
     */
    private void handleFacebookToken(Activity activity, AccessToken oldToken, AccessToken newToken) {
        AppContextHolder.setActivity(activity);
        if (newToken != null) {
            Logger.info("Facebook Login ApplicationId:" + newToken.getApplicationId());
            Logger.info("Facebook Login UserId:" + newToken.getUserId());
            Logger.info("Facebook Login Permissions:" + newToken.getPermissions());
            Logger.info("Facebook Login DeclinedPermissions:" + newToken.getDeclinedPermissions());
        }
        if (newToken == null || !FacebookLogin.isLoggedIn()) {
            if (loginCallback != null) {
                loginCallback.loginFail(-1, "[Facebook] Login Error: " + ResourceHelper.getStringId(activity,"login_failed"));
            }
        } else {
            if (actionType == Constants.Operation.LOGIN) {
                Logger.info("Facebook Login 示例平台验证: UserId = " + newToken.getUserId());
                loginRequest = new LoginRequest(Constants.ClientLoginType.FACEBOOK, newToken.getUserId(), newToken.getToken(), "");
                requestLogin();
            } else if (actionType == Constants.Operation.BIND) {
                AccountActionManager.getInstance().bind(activity, BindParams.create(Constants.BindType.FACEBOOK, newToken.getUserId(), newToken.getToken()));
            } else if (actionType == Constants.Operation.UNBIND) {
                AccountActionManager.getInstance().unbind(activity, BindParams.create(Constants.BindType.FACEBOOK, newToken.getUserId(), newToken.getToken()));
            } else if (actionType == Constants.Operation.VERIFY) {
                AccountManager.getInstance().loginWithToken(activity, 2, newToken.getUserId(), newToken.getToken());
            }
        }
    }
}
