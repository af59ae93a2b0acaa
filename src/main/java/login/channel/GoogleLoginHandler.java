/*
 * Runs Google Sign-In for login, binding and unbinding. init builds a sign-in client for the given
 * clientId that asks for email, profile and an ID token. startLogin launches the sign-in screen
 * with request code 91000. onActivityResult reads the account from the returned intent and,
 * depending on actionType, prepares a server login or calls the bind, unbind or token-login
 * managers. A successful server response saves the session through UserSession.
 */
package login.channel;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.httputil.api.Api;
import mobi.zendanix.integrate.login.api.OtherLoginApi;

import app.bind.BindParams;
import smwl.error.ErrorMessageParser;
import smwl.log.Logger;
import smwl.login.OAuthLoginChannel;
import smwl.manager.AccountActionManager;
import smwl.manager.AccountManager;
import smwl.request.LoginRequest;
import user.session.AccountBinder;
import user.session.UserSession;
import app.shell.BindRemindManager;
import app.shell.EventReporter;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;

public class GoogleLoginHandler extends OAuthLoginChannel {
    private GoogleSignInClient signInClient;
    /**
     * OAuth client id passed to requestIdToken, so the returned ID token is issued for it.
     */
    private String clientId;

    public GoogleLoginHandler(Activity activity, String clientId, int bindType) {
        super(activity, bindType);
        this.clientId = clientId;
    }

