/*
 * Collects an emailed verification code to unbind an email from the account. A code is requested
 * automatically shortly after the views are set up and can be requested again by tapping the
 * send-code text; submitting passes the code to AccountActionManager.submitBind. The dialog
 * registers on EventBus in onCreate and closes itself when a "close_bind_dialog" message arrives.
 * Every dismissal stops the send-code countdown and unregisters the dialog.
 */
package app.dialog;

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

import app.bind.BindParams;
import smwl.event.EventMessage;
import smwl.manager.AccountActionManager;
import smwl.service.ServiceClient;
import app.shell.MainThreadExecutor;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;

public class UnbindEmailDialog extends BaseDialog {
    private TextView sendCodeView;
    private EditText codeInput;

    public UnbindEmailDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The countdown is stopped on every dismissal, so it does not keep updating sendCodeView
        // after the dialog is gone.
        ServiceClient.getInstance().stopCountdown();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setupViews() {
        setHeaderTitle(getResString("unbind_emial"));
        sendCodeView = (TextView) findView("tv_code_bundle_email_verify");
        codeInput = (EditText) findView("ed_bundle_email_verify");
        codeInput.setSingleLine();
        SmButton button = (SmButton) findView("btn_bundle_email_verify");
        button.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        // The first code is requested automatically after 500 ms, so the user does not have to tap
        // send-code the first time.
        MainThreadExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceClient.getInstance().resendCode(activity, sendCodeView);
            }
        }, 500);
        codeInput.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message != null && "close_bind_dialog".equals(message.type)) {
            this.dismiss();
        }
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getResId("btn_bundle_email_verify")) {
            String code = codeInput.getText().toString();
            if (code.equals("")) {
                showTips(ResourceHelper.getString(activity, "forget_password_input_code_tips"));
            } else {
                // Only the code is filled in; the email part of BindParams is passed as an empty
                // string.
                AccountActionManager.getInstance().submitBind(activity, BindParams.withCode("", code));
            }
        } else if (v.getId() == getResId("tv_code_bundle_email_verify")) {
            ServiceClient.getInstance().resendCode(activity, sendCodeView);
        }
    }

    @Override
    protected void onBackAction() {
        dismiss();
        // Back also posts close requests for the account and bind dialogs, so the whole flow
        // unwinds instead of going back one step.
        DialogLauncher.postCloseAccountDialog(activity);
        DialogLauncher.postCloseBindDialog();
    }

    @Override
    protected void onClose() {
        dismiss();
    }

    @Override
    protected String getLayoutName() {
        return "sm_unbind_email_layout";
    }

}
