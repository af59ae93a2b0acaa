/*
 * Presents one email form in two modes picked by the constructor's type: 1 registers, and any
 * other value logs in. The user types an email and taps the send-code label so ServiceClient sends
 * a verification code, then submits. submitLogin posts a "login_event" EventMessage carrying a
 * LoginRequest, so a subscriber elsewhere performs the actual request. The dialog registers on the
 * default EventBus in onCreate and unregisters in dismiss, which also cancels pending
 * ServiceClient work, and a "close_login_dialog" event closes it from outside.
 */
package smwl.login.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.login.view.OtherLoginTypeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import smwl.account.AccountPicker;
import smwl.base.BaseDialog;
import app.callback.ActionCallback;
import smwl.event.EventMessage;
import app.info.SavedAccount;
import smwl.request.LoginRequest;
import smwl.service.ServiceClient;
import smwl.theme.SDKResUtils;
import app.shell.AccountHistory;
import app.shell.AdjustEventTokens;
import app.shell.DialogLauncher;
import app.shell.LoginStateManager;
import app.shell.ResourceHelper;

public class EmailLoginDialog extends BaseDialog {
    EditText emailEdit;
    EditText codeEdit;
    Button loginButton;
    private int loginType;//  邮箱登录，邮箱注册
    private TextView sendCodeText;

    public EmailLoginDialog(Activity activity, int type) {
        super(activity);
        this.loginType = type;
    }

