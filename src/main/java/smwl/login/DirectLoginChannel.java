/*
 * A login that the server checks at once from what the player typed (account and password, email
 * and code). The subclass names the API, builds its params from the request and stores the reply;
 * the callback then hears loginSuccess, or loginFail with the server's code and message.
 */
package smwl.login;

import android.app.Activity;

import mobi.zendanix.integrate.httputil.api.Api;

import app.shell.LoadingManager;
import smwl.callback.ApiCallback;
import smwl.callback.LoginCallback;
import smwl.request.LoginRequest;

public abstract class DirectLoginChannel {
    protected Activity activity;
    protected LoginRequest loginRequest;
    protected LoginCallback loginCallback;

    public DirectLoginChannel(Activity activity) {
        this.activity = activity;
    }

    protected abstract Api createApi();

    protected abstract Object buildParams(LoginRequest request);

    protected abstract void onResponse(Object response);

    @SuppressWarnings("unchecked")
    public void login(LoginRequest request, LoginCallback callback) {
        this.loginRequest = request;
        this.loginCallback = callback;
        LoadingManager.getInstance().showLoading(activity);
        createApi().request(activity.getApplicationContext(), buildParams(request), new ApiCallback() {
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
