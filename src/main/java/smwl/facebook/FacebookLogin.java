/*
 * Drives Facebook SDK login for an activity and reports every outcome through a LoginCallback. The
 * constructor creates a CallbackManager and registers one login callback on the shared
 * LoginManager, so success, cancel and error all end at the caller's onTokenChanged or
 * onLoginFailed. checkLoginStatus first tries a silent status retrieval and falls back to an
 * interactive login asking for the email permission, whose result then reaches that same
 * registered callback. The token tracker only logs user ids, and the owner starts and stops it
 * explicitly.
 */
package smwl.facebook;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.LoginStatusCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import app.shell.EventReporter;
import smwl.log.Logger;

/**
 * Facebook 第三方登陆
 */
public class FacebookLogin {
    private Activity activity;
    private AccessTokenTracker tokenTracker;
    private CallbackManager callbackManager;
    /**
     * Receives every login outcome; all failures from this class are reported with code -1.
     */
    private LoginCallback loginCallback;

    public FacebookLogin(Activity activity, LoginCallback loginCallback) {
        this.activity = activity;
        this.loginCallback = loginCallback;
        initCallbacks();
    }

    /**
     * 初始化登陆回调，包括注册用户登陆过程回调和登陆状态回调
     */
    private void initCallbacks() {
        // The activity's results must be routed to this manager, obtained through
        // getCallbackManager, or none of the login callbacks below are invoked.
        callbackManager = CallbackManager.Factory.create();
        // User login callback
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLoginResult((LoginResult) o);
            }

            protected void handleLoginResult(LoginResult loginResult) {
                Logger.info("Facebook Login Success");
                // Passes null as the old token and reads the SDK's current token rather than the
                // token carried in loginResult.
                loginCallback.onTokenChanged(null, AccessToken.getCurrentAccessToken());
            }

            @Override
            public void onCancel() {
                Logger.info("Facebook Login Cancel");
                if (loginCallback != null)
                    loginCallback.onLoginFailed(-1, "onCancel()");
            }

            @Override
            public void onError(FacebookException error) {
                if (error != null) {
                    String info = getAppVersionInfo();
                    // Errors whose message is "Invalid Signature", in any letter case, are still
                    // logged and forwarded but not sent to the event reporter; all others are
                    // reported with the installed app version appended.
                    if (!"Invalid Signature".equalsIgnoreCase(error.getMessage()))
                        EventReporter.getInstance().report(activity, "facebook", error.getMessage() + info);
                    Logger.error("Facebook Login Error: " + error.toString());
                    if (loginCallback != null) {
                        loginCallback.onLoginFailed(-1, error.getMessage());
                    }
                }

                // When authorization failed while a token is still cached, logOut clears it and
                // checkLoginStatus retries, so the caller may receive onLoginFailed first and
                // onTokenChanged later.
                if (error instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                    checkLoginStatus();
                    Logger.debug("Facebook logout and re-login");
                }
            }
        });

        // Only logs the user ids of both tokens; nothing is forwarded to loginCallback from here.
        tokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                Logger.debug("onCurrentAccessTokenChanged");
                if (oldAccessToken != null) {
                    Logger.debug("oldAccessToken getUserId:" + oldAccessToken.getUserId());
                }
                if (currentAccessToken != null) {
                    Logger.debug("currentAccessToken getUserId:" + currentAccessToken.getUserId());
                }
            }
        };
    }

    /**
     * Facebook token是否有效。即判断token是否过期
     */
    public static boolean isLoggedIn() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return isTokenValid(token);
    }

    /**
     * 检查FacebooK当前登录状态。如果已经过期,会自动重新登录
     */
    public void checkLoginStatus() {
        // Runs asynchronously; its success path forwards the token with a null old token, just as
        // a fresh login does.
        LoginManager.getInstance().retrieveLoginStatus(activity.getApplicationContext(), new LoginStatusCallback() {
            @Override
            public void onCompleted(AccessToken accessToken) {
                Logger.info("FacebookLogin LoginStatusCallback.onCompleted(" + accessToken.getUserId() + ")");
                loginCallback.onTokenChanged(null, accessToken);
            }

            @Override
            public void onFailure() {
                Logger.info("FacebookLogin LoginStatusCallback.onFailure()");
                // Both failure paths fall back to an interactive login that requests only email;
                // its result arrives through the callback registered in initCallbacks, not here.
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email"));
            }

            @Override
            public void onError(Exception exception) {
                Logger.info("FacebookLogin LoginStatusCallback.onError(" + exception + ")");
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email"));
            }
        });
    }

    /**
     * Builds the suffix for error reports: empty when activity is null, " Facebook APP Version:
     * name(code) " when the Facebook app package is installed, and " APP NOT FOUND!" when it is
     * not.
     */
    private String getAppVersionInfo() {
        String info = "";
        if (activity != null) {
            int code = 0;
            String version = "";
            String packageName = "com.facebook.katana";
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                if (pi != null) {
                    version = pi.versionName;
                    code = pi.versionCode;
                    info = " Facebook APP Version: " + version + "(" + code + ") ";
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                info = " APP NOT FOUND!";
            }
        }
        return info;
    }

    /**
     * Pair with stopTokenTracking so the tracker stops listening for token changes once the owner
     * no longer needs them.
     */
    public void startTokenTracking() {
        tokenTracker.startTracking();
    }

    public void stopTokenTracking() {
        tokenTracker.stopTracking();
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * Facebook token是否有效
     *
     * @return 当前用户是否登录
     */
    public static boolean isTokenValid(AccessToken token) {
        // Returns false for a null token or one past its expiry, true otherwise.
        return token != null && !token.isExpired();
    }
}
