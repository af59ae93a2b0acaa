/*
 * Binds an MG account (a name and a password) to the logged-in user, who then can log in with it.
 * Closes once the bind is done ("close_bind_dialog").
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import mobi.zendanix.integrate.common.ui.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.bind.BindParams;
import smwl.event.EventMessage;
import smwl.manager.AccountActionManager;

/**
 * Takes an account name and password from the sm_bind_mg_layout form, checks that neither is empty
 * and hands them to AccountActionManager as a password bind. The dialog stays open while the bind
 * runs. It listens on the default EventBus for the message that ends it, registering in onCreate
 * and unregistering in dismiss.
 */
public class SmsLoginDialog extends BaseDialog {
    private EditText accountInput;
    private EditText passwordInput;

    public SmsLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setupViews() {
        setHeaderTitle(getResString("mg_bundle_title"));
        accountInput = (EditText) findView("ed_name_login_member");
        passwordInput = (EditText) findView("ed_pwd_login_member");
        // The dialog itself is the only click listener set here, so onViewClick treats every click
        // as the sign button.
        findView("btn_sign_login_member").setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();
        // The account is checked before the password, so when both are empty only the account tip
        // shows; text made only of spaces counts as filled.
        if (TextUtils.isEmpty(account)) {
            showTips(getResString("account_unable_blank"));
        } else if (TextUtils.isEmpty(password)) {
            showTips(getResString("password_unable_blank"));
        } else {
            // The dialog is not dismissed here; it closes only when the close_bind_dialog event
            // arrives.
            AccountActionManager.getInstance().bind(activity, BindParams.withPassword(account, password));
        }
    }

    /**
     * MAIN delivery lets dismiss run on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if ("close_bind_dialog".equals(message.type)) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getLayoutName() {
        return "sm_bind_mg_layout";
    }
}
