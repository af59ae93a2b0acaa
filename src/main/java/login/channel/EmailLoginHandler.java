/*
 * Logs in with an email address and an email code through EmailLoginApi, using the request fields
 * the base channel supplies. On success it saves the session and records the login in both account
 * histories.
 */
package login.channel;

import android.app.Activity;

import mobi.zendanix.integrate.httputil.api.Api;
import mobi.zendanix.integrate.login.api.EmailLoginApi;
import mobi.zendanix.integrate.login.bean.LoginData;

import smwl.callback.LoginCallback;
import smwl.login.DirectLoginChannel;
import smwl.request.LoginRequest;
import user.session.AccountBinder;
import user.session.UserSession;
import app.shell.AccountHistory;

public class EmailLoginHandler extends DirectLoginChannel {

    public EmailLoginHandler(Activity activity) {
        super(activity);
    }

    @Override
    protected Api createApi() {
        return new EmailLoginApi();
    }

    /**
     * request.account is sent as the email and request.credential as the code; the game server id
     * comes from AccountBinder.
     */
    @Override
    protected EmailLoginApi.Params buildParams(LoginRequest request) {
        EmailLoginApi.Params params = new EmailLoginApi.Params();
        params.gameServerId = AccountBinder.getInstance().getGameServerId();
        params.email = request.account;
        params.emailCode = request.credential;
        params.type = request.type;
        return params;
    }

    @Override
    protected void onResponse(Object response) {
        EmailLoginApi.Results results = (EmailLoginApi.Results) response;
        onLoginSuccess(results);
    }

    /**
     * Saves the session before recording history. The registration callback fires only when the
     * request type is 1 and the server marks the result with isReg "1", so a login to an existing
     * account gets no regSuccess.
     */
    protected void onLoginSuccess(EmailLoginApi.Results results) {
        LoginData loginData = results.data;
        UserSession.getInstance().saveLogin(activity, loginData);
        AccountHistory.saveEmailAccount(activity, loginRequest.account);
        AccountHistory.saveAccount(activity, loginData.loginAccount, loginData.sessionKey, loginData.username);
        if (loginRequest != null && loginRequest.type == 1 && "1".equals(loginData.isReg)) {
            LoginCallback callback = loginCallback;
            if (callback != null) {
                callback.regSuccess();
            }
        }

    }
}
