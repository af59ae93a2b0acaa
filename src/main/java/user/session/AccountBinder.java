/*
 * Carries out the login requests the login screens post, and the binds the account screens ask
 * for, each through the channel for its login type: MG accounts and lead codes, email codes,
 * Google and Facebook sign-in, and the session of the last login for auto-login. The sign-in that
 * is running gets the activity results, and hears of the activity's pause, resume and release.
 */
package user.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.httputil.api.Api;
import mobi.zendanix.integrate.login.api.RegisterApi;
import mobi.zendanix.integrate.login.api.SessionLoginApi;
import mobi.zendanix.integrate.login.bean.LoginData;

import org.greenrobot.eventbus.EventBus;

import app.bind.BindParams;
import app.shell.AccountHistory;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;
import app.shell.SharedPrefsStore;
import app.shell.ToastUtil;
import login.channel.EmailLoginHandler;
import login.channel.FacebookLoginHandler;
import login.channel.GoogleLoginHandler;
import login.channel.MgLoginHandler;
import smwl.account.LoginGate;
import smwl.callback.LoginCallback;
import smwl.callback.RegisterCallback;
import smwl.event.EventMessage;
import smwl.login.DirectLoginChannel;
import smwl.login.OAuthLoginChannel;
import smwl.manager.AccountActionManager;
import smwl.request.LoginRequest;

/**
 * Holds one shared instance for the whole app, so the sign-in started by one call is the one that
 * later gets activity results, logout and release. The activity field is the last one passed to
 * autoLogin, login, register or bind.
 */
public class AccountBinder {
    private static AccountBinder instance;
    /**
     * Read by connect to decide between logging in and binding; while it is null, connect always
     * asks for a login.
     */
    private Activity activity;
    /** The third-party sign-in waiting for its activity result. */
    private OAuthLoginChannel oauthChannel;
    /**
     * Set only for Twitter; each Twitter sign-in replaces it, so activity results reach only the
     * newest client.
     */
    private TwitterAuthClient twitterAuthClient;

    /**
     * Created lazily on first use; synchronized so two threads asking at once still share one
     * instance.
     */
    public static synchronized AccountBinder getInstance() {
        if (instance == null) {
            instance = new AccountBinder();
        }
        return instance;
    }

    public String getGameServerId() {
        return Conf.gameServerId;
    }

    /** Logs the last account in again with its session; the prompt shown meanwhile lets the player switch. */
    public void autoLogin(Activity activity) {
        this.activity = activity;
        // With no saved login data, or data without a session key, the login chooser opens.
        // Otherwise the switch dialog opens with the stored username. No login request is sent
        // from here.
        LoginData data = UserSession.getInstance().getLoginData(activity);
        if (data == null || data.sessionKey == null) {
            DialogLauncher.showLoginChooser(activity);
        } else {
            DialogLauncher.showSwitchDialog(activity, data.username);
        }
    }

    public void login(final Activity activity, final LoginRequest request, final LoginCallback callback) {
        this.activity = activity;
        // MG and lead-code logins share one handler, email and session logins each have their own,
        // and any other type is handed to startOAuth, which decides between Google, Facebook,
        // Twitter and failure.
        switch (request.loginType) {
            case Constants.ClientLoginType.MG:
            case Constants.ClientLoginType.LEAD_CODE:
                new MgLoginHandler(activity).login(request, new LoginCallback() {
                    @Override
                    public void loginFail(int code, String msg) {
                        callback.loginFail(code, msg);
                    }

                    @Override
                    public void loginSuccess() {
                        // The typed account and credential reach the account history only after
                        // the server accepts them, so a failed login leaves the history unchanged.
                        AccountHistory.save(activity, request.account, request.credential);
                        callback.loginSuccess();
                    }

                    @Override
                    public void regSuccess() {
                        callback.regSuccess();
                    }
                });
                break;
            case Constants.ClientLoginType.EMAIL:
                new EmailLoginHandler(activity).login(request, callback);
                break;
            case Constants.ClientLoginType.SESSION:
                // A new session channel is built for each call, with the request's credential sent
                // as the session key.
                sessionChannel(activity).login(request, callback);
                break;
            default:
                startOAuth(activity, request.loginType, request.actionType, callback);
                break;
        }
    }

    public void register(final Activity activity, final LoginRequest request, final RegisterCallback callback) {
        this.activity = activity;
        // Registration reuses the login channel's flow with the register API. Its success and
        // failure are mapped onto the RegisterCallback, and the channel's regSuccess is dropped.
        new DirectLoginChannel(activity) {
            @Override
            protected Api createApi() {
                return new RegisterApi();
            }

            @Override
            protected Object buildParams(LoginRequest loginRequest) {
                RegisterApi.Params params = new RegisterApi.Params();
                params.loginAccount = loginRequest.account;
                params.password = loginRequest.credential;
                // The device model string from the platform goes with the registration.
                params.deviceType = Build.MODEL;
                return params;
            }

            @Override
            protected void onResponse(Object response) {
                // The new account's login data is stored as the current session, and the typed
                // account and password are added to the history.
                UserSession.getInstance().saveLogin(activity, ((RegisterApi.Results) response).data);
                AccountHistory.save(activity, request.account, request.credential);
            }
        }.login(request, new LoginCallback() {
            @Override
            public void loginFail(int code, String msg) {
                callback.registerFail(code, msg);
            }

            @Override
            public void loginSuccess() {
                // Recorded before the caller hears of success.
                LoginGate.getInstance().recordRegistration(activity);
                callback.registerSuccess(request);
            }

            @Override
            public void regSuccess() {
            }
        });
    }

