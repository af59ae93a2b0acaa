/*
 * Opening login page with two tabs: sign-in shows the username and password form, and sign-up
 * shows the register container; each tab also retargets the shared OtherLoginTypeLayout. The form
 * is prefilled with a generated account, the password starts visible, and an eye icon toggles it.
 * A sign-in tap must first pass LoginGate, then validates and posts a "login_event" EventMessage
 * with LoginRequest kind 0. Unlike the other dialogs, backing out or cancelling also posts
 * "cancel_login", while "close_login_dialog" dismisses it silently.
 */
package smwl.login.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.login.view.OtherLoginTypeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import smwl.account.LoginGate;
import smwl.base.BaseDialog;
import smwl.event.EventMessage;
import smwl.request.LoginRequest;
import smwl.theme.SDKResUtils;
import app.shell.ButtonStyler;
import app.shell.RandomUtil;
import app.shell.ResourceHelper;

/**
 * 登录选择页：登录、注册两个标签页
 */
public class ChooseLoginDialog extends BaseDialog {
    private Button signInTab, signUpTab;
    private View loginChannelContainer, registerContainer;
    private OtherLoginTypeLayout layoutChooser;
    private EditText accountEdit, pwdEdit;
    ImageView eyeIcon;
    /**
     * 1 means the password is shown as plain text and 0 means masked. The eye click flips between
     * them, and any other value makes the click do nothing.
     */
    int pwdVisibility = 1;

    public ChooseLoginDialog(Context context) {
        super(context);
    }

    /**
     * Returns eight random digits from RandomUtil; initViews prefixes "G", giving something like
     * G04817263.
     */
    private String getDefaultAccount() {
        return RandomUtil.randomDigits(8);
    }

    /**
     * Sets the sign-in state with email type 2 and page 100 on the chooser; showSignUp mirrors it
     * with type 1 and page 200. Each call sets both tabs and both containers, so repeated taps
     * leave the same state.
     */
    private void showSignIn() {
        signInTab.setSelected(true);
        signUpTab.setSelected(false);
        loginChannelContainer.setVisibility(View.VISIBLE);
        registerContainer.setVisibility(View.GONE);
        layoutChooser.setEmailType(2);
        layoutChooser.setPage(100);
    }

    private void showSignUp() {
        signUpTab.setSelected(true);
        signInTab.setSelected(false);
        registerContainer.setVisibility(View.VISIBLE);
        loginChannelContainer.setVisibility(View.GONE);
        layoutChooser.setEmailType(1);
        layoutChooser.setPage(200);
    }

