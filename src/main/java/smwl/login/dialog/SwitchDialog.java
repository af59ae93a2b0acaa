/*
 * The first step of a forgotten MG password: the account, and the code sent to the email bound to
 * it; the next step sets the new password.
 */
package smwl.login.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.zendanix.integrate.common.ui.SimpleDialog;

import app.shell.DialogLauncher;
import smwl.service.ServiceClient;

/**
 * Two-field page whose clicks all go through onViewClick. The send-code link asks ServiceClient to
 * send a reset code for the typed account. The confirm button closes this page and hands the
 * account and code on to DialogLauncher.showAuthDialog. dismiss also stops ServiceClient's
 * countdown.
 */
public class SwitchDialog extends SimpleDialog {
    private EditText accountEdit;
    private EditText codeEdit;

    public SwitchDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupPage() {
        setTitle(getString("retrieve_password"));
        accountEdit = (EditText) findView("ed_name_login_member");
        codeEdit = (EditText) findView("ed_email_code");
        findView("tv_send_code").setOnClickListener(this);
        findView("btn_sign_login_member").setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        String account = accountEdit.getText().toString();
        // The account is checked first for both buttons, so an empty account blocks sending a code
        // as well as confirming; the code is checked only on confirm.
        if (TextUtils.isEmpty(account)) {
            showToast(getString("forget_password_input_account_tips"));
        } else if (v.getId() == getViewId("tv_send_code")) {
            // The clicked view is cast to TextView for sendResetCode, so tv_send_code has to be a
            // TextView in the layout or this cast throws.
            ServiceClient.getInstance().sendResetCode(activity, account, (TextView) v);
        } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            showToast(getString("forget_password_input_code_tips"));
        } else {
            dismiss();
            DialogLauncher.showAuthDialog(activity, account, codeEdit.getText().toString());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ServiceClient.getInstance().stopCountdown();
    }

    @Override
    protected String getLayoutName() {
        return "sm_retrieve_pwd_input_account_layout";
    }
}