    /**
     * Sign-out is asynchronous; once it completes, revokeGoogleAccess also drops the app's granted
     * access.
     */
    private void signOutGoogle() {
        signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                Logger.info("谷歌登出成功");
                revokeGoogleAccess(activity);
            }
        });
    }

    @Override
    protected Api createApi() {
        return new OtherLoginApi();
    }

    /**
     * For any action other than login, the previous Google account is signed out first, but the
     * sign-in intent is launched right away without waiting for that to finish. init must have
     * run, since signInClient is created there.
     */
    @Override
    protected void startLogin() {
        if (actionType != 1) {
            signOutGoogle();
        }
        Logger.info("Google doLogin()");
        Intent signInIntent = signInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, 91000);
    }

    @Override
    protected void logout() {
        signOutGoogle();
    }

    @Override
    protected void init() {
        Logger.info("初始化google登录GOOGLE_CLIENT_ID=" + clientId);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(clientId)
                .requestProfile()
                .build();
        signInClient = GoogleSignIn.getClient(activity, gso);
        Logger.info("初始化google登录结束");
    }

    /**
     * Unlike the Facebook channel, no inputId is set. Token and openId come from the loginRequest
     * that onActivityResult stores.
     */
    @Override
    protected OtherLoginApi.Params buildParams() {
        OtherLoginApi.Params params = new OtherLoginApi.Params();
        params.gameServerId = AccountBinder.getInstance().getGameServerId();
        params.token = loginRequest.token;
        params.openId = loginRequest.openId;
        params.channelLabel = "google";
        return params;
    }

    @Override
    protected void onResponse(Object response) {
        OtherLoginApi.Results results = (OtherLoginApi.Results) response;
        onLoginSuccess(results);

    }

    /**
     * Handles only request code 91000. It returns true only after a successful sign-in with
     * actionType 1, when it has stored a channel-3 LoginRequest holding the account id and ID
     * token for buildParams; every other path returns false. getResult throws ApiException when
     * sign-in failed.
     */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 91000) {
            Logger.debugWithTag("【 Callback 】", getClass().getName() + ".handleActivityResult() requestCode = GOOGLE_LOGIN ");
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String openId = account.getId();
                String token = account.getIdToken();
                Logger.debugWithTag(" ", "谷歌登录成功 userid=" + openId);
                if (actionType == Constants.Operation.LOGIN) {
                    loginRequest = new LoginRequest(Constants.ClientLoginType.GOOGLE, openId, token, "");
                    return true;
                } else if (actionType == Constants.Operation.BIND) {
                    AccountActionManager.getInstance().bind(activity, BindParams.create(Constants.BindType.GOOGLE, openId, token));
                } else if (actionType == Constants.Operation.UNBIND) {
                    AccountActionManager.getInstance().unbind(activity, BindParams.create(Constants.BindType.GOOGLE, openId, token));
                } else if (actionType == Constants.Operation.VERIFY) {
                    AccountManager.getInstance().loginWithToken(activity, 3, openId, token);
                }
            } catch (ApiException e) {
                // Codes 12501 and 16 are treated as the user cancelling: they are logged only,
                // with no callback or toast.
                if (e.getStatusCode() == 12501 || e.getStatusCode() == 16) {
                    Logger.debugWithTag(" ", "用户取消登录");
                } else if (e.getStatusCode() == 12502) {
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity.getApplicationContext());
                    String message = "";
                    if (account != null) {
                        message = ", last sign-in account: " + account.getEmail();
                        Logger.debugWithTag(" ", e.getStatusCode() + message);
                    }
                } else if (e.getStatusCode() == 12500) {
                    Logger.debugWithTag(" ", "Google 登录出现 SIGN_IN_FAILED，重试可解决问题");
                } else if (e.getStatusCode() == 8) {
                    Logger.debugWithTag(" ", "Google 登录出现 INTERNAL_ERROR，重试可解决问题");
                } else if (e.getStatusCode() == 7) {
                    Logger.debugWithTag(" ", "Google 登录出现 NETWORK_ERROR，重试可解决问题");
                } else {
                    // Any other status fails according to the action: actionType 1 calls loginFail
                    // with -133, and 2 and 3 show the bind or unbind failure toast. The parsed
                    // error is then logged and reported to EventReporter under the google label.
                    Logger.errorWithTag("【 Exception!!! 】", "handleActivityResult()", e);
                    if (actionType == Constants.Operation.LOGIN) {
                        if (loginCallback != null) {
                            loginCallback.loginFail(-133, "[Google] Login Error: " + e.getStatusCode() + "/" + ErrorMessageParser.getInstance().parse(e));
                        }
                    } else if (actionType == Constants.Operation.BIND) {
                        ToastUtil.getInstance().show(activity, ResourceHelper.getStringId(activity,"bind_fail"));
                    } else if (actionType == Constants.Operation.UNBIND) {
                        ToastUtil.getInstance().show(activity, ResourceHelper.getStringId(activity,"unbind_fail"));
                    }
                    Logger.info("signInResult:failed " + ErrorMessageParser.getInstance().parse(e));
                    String error = ErrorMessageParser.getInstance().parse(e);
                    EventReporter.getInstance().report(activity, "google", error);
                }
                // SIGN_IN_FAILED, INTERNAL_ERROR and NETWORK_ERROR end a login as failed too, so
                // its caller hears the outcome and the player can try again.
                if (actionType == 1 && loginCallback != null && (e.getStatusCode() == 12500 || e.getStatusCode() == 8 || e.getStatusCode() == 7)) {
                    loginCallback.loginFail(-133, "[Google] Login Error: " + e.getStatusCode() + "/" + ErrorMessageParser.getInstance().parse(e));
                }
            }
        }
        return false;
    }

    /**
     * Does nothing when the response has no data.
     */
    protected void onLoginSuccess(OtherLoginApi.Results results) {
        if (results.data != null) {
            UserSession.getInstance().saveLogin(activity, results.data);
            BindRemindManager.getInstance().showBindRemind(activity, results.data.bindRemindPopup);
        }
    }

    /**
     * Completion is only logged; the revoke result is not checked.
     */
    private void revokeGoogleAccess(Activity context) {
        signInClient.revokeAccess()
                .addOnCompleteListener(context, new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        Logger.info("断开连接成功");
                    }
                });
    }
}
