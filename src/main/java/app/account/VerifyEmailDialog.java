/*
 * Verifies the user's stored email with a code as part of account deletion. The tip text names the
 * session email, a code is sent 500 ms after setup and can be resent by tapping the send-code
 * text, and a non-empty code is passed with this dialog to AccountManager.submitEmailCode. Back
 * from the header also posts a close request for the account dialog.
 */
package app.account;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.zendanix.integrate.common.ui.BaseDialog;
import mobi.zendanix.integrate.view.SmButton;

import smwl.manager.AccountManager;
import smwl.service.ServiceClient;
import user.session.UserSession;
import app.shell.MainThreadExecutor;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;

public class VerifyEmailDialog extends BaseDialog {
    private EditText codeInput;
    private TextView sendCodeView;

    public VerifyEmailDialog(Context context) {
        super(context);
    }


    @Override
    protected void setupViews() {
        setHeaderTitle(getResString("email") + getResString("verify"));
        codeInput = (EditText) findView("ed_pwd_login_member");
        sendCodeView = (TextView) findView("tv_code_bundle_email_verify");
        sendCodeView.setOnClickListener(this);
        TextView tipsView = (TextView) findView("tv_tips");
        String tips = getResString("email_verify_tips");
        // Every "xxx" in the tip resource is replaced with the email from UserSession.
        tips = tips.replace("xxx", UserSession.getInstance().getEmail(context));
        tipsView.setText(tips);

        SmButton btnSubmit = (SmButton) findView("btn_sign_login_member");
        btnSubmit.setOnClickListener(this);
        MainThreadExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No address is passed here; the code request goes through ServiceClient.sendCode
                // with just the activity and the send-code view.
                ServiceClient.getInstance().sendCode(activity, sendCodeView);
            }
        }, 500L);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getResId("btn_sign_login_member")) {
            // A blank code shows a toast and nothing is sent; input made only of spaces is not
            // treated as blank.
            String code = codeInput.getEditableText().toString();
            if (code.equals("")) {
                ToastUtil.getInstance().show(activity, ResourceHelper.getString(activity, "input_code"));
            } else {
                // The code is submitted together with this dialog, which stays open at this point.
                AccountManager.getInstance().submitEmailCode(activity, codeInput.getText().toString(), this);
            }
        } else if (v.getId() == getResId("tv_code_bundle_email_verify")) {
            ServiceClient.getInstance().sendCode(activity, sendCodeView);
        }
    }

    @Override
    protected void onBackAction() {
        dismiss();
        // Back also posts a close request for the account dialog, so the deletion flow is left
        // entirely.
        DialogLauncher.postCloseAccountDialog(activity);
    }

    @Override
    protected void onClose() {
        dismiss();
    }

    @Override
    protected String getLayoutName() {
        return "sm_verify_email_layout";
    }
}
