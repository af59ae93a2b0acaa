/*
 * Binds and unbinds the logged-in user's login types, each through the task for its kind: an MG
 * account, an email, or a third-party account. Also loads what is bound.
 */
package smwl.manager;

import android.app.Activity;

import mobi.zendanix.integrate.account.api.BindInfoApi;
import mobi.zendanix.integrate.game.Constants;

import app.accountbind.AccountBindTask;
import app.accountbind.EmailBindTask;
import app.accountbind.OpenIdBindTask;
import app.bind.BindParams;
import app.shell.ToastUtil;
import smwl.callback.ApiCallback;
import smwl.listener.BindInfoCallback;
import smwl.task.ApiTask;
import user.session.UserSession;

/**
 * Lazily created singleton that picks a bind task by BindParams.bindType and forwards bind and
 * unbind to that task. It also loads the logged-in user's bound login types through BindInfoApi,
 * using the account and session stored in UserSession.
 */
public class AccountActionManager {
    private static AccountActionManager instance;

    public static synchronized AccountActionManager getInstance() {
        if (instance == null) {
            instance = new AccountActionManager();
        }
        return instance;
    }

    /**
     * MG and EMAIL each get their own task; any other bindType, including an unknown value, falls
     * back to OpenIdBindTask. A new task is made on every call, so no task state carries over
     * between calls.
     */
    private ApiTask taskFor(Activity activity, BindParams params) {
        if (params.bindType == Constants.BindType.MG) {
            return new AccountBindTask(activity);
        } else if (params.bindType == Constants.BindType.EMAIL) {
            return new EmailBindTask(activity);
        }
        return new OpenIdBindTask(activity);
    }

    public void bind(Activity activity, BindParams params) {
        taskFor(activity, params).bind(params);
    }

    public void unbind(Activity activity, BindParams params) {
        taskFor(activity, params).unbind(params);
    }

    /** Sends the proof (MG password or email code) that unbinds that login type. */
    public void submitBind(Activity activity, BindParams params) {
        // Goes through the same task choice as unbind, so the proof reaches the unbind call of the
        // task matching params.bindType.
        unbind(activity, params);
    }

    @SuppressWarnings("unchecked")
    public void loadBindInfo(final Activity activity, final BindInfoCallback callback) {
        BindInfoApi.Params params = new BindInfoApi.Params();
        params.loginAccount = UserSession.getInstance().getLoginAccount(activity);
        params.sessionId = UserSession.getInstance().getSessionKey(activity);
        new BindInfoApi().request(activity.getApplicationContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to BindInfoApi.Results; on failure the callback is never
                // called and only a toast shows the server's message.
                callback.onResult(((BindInfoApi.Results) result).data);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.getInstance().show(activity, msg);
            }
        });
    }

    public void getBindInfo(Activity activity, BindInfoCallback callback) {
        loadBindInfo(activity, callback);
    }
}