    @Override
    public void dismiss() {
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
        setTitle(getString("default_login_title"));
        layoutChooser = (OtherLoginTypeLayout) findView("other_login_choose");
        layoutChooser.setEmailType(2);
        layoutChooser.setPage(100);

        signInTab = (Button) findView("btn_sign_in_tab");
        signUpTab = (Button) findView("btn_sign_up_tab");
        loginChannelContainer = findView("login_channel_container");
        registerContainer = findView("register_container");
        signInTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignIn();
            }
        });
        signUpTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignUp();
            }
        });

        accountEdit = (EditText) findView("ed_name_login_member");
        pwdEdit = (EditText) findView("ed_pwd_login_member");
        // Starts with visible-password input, matching pwdVisibility 1 and the eye-open style
        // applied below.
        pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        Button signIn = (Button) findView("btn_sign_login_member");
        signIn.setOnClickListener(this);
        ButtonStyler.style(signIn);

        eyeIcon = (ImageView) findView("iv_xiala_login_member");
        eyeIcon.setOnClickListener(this);

        ImageView userLogo = (ImageView) findView("iv_account");
        ImageView passwordLogo = (ImageView) findView("iv_password");

        // Reset to 1 so a rebuilt view starts in the same visible state as the input type set
        // above.
        pwdVisibility = 1;
        String defaultAccount = getDefaultAccount();
        // The account field is always prefilled with a new random name, and nothing on this page
        // restores a saved account.
        accountEdit.setText("G" + defaultAccount);

        // 应用页面样式
        SDKResUtils.applyStyle(pageStyle, accountEdit, "default_conf.page.edit_text");
        SDKResUtils.applyStyle(pageStyle, pwdEdit, "default_conf.page.edit_text");
        SDKResUtils.applyStyle(pageStyle, userLogo, "default_conf.page.icon_edit_text_account");
        SDKResUtils.applyStyle(pageStyle, passwordLogo, "default_conf.page.icon_edit_text_password");
        SDKResUtils.applyStyle(pageStyle, eyeIcon, "default_conf.page.icon_edit_text_eye_open");
        SDKResUtils.applyStyle(pageStyle, signIn, "default_conf.page.bottom_button");

        // tab 按钮样式
        SDKResUtils.applyTabStyle(pageStyle, signInTab, "page_main_login.tab_login", 1);
        SDKResUtils.applyTabStyle(pageStyle, signUpTab, "page_main_login.tab_reg", 2);

        // 整体页面样式
        SDKResUtils.applyStyle(pageStyle, rootView, "page_main_login");

        // 初始状态
        showSignIn();
    }

    @Override
    public void onBackPressed() {
        // Back dismisses and then posts "cancel_login", so subscribers of that event hear the page
        // was left without signing in; onCancel does the same.
        dismiss();
        EventBus.getDefault().post(new EventMessage("cancel_login"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initContent runs before EventBus registration, and registration is guarded because
        // EventBus throws on a duplicate subscriber.
        initContent();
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
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == getViewId("btn_sign_login_member")) {
            // The form is checked only after LoginGate calls onPassed; if the gate never passes,
            // nothing is tracked or posted. Tracking id 6 is recorded before the blank checks,
            // with empty strings rather than the account.
            LoginGate.getInstance().require(activity, new LoginGate.GateCallback() {
                @Override
                public void onPassed() {
                    trackEvent(6, "", "");
                    if (accountEdit.getEditableText().toString().equals("")) {
                        showToast(ResourceHelper.getString(activity, "account_unable_blank"));
                    } else if (pwdEdit.getEditableText().toString().equals("")) {
                        showToast(ResourceHelper.getString(activity, "password_unable_blank"));
                    } else {
                        // Kind 0 marks this request, and the raw field text is sent untrimmed.
                        EventBus.getDefault().post(new EventMessage("login_event", new LoginRequest(Constants.ClientLoginType.MG_REGISTER, accountEdit.getEditableText().toString(), pwdEdit.getEditableText().toString())));
                    }
                }
            });
        } else if (id == getViewId("iv_xiala_login_member")) {
            // 切换密码明暗文状态
            if (pwdVisibility == 0) {
                // applyStyle reports whether the configured eye icon was applied. Only when it
                // returns false is the bundled sm_ic_pwd_show or sm_ic_pwd_hide drawable used.
                boolean styled = SDKResUtils.applyStyle(pageStyle, eyeIcon, "default_conf.page.icon_edit_text_eye_open");
                if (!styled) {
                    eyeIcon.setImageResource(getDrawableId("sm_ic_pwd_show"));
                }
                pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                pwdVisibility = 1;
            } else if (pwdVisibility == 1) {
                boolean styled = SDKResUtils.applyStyle(pageStyle, eyeIcon, "default_conf.page.icon_edit_text_eye_close");
                if (!styled) {
                    eyeIcon.setImageResource(getDrawableId("sm_ic_pwd_hide"));
                }
                // Masking needs TYPE_CLASS_TEXT combined with the password variation; the state
                // then flips to 0.
                pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                pwdVisibility = 0;
            }
        }
    }

    @Override
    protected void onCancel() {
        dismiss();
        EventBus.getDefault().post(new EventMessage("cancel_login"));
    }

    @Override
    protected String getLayoutName() {
        return "sm_choose_login_layout";
    }

    @Override
    protected String getLoginType() {
        // Fixed login-type string "1" for this page.
        return "1";
    }
}
