/*
 * Changes the logged-in MG account's password. On success the player is told, the saved password
 * follows, and the dialog closes; otherwise the server's message is shown and the dialog stays.
 */
package smwl.password;

import android.app.Activity;
import android.app.Dialog;

import mobi.zendanix.integrate.account.api.UpdatePasswordApi;

import app.shell.AccountHistory;
import app.shell.LoadingManager;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;
import smwl.callback.ApiCallback;
import user.session.UserSession;

/**
 * Kept as one lazily made instance that holds no state of its own, so each call works only from
 * its arguments and the stored session.
 */
public class PasswordService {
    private static PasswordService instance;

    /**
     * Synchronized so two threads asking at once can't each create an instance.
     */
    public static synchronized PasswordService getInstance() {
        if (instance == null) {
            instance = new PasswordService();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public void updatePassword(final Activity activity, final Dialog dialog, String oldPassword, final String newPassword) {
        // The account and session key come from the stored session, so a player must already be
        // logged in; the typed old password goes as given for the server to check.
        final UpdatePasswordApi.Params params = new UpdatePasswordApi.Params();
        params.loginAccount = UserSession.getInstance().getLoginAccount(activity);
        params.sessionId = UserSession.getInstance().getSessionKey(activity);
        params.oldPassword = oldPassword;
        params.newPassword = newPassword;
        // The loading indicator shown here is hidden in both callbacks, so either outcome ends it.
        LoadingManager.getInstance().showLoading(activity);
        new UpdatePasswordApi().request(activity.getApplicationContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                LoadingManager.getInstance().hideLoading();
                // The saved password is replaced only after the server accepts the change. It is
                // keyed by the MG account from the login data, so a later login from history uses
                // the new one.
                AccountHistory.save(activity, UserSession.getInstance().getLoginData(activity).mgAccount, newPassword);
                ToastUtil.getInstance().show(activity, ResourceHelper.getString(activity, "change_password_success"));
                dialog.dismiss();
            }

            @Override
            public void onFail(int code, String msg) {
                LoadingManager.getInstance().hideLoading();
                // The dialog stays open on failure so the player can correct the input and try
                // again.
                ToastUtil.getInstance().show(activity, msg);
            }
        });
    }
}
