/*
 * Asks for the account password to confirm unbinding and submits it with the logged-in username
 * through AccountActionManager.submitBind. An empty password only shows a toast, and nothing is
 * sent when UserSession has no login data. Like the other bind dialogs, it registers on EventBus
 * in onCreate, closes on a "close_bind_dialog" message and unregisters on every dismissal.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import mobi.zendanix.integrate.common.ui.BaseDialog;
import mobi.zendanix.integrate.view.SmButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.bind.BindParams;
import smwl.event.EventMessage;
import smwl.manager.AccountActionManager;
import user.session.UserSession;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;

public class UnbindPasswordDialog extends BaseDialog {

    EditText passwordInput;

    public UnbindPasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getResId("btn_password_bundle_email")) {
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.getInstance().show(activity, ResourceHelper.getString(activity, "email_password_input"));
            } else {
                // The login data is looked up twice; this null check guards the second lookup,
                // which supplies the username.
                if (UserSession.getInstance().getLoginData(context) != null) {
                    AccountActionManager.getInstance().submitBind(activity, BindParams.withPassword(UserSession.getInstance().getLoginData(context).username, password));
                }
            }
        }
    }

    @Override
    protected void onBackAction() {
        dismiss();
        // Back closes this dialog and posts close requests for the bind and account dialogs, so
        // the user leaves the whole unbind flow.
        DialogLauncher.postCloseBindDialog();
        DialogLauncher.postCloseAccountDialog(activity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This pairs with the register call in onCreate, so the dismissed dialog stops receiving
        // bus messages.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setupViews() {
        setHeaderTitle(getResString("account_unbind"));
        passwordInput = (EditText) findView("ed_password_bundle_email");
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        SmButton button = (SmButton) findView("btn_password_bundle_email");
        button.setOnClickListener(this);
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
        // The key check ignores every other EventMessage posted on the default bus.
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
        return "sm_unbind_mg_layout";
    }
}