    /**
     * Only emptiness is checked: a blank field shows a toast and returns false, and any other text
     * passes.
     */
    private boolean validateCode() {
        if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            showToast(getString("forget_password_input_code_tips"));
            return false;
        }
        return true;
    }

    /**
     * Uses the same emptiness-only rule for the email, and both code sending and submitting depend
     * on it.
     */
    private boolean validateEmail() {
        if (TextUtils.isEmpty(emailEdit.getText().toString())) {
            showToast(getString("email_no_Empty"));
            return false;
        }
        return true;
    }

    /**
     * Records the attempt before validating, so tracking fires even when a toast then rejects
     * empty fields. The event id is 10 when registering and 9 when logging in, and only the login
     * path calls markLoginAttempt.
     */
    private void submitLogin() {
        String email = emailEdit.getText().toString();
        if (loginType == 1) {
            trackEvent(10, email, email);
        } else {
            AdjustEventTokens.markLoginAttempt();
            trackEvent(9, email, email);
        }

        if (validateEmail() && validateCode()) {
            // LoginRequest gets kind 7, the email, the typed code and loginType, so the receiver
            // can tell registration from login.
            EventBus.getDefault().post(new EventMessage("login_event", new LoginRequest(Constants.ClientLoginType.EMAIL, email, codeEdit.getText().toString(), loginType)));
        }
    }

    @Override
    public void dismiss() {
        // Besides unregistering, asks the shared ServiceClient to cancel its pending work when the
        // dialog closes.
        super.dismiss();
        EventBus.getDefault().unregister(this);
        ServiceClient.getInstance().cancelPending();
    }

    @Override
    protected void setupPage() {
        super.setupPage();
        applyPageStyle();
    }

    @Override
    protected void initViews() {
        if (loginType == 1) {
            setTitle(getString("email_register"));
        } else {
            setTitle(getString("email_login"));
        }

        OtherLoginTypeLayout otherTypeLayout = (OtherLoginTypeLayout) findView("min_item_login_btn");
        otherTypeLayout.setEmailType(loginType);
        // Page 400 identifies this form to the alternative-login strip; the other dialogs here
        // pass 100, 200, 300 and 500.
        otherTypeLayout.setPage(400);

        ImageView userLogo = (ImageView) findView("iv_account");
        ImageView passwordLogo = (ImageView) findView("iv_password");
        ImageView loginTypeChoose = (ImageView) findView("iv_xiala_login_member");
        TextView registerToken = (TextView) findView("tv_register");
        emailEdit = (EditText) findView("ed_name_login_member");
        codeEdit = (EditText) findView("ed_email_code");
        loginButton = (Button) findView("btn_sign_login_member");
        sendCodeText = (TextView) findView("tv_send_code");
        sendCodeText.setOnClickListener(this);
        // Register mode hides the saved-account dropdown icon and the register link. Login mode
        // instead hides lay_xieyi_member and wires the register link.
        if (loginType == 1) {
            loginTypeChoose.setVisibility(View.GONE);
            loginButton.setText(ResourceHelper.getString(activity, "register"));
            registerToken.setVisibility(View.GONE);
        } else {
            loginButton.setText(ResourceHelper.getString(activity, "mg_login_sign_in"));
            findView("lay_xieyi_member").setVisibility(View.GONE);
            registerToken.setOnClickListener(this);
            List<SavedAccount> accountList = AccountHistory.getAccounts(activity);
            // Prefills with the last element of the list: with one saved account that is index 0,
            // and with none the field stays blank.
            if (accountList.size() > 0) {
                SavedAccount account = (SavedAccount) accountList.get(accountList.size() - 1);
                emailEdit.setText(account.getUsername());
            }
        }
        loginButton.setOnClickListener(this);

        // Picker kind 2 is bound to the email field, and choosing an entry replaces only the
        // email, never the code.
        AccountPicker whoChoose = new AccountPicker(activity, 2);
        whoChoose.bindViews(emailEdit, loginTypeChoose);
        whoChoose.setOnAccountSelectListener(new AccountPicker.OnAccountSelectListener() {
            @Override
            public void onAccountSelected(SavedAccount account) {
                emailEdit.setText(account.getUsername());
            }
        });

        // 应用页面样式
        SDKResUtils.applyStyle(pageStyle, emailEdit, "default_conf.page.edit_text");
        SDKResUtils.applyStyle(pageStyle, codeEdit, "default_conf.page.edit_text");
        SDKResUtils.applyStyle(pageStyle, userLogo, "default_conf.page.icon_edit_text_account");
        SDKResUtils.applyStyle(pageStyle, passwordLogo, "default_conf.page.icon_edit_text_password");
        SDKResUtils.applyStyle(pageStyle, loginTypeChoose, "default_conf.page.icon_edit_text_more");
        SDKResUtils.applyStyle(pageStyle, sendCodeText, "default_conf.page.clickable_text");
        SDKResUtils.applyStyle(pageStyle, loginButton, "default_conf.page.bottom_button");

        // registerToken is styled only in mode 2, because mode 1 hides it; any other type value
        // leaves it unstyled.
        if (loginType == 2) {
            SDKResUtils.applyStyle(pageStyle, registerToken, "default_conf.page.clickable_text");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }

        if ("close_login_dialog".equals(eventMessage.type)) {
            dismiss();
        }
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        // Requesting a code needs only a non-empty email. The label is handed to sendVerifyCode,
        // and the code field is cleared so an earlier code is not submitted with the new request.
        if (id == getViewId("tv_send_code")) {
            if (validateEmail()) {
                ServiceClient.getInstance().sendVerifyCode(activity, emailEdit.getText().toString(), loginType, sendCodeText);
                codeEdit.setText("");
            }
        } else if (id == getViewId("tv_register")) {
            DialogLauncher.showTipDialogByCode(activity, 1);
        } else if (id == getViewId("btn_sign_login_member")) {
            boolean needTips = LoginStateManager.getInstance().needsAgreement(activity);
            // Only registration asks for agreement. When LoginStateManager says it is needed,
            // submitLogin runs from the switch dialog's callback, which then closes that common
            // dialog; otherwise it submits at once.
            if (needTips && loginType == 1) {
                DialogLauncher.showSwitchDialogWithListener(activity, false, new ActionCallback() {
                    @Override
                    public void onAction() {
                        submitLogin();
                        DialogLauncher.dismissCommonDialog(activity);
                    }
                });
            } else {
                submitLogin();
            }
        }
    }

    @Override
    protected String getLayoutName() {
        return "sm_email_login_layout";
    }

    @Override
    protected String getLoginType() {
        // Returns "6" for registration and "5" for login, matching the mode set in the
        // constructor.
        if (loginType == 1) {
            return "6";
        } else {
            return "5";
        }
    }
}
