/*
 * Username and password sign-in page. initViews builds the form, attaches an AccountPicker over
 * the username row and prefills credentials through fillSavedAccount. A valid sign-in tap tracks
 * the attempt and posts a "login_event" EventMessage with LoginRequest kind 1 for another
 * subscriber to handle. The forgot-password link opens DialogLauncher's tip dialog. EventBus
 * registration spans onCreate to dismiss, and "close_login_dialog" closes the page.
 */
package smwl.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.login.view.OtherLoginTypeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import smwl.account.AccountPicker;
import smwl.base.BaseDialog;
import smwl.event.EventMessage;
import app.info.SavedAccount;
import smwl.request.LoginRequest;
import smwl.theme.SDKResUtils;
import app.shell.AccountHistory;
import app.shell.AdjustEventTokens;
import app.shell.ButtonStyler;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;

public class AccountLoginDialog extends BaseDialog{

    EditText accountEdit, pwdEdit;

    public AccountLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCancel(){
        dismiss();
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == getViewId("tv_forget_login_member")) {
            DialogLauncher.showTipDialog(activity);
        } else if (id == getViewId("btn_sign_login_member")) {
            // The username is checked first, so with both fields blank only the account toast
            // shows; whitespace-only text is not treated as empty.
            if(accountEdit.getEditableText().toString().equals("")){
                showToast(ResourceHelper.getString(activity, "account_unable_blank"));
            }else if(pwdEdit.getEditableText().toString().equals("")){
                showToast(ResourceHelper.getString(activity, "password_unable_blank"));
            }else{
                // Tracking id 3, with the username as both arguments, and then markLoginAttempt
                // run only for non-empty input, and both happen before the post.
                trackEvent(3, accountEdit.getEditableText().toString(), accountEdit.getEditableText().toString());
                AdjustEventTokens.markLoginAttempt();
                EventBus.getDefault().post(new EventMessage("login_event", new LoginRequest(Constants.ClientLoginType.MG,accountEdit.getEditableText().toString(), pwdEdit.getEditableText().toString())));
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregisters to pair with the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setupPage() {
        super.setupPage();
        applyPageStyle();
    }

    @Override
    protected void initViews() {
        setTitle(getString("mg_login_title"));
        ImageView userLogo = (ImageView) findView("iv_account");
        ImageView passwordLogo = (ImageView) findView("iv_password");
        ImageView choseIcon = (ImageView) findView("iv_xiala_login_member");
        accountEdit = (EditText) findView("ed_name_login_member");
        pwdEdit = (EditText) findView("ed_pwd_login_member");
        Button loginBtn = (Button) findView("btn_sign_login_member");
        loginBtn.setOnClickListener(this);
        ButtonStyler.style(loginBtn);
        TextView forgetBtn = (TextView) findView("tv_forget_login_member");
        forgetBtn.setOnClickListener(this);
        ButtonStyler.style(forgetBtn);
        // Picker kind 1 is anchored to the user_ed_layout row with the dropdown icon, and its
        // selection fills both username and password.
        AccountPicker whoChoose = new AccountPicker(activity, 1);
        whoChoose.bindViews(findView("user_ed_layout"), choseIcon);

        OtherLoginTypeLayout otherTypeLayout = (OtherLoginTypeLayout) findView("other_login_item_lay");
        otherTypeLayout.setEmailType(2);
        otherTypeLayout.setPage(300);

        // Must be called after accountEdit and pwdEdit are assigned, because fillSavedAccount
        // writes to them; it runs before the picker listener is set.
        fillSavedAccount();

        whoChoose.setOnAccountSelectListener(new AccountPicker.OnAccountSelectListener() {
            @Override
            public void onAccountSelected(SavedAccount account) {
                accountEdit.setText(account.getUsername());
                pwdEdit.setText(account.getPassword());
            }
        });

        // 应用页面样式
        SDKResUtils.applyStyle(pageStyle, accountEdit, "default_conf.page.edit_text");
        SDKResUtils.applyStyle(pageStyle, pwdEdit, "default_conf.page.edit_text");
        SDKResUtils.applyStyle(pageStyle, userLogo, "default_conf.page.icon_edit_text_account");
        SDKResUtils.applyStyle(pageStyle, passwordLogo, "default_conf.page.icon_edit_text_password");
        SDKResUtils.applyStyle(pageStyle, choseIcon, "default_conf.page.icon_edit_text_more");
        SDKResUtils.applyStyle(pageStyle, forgetBtn, "default_conf.page.clickable_text");
        SDKResUtils.applyStyle(pageStyle, loginBtn, "default_conf.page.bottom_button");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!EventBus.getDefault().isRegistered(this))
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

    /**
     * Applies two sources in order, so the second wins. First, the first entry of loadAccounts
     * fills each field whose saved value is non-empty. Then getLastAccount overwrites both fields
     * unless its username contains "gs_". For example, a first entry user1/p1 and a last account
     * gs_42 leave user1/p1, while a last account user2/p2 gives user2/p2.
     */
    public void fillSavedAccount() {
        if (AccountHistory.loadAccounts(activity).size() > 0) {
            String newName = ((SavedAccount) AccountHistory.loadAccounts(activity).get(0)).getUsername();
            String newPwd = ((SavedAccount) AccountHistory.loadAccounts(activity).get(0)).getPassword();
            // An empty saved value leaves its field as it is instead of clearing it.
            if(!newName.equals("")){
                accountEdit.setText(newName);
            }
            if(!newPwd.equals("")){
                pwdEdit.setText(newPwd);
            }
        }

        // The override writes both values without the emptiness checks above.
        if (!AccountHistory.getLastAccount(activity).getUsername().contains("gs_")) {
            accountEdit.setText(AccountHistory.getLastAccount(activity).getUsername());
            pwdEdit.setText(AccountHistory.getLastAccount(activity).getPassword());
        }
    }

    @Override
    protected String getLayoutName() {
        return "sm_mg_login_layout";
    }

    @Override
    protected String getLoginType() {
        // Fixed login-type string "2" for this page.
        return "2";
    }
}
