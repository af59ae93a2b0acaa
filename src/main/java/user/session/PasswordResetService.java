/*
 * Sets a new password for a forgotten MG account, proven by the code emailed for it. Both entries
 * must match; on success the reset dialog gives way to the success page.
 */
package user.session;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import mobi.zendanix.integrate.login.api.ResetPasswordApi;

import app.shell.AccountHistory;
import app.shell.DialogLauncher;
import app.shell.LoadingManager;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;
import smwl.callback.ApiCallback;

/**
 * One shared instance, created lazily under a lock.
 */
public class PasswordResetService {
    private static PasswordResetService instance;

    public static synchronized PasswordResetService getInstance() {
        if (instance == null) {
            instance = new PasswordResetService();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public void resetPassword(final Activity activity, final Dialog dialog, final String account, final String password,
                              String again, String code) {
        // Checked in order: a blank password is reported before any mismatch, and neither case
        // reaches the server.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.getInstance().show(activity, ResourceHelper.getString(activity, "new_password_unable_blank"));
            return;
        }
        if (!password.equals(again)) {
            ToastUtil.getInstance().show(activity, ResourceHelper.getString(activity, "forget_password_inconsistent"));
            return;
        }
        ResetPasswordApi.Params params = new ResetPasswordApi.Params();
        params.loginAccount = account;
        params.password = password;
        params.code = code;
        LoadingManager.getInstance().showLoading(activity);
        // Uses the application context for the request, while the toasts, the dialog and the
        // loading view use the activity.
        new ResetPasswordApi().request(activity.getApplicationContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                LoadingManager.getInstance().hideLoading();
                // The history keeps the new password, so the stored login matches the reset.
                AccountHistory.save(activity, account, password);
                dialog.dismiss();
                DialogLauncher.showServiceDialog(activity);
            }

            @Override
            public void onFail(int code, String msg) {
                LoadingManager.getInstance().hideLoading();
                ToastUtil.getInstance().show(activity, msg);
            }
        });
    }
}
