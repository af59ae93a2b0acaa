/*
 * A login through a third-party sign-in (Google, Facebook). actionType says what the signed-in
 * account is for: 1 log in, 2 bind, 3 unbind, 4 verify by token. start() prepares the sign-in and
 * opens it; its result comes back through onActivityResult, and requestLogin then logs the account
 * in with the server, the callback hearing loginSuccess or loginFail.
 */
package smwl.login;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.integrate.httputil.api.Api;

import app.shell.LoadingManager;
import smwl.callback.ApiCallback;
import smwl.callback.LoginCallback;
import smwl.request.LoginRequest;

public abstract class OAuthLoginChannel {
    protected Activity activity;
    protected int actionType;
    protected LoginRequest loginRequest;
    protected LoginCallback loginCallback;

    public OAuthLoginChannel(Activity activity, int actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    protected abstract Api createApi();

    protected abstract void init();

    protected abstract void startLogin();

    protected abstract void logout();

    protected abstract Object buildParams();

    protected abstract void onResponse(Object response);

    /** True when the result holds a signed-in account to log in with requestLogin. */
    public abstract boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void start(LoginCallback callback) {
        this.loginCallback = callback;
        init();
        startLogin();
    }

    public void signOut() {
        logout();
    }

    @SuppressWarnings("unchecked")
    public void requestLogin() {
        LoadingManager.getInstance().showLoading(activity);
        createApi().request(activity.getApplicationContext(), buildParams(), new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                LoadingManager.getInstance().hideLoading();
                onResponse(result);
                if (loginCallback != null) {
                    loginCallback.loginSuccess();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                LoadingManager.getInstance().hideLoading();
                if (loginCallback != null) {
                    loginCallback.loginFail(code, msg);
                }
            }
        });
    }
}
