/*
 * Lets a user sign in with a lead-code account through two text fields, an account and a password,
 * and one sign-in button. A valid tap records tracking, then posts a "login_event" EventMessage
 * carrying LoginRequest kind 11, leaving the request to whatever subscriber handles that event.
 * Registration on the default EventBus happens in onCreate and ends in dismiss, and a
 * "close_login_dialog" event dismisses it.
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

import smwl.base.BaseDialog;
import smwl.event.EventMessage;
import smwl.request.LoginRequest;
import smwl.theme.SDKResUtils;
import app.shell.AdjustEventTokens;

public class LeadCodeLoginDialog extends BaseDialog{

    /**
     * Both fields are assigned in initViews, the same place the button listener is set, so every
     * click sees them populated.
     */
    EditText accountEdit, pwdEdit;

    public LeadCodeLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCancel(){
        dismiss();
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == getViewId("btn_sign_login_member")) {
            // Both empty checks show the same message key, please_input_lead_code_pwd. Only an
            // exactly empty string fails, so whitespace passes.
            if(accountEdit.getEditableText().toString().equals("")){
                showToast(getString("please_input_lead_code_pwd"));
            }else if(pwdEdit.getEditableText().toString().equals("")){
                showToast(getString("please_input_lead_code_pwd"));
            }else{
                // markLoginAttempt and tracking id 16 run only after both fields pass, with the
                // account text given as both tracking arguments.
                AdjustEventTokens.markLoginAttempt();
                trackEvent(16, accountEdit.getEditableText().toString(), accountEdit.getEditableText().toString());
                EventBus.getDefault().post(new EventMessage("login_event", new LoginRequest(Constants.ClientLoginType.LEAD_CODE,accountEdit.getEditableText().toString(), pwdEdit.getEditableText().toString())));
            }
        }
    }

    @Override
    public void dismiss() {
        // Unregisters to match onCreate, so after this the close event no longer reaches the
        // dialog.
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setupPage() {
        super.setupPage();
        applyPageStyle();
    }

    @Override
    protected void initViews() {
        setTitle(getString("lead_code_account"));
        accountEdit = (EditText) findView("ed_name_login_member");
        pwdEdit = (EditText) findView("ed_pwd_login_member");

        ImageView userLogo = (ImageView) findView("iv_account");
        ImageView pwdLogo = (ImageView) findView("iv_password");
        TextView noticeText = (TextView) findView("tv_notice");
        TextView infoText = (TextView) findView("tv_info");
        Button loginBtn = (Button) findView("btn_sign_login_member");
        loginBtn.setOnClickListener(this);

        OtherLoginTypeLayout otherTypeLayout = (OtherLoginTypeLayout) findView("other_login_item_lay");
        // Passes email type 2, the same value the sign-in tab uses, and page 500, a value no other
        // dialog here uses.
        otherTypeLayout.setEmailType(2);
        otherTypeLayout.setPage(500);

        // 应用页面样式
        SDKResUtils.applyStyle(pageStyle, accountEdit, "default_conf.page.edit_text");
        SDKResUtils.applyStyle(pageStyle, pwdEdit, "default_conf.page.edit_text");
        SDKResUtils.applyStyle(pageStyle, userLogo, "default_conf.page.icon_edit_text_account");
        SDKResUtils.applyStyle(pageStyle, pwdLogo, "default_conf.page.icon_edit_text_password");
        SDKResUtils.applyStyle(pageStyle, noticeText, "default_conf.page.warn_text");
        SDKResUtils.applyStyle(pageStyle, infoText, "default_conf.page.normal_text");
        SDKResUtils.applyStyle(pageStyle, loginBtn, "default_conf.page.bottom_button");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded because EventBus rejects a second registration of the same
        // subscriber.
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

    @Override
    protected String getLayoutName() {
        return "sm_lead_code_login_layout";
    }

    @Override
    protected String getLoginType() {
        // Fixed login-type string "7" for this dialog.
        return "7";
    }
}
