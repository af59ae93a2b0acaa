/*
 * Binds a new email address for verification with customer service. The user enters an address,
 * requests a code sent to it, and submits the address and code to AccountManager.bindEmail
 * together with this dialog. The dialog registers on EventBus in onCreate, closes on a
 * "close_bind_dialog" message, and on every dismissal unregisters and stops the send-code
 * countdown.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.zendanix.integrate.common.ui.BaseDialog;
import mobi.zendanix.integrate.view.SmButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import smwl.event.EventMessage;
import smwl.manager.AccountManager;
import smwl.service.ServiceClient;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;

public class BindEmailDialog extends BaseDialog {
    private EditText emailInput;
    private EditText codeInput;
    private TextView sendCodeView;

    public BindEmailDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getResId("tv_code_bundle_email_verify")) {
            // A code cannot be requested without an address; only the empty string is rejected, so
            // any other text is sent as given.
            if (emailInput.getText().toString().equals("")) {
                ToastUtil.getInstance().show(activity, getResString("please_email"));
            } else {
                ServiceClient.getInstance().sendCodeTo(activity, emailInput.getText().toString(), sendCodeView);
            }

        } else if (v.getId() == getResId("btn_bundle_email")) {
            String code = codeInput.getText().toString();
            String email = emailInput.getText().toString();
            // The email is checked before the code, so with both fields blank only the email toast
            // appears.
            if (emailInput.getText().toString().equals("")) {
                ToastUtil.getInstance().show(activity, getResString("please_email"));
            } else if (code.equals("")) {
                showTips(ResourceHelper.getString(activity, "forget_password_input_code_tips"));
            } else {
                AccountManager.getInstance().bindEmail(activity, email, code,this);
            }
        }
    }

    @Override
    protected void onBackAction() {
        dismiss();
        // Back also posts a close request for the account dialog, so the whole flow closes.
        DialogLauncher.postCloseAccountDialog(activity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
        // The ServiceClient countdown is stopped whenever the dialog closes, whichever path closes
        // it.
        ServiceClient.getInstance().stopCountdown();
    }

    @Override
    protected void setupViews() {
        setHeaderTitle(getResString("customer_service_verify"));
        emailInput = (EditText) findView("ed_bundle_email");
        codeInput = (EditText) findView("ed_bundle_email_verify");
        // Single-line mode keeps the Enter key from adding a line break to the code.
        codeInput.setSingleLine();
        sendCodeView = (TextView) findView("tv_code_bundle_email_verify");
        TextView tvTitle = (TextView) findView("tv_des_bundle_email");
        tvTitle.setText(getResString("input_verify_email_tips"));
        SmButton button = (SmButton) findView("btn_bundle_email");
        button.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // Only the "close_bind_dialog" key closes this dialog; other messages on the bus are
        // ignored.
        if (message != null && "close_bind_dialog".equals(message.type)) {
            this.dismiss();
        }
    }

    @Override
    protected void onClose() {
        dismiss();
    }

    @Override
    protected String getLayoutName() {
        return "sm_bind_email_layout";
    }

}
