/*
 * Asks the signed-in user for a password and passes it to AccountManager.verifyPassword along with
 * this dialog. An empty field only shows a toast. The back button closes the dialog and reopens
 * the login dialog, while the close button and the system back key only dismiss it.
 */
package app.account;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import mobi.zendanix.integrate.common.ui.BaseDialog;
import mobi.zendanix.integrate.view.SmButton;

import smwl.manager.AccountManager;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;

public class PasswordVerifyDialog extends BaseDialog {
    private EditText passwordInput;

    public PasswordVerifyDialog(Context context) {
        super(context);

    }

    @Override
    protected void initView() {
        setTitleText(getResString("mg_bundle_username") + getResString("verify"));
        passwordInput = (EditText) findView("ed_pwd_login_member");
        SmButton enter_verify = (SmButton) findView("btn_sign_login_member");
        enter_verify.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        // The verify button is matched by the same layout resource name that initView used to find
        // it and register this dialog as its click listener.
        if (view.getId() == getViewId("btn_sign_login_member")) {
            String pwd = passwordInput.getEditableText().toString();
            // Only an exactly empty string is rejected, so input made only of spaces still goes on
            // to verification.
            if (pwd.equals("")) {
                ToastUtil.getInstance().show(activity, ResourceHelper.getString(activity, "password_unable_blank"));
                return;
            }
            // Verification is handed to AccountManager, and this method does not dismiss the
            // dialog itself.
            AccountManager.getInstance().verifyPassword(activity, passwordInput.getText().toString(), this);
        }
    }

    @Override
    protected String getLayoutName() {
        return "sm_verify_mg_layout";
    }

    @Override
    protected void onBackClick() {
        dismiss();
        DialogLauncher.showRegisterDialog(activity);
    }

    @Override
    protected void onCloseClick() {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }
}
