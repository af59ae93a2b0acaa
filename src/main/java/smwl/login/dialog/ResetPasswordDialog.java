/*
 * Final step of password recovery. It keeps the username and verification code from the earlier
 * step and, on submit, hands them with both typed passwords and this dialog to
 * PasswordResetService.resetPassword.
 */
package smwl.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import mobi.zendanix.integrate.common.ui.SimpleDialog;
import mobi.zendanix.integrate.view.SmButton;

import user.session.PasswordResetService;
import app.shell.DialogLauncher;

public class ResetPasswordDialog extends SimpleDialog {
    /**
     * Assigned in setupPage, where the commit button listener is also set.
     */
    EditText newPwdEdit, confirmPwdEdit;
    private String username, verifyCode;

    public ResetPasswordDialog(Context context, String name, String code) {
        super(context);
        this.username = name;
        this.verifyCode = code;
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getViewId("btn_commit_reset")) {
            // No comparison or emptiness check happens here; both entries go through unchanged.
            PasswordResetService.getInstance().resetPassword(activity, this, username, newPwdEdit.getText().toString(), confirmPwdEdit.getText().toString(), verifyCode);
        }
    }

    @Override
    protected void onBack() {
        dismiss();
    }

    @Override
    protected void setupPage() {
        setTitle(getString("retrieve_password"));
        newPwdEdit = (EditText) findView("ed_pwd_reset1");
        confirmPwdEdit = (EditText) findView("ed_pwd_reset2");

        SmButton commitBtn = (SmButton) findView("btn_commit_reset");
        commitBtn.setOnClickListener(this);
    }

    /**
     * Cancelling dismisses and then opens the coupon dialog, while onBack only dismisses.
     */
    @Override
    protected void onCancel() {
        dismiss();
        DialogLauncher.showCouponDialog(activity);
    }

    @Override
    protected String getLayoutName() {
        return "sm_reset_pwd_layout";
    }
}