    /**
     * Used for auto-login by session: the request's account plus the session key the player last
     * logged in with.
     */
    private DirectLoginChannel sessionChannel(final Activity activity) {
        return new DirectLoginChannel(activity) {
            @Override
            protected Api createApi() {
                return new SessionLoginApi();
            }

            @Override
            protected Object buildParams(LoginRequest loginRequest) {
                SessionLoginApi.Params params = new SessionLoginApi.Params();
                params.loginAccount = loginRequest.account;
                params.sessionKey = loginRequest.credential;
                return params;
            }

            @Override
            protected void onResponse(Object response) {
                UserSession.getInstance().saveLogin(activity, ((SessionLoginApi.Results) response).data);
            }
        };
    }

    /** Google or Facebook sign-in for a login (1), bind (2), unbind (3) or verification (4). */
    private void startOAuth(Activity activity, int loginType, int actionType, LoginCallback callback) {
        // Google and Facebook become the current oauthChannel and start below. Twitter goes its
        // own way and leaves oauthChannel unchanged. Every other type ends at once.
        if (loginType == Constants.ClientLoginType.GOOGLE) {
            oauthChannel = new GoogleLoginHandler(activity, Conf.googleClientId, actionType);
        } else if (loginType == Constants.ClientLoginType.FACEBOOK) {
            oauthChannel = new FacebookLoginHandler(activity, actionType);
        } else if (loginType == Constants.ClientLoginType.TWITTER) {
            bindTwitter(activity, actionType);
            return;
        } else {
            // LINE and Yahoo have no sign-in handler
            if (callback != null) {
                callback.loginFail(-1, ResourceHelper.getString(activity, "login_failed"));
            } else {
                ToastUtil.getInstance().show(activity, ResourceHelper.getString(activity, "bind_fail"));
            }
            return;
        }
        // The callback may be null here when connect started a bind.
        oauthChannel.start(callback);
    }

    public void bind(Activity activity, LoginRequest request, LoginCallback callback) {
        this.activity = activity;
        startOAuth(activity, request.loginType, request.actionType, callback);
    }

    /** A row of the login-type list: it logs in while nobody is logged in, and binds otherwise. */
    private void connect(int loginType) {
        // Binds only when an activity has been seen and a session exists. Otherwise it posts a
        // login_event with a LOGIN request, for whichever screen listens on EventBus to carry out.
        if (activity != null && UserSession.getInstance().isLoggedIn(activity)) {
            startOAuth(activity, loginType, Constants.Operation.BIND, null);
        } else {
            EventBus.getDefault().post(new EventMessage("login_event", new LoginRequest(loginType, Constants.Operation.LOGIN)));
        }
    }

    public void bindGoogle() {
        connect(Constants.ClientLoginType.GOOGLE);
    }

    public void bindFacebook() {
        connect(Constants.ClientLoginType.FACEBOOK);
    }

    public void bindTwitter() {
        connect(Constants.ClientLoginType.TWITTER);
    }

    public void bindLine() {
        connect(Constants.ClientLoginType.LINE);
    }

    public void bindYahoo() {
        connect(Constants.ClientLoginType.YAHOO);
    }

    /** Twitter's sign-in gives a token and its secret, which bind (or unbind) the account. */
    private void bindTwitter(final Activity activity, final int actionType) {
        // A fresh client per sign-in; onActivityResult forwards results to this newest one.
        twitterAuthClient = new TwitterAuthClient();
        twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The Twitter user id becomes a string and is sent with the token; the token
                // secret is set on the params separately.
                BindParams params = BindParams.create(Constants.BindType.TWITTER,
                        String.valueOf(result.data.getUserId()), result.data.getAuthToken().token);
                params.tokenSecret = result.data.getAuthToken().secret;
                // Only UNBIND unbinds; every other action type, login included, binds.
                if (actionType == Constants.Operation.UNBIND) {
                    AccountActionManager.getInstance().unbind(activity, params);
                } else {
                    AccountActionManager.getInstance().bind(activity, params);
                }
            }

            @Override
            public void failure(TwitterException e) {
                ToastUtil.getInstance().show(activity, ResourceHelper.getString(activity, "bind_fail"));
            }
        });
    }

    public void logout(Activity activity) {
        UserSession.getInstance().clearLogin(activity);
        // Stored as the string "false" under the ZendaNix preferences, so the next start does not
        // log in on its own.
        SharedPrefsStore.getInstance().put(activity.getApplicationContext(), "ZendaNix", "auto_login", "false");
        // The third-party session is signed out and dropped so a later result or logout does not
        // reach it; the Twitter client is kept.
        if (oauthChannel != null) {
            oauthChannel.signOut();
            oauthChannel = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results go to both clients; each decides whether the request code is its own.
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
        // The channel returns true once its sign-in result is usable, and only then is the server
        // login sent.
        if (oauthChannel != null && oauthChannel.onActivityResult(activity, requestCode, resultCode, data)) {
            oauthChannel.requestLogin();
        }
    }

    public void onPause() {
        // These lifecycle calls only post events; the Facebook side listens for them, so this
        // class holds no Facebook state.
        EventBus.getDefault().post(new EventMessage("fb_pause"));
    }

    public void onResume() {
        EventBus.getDefault().post(new EventMessage("fb_resume"));
    }

    public void release() {
        EventBus.getDefault().post(new EventMessage("fb_destroy"));
        // Dropped so later activity results are ignored until a new sign-in starts.
        oauthChannel = null;
    }
}
