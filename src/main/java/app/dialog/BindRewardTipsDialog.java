/*
 * Prompts the user to bind an account, then starts the bind flow that matches loginType. "mg"
 * opens the SMS login dialog and "email" opens the phone login dialog. Any other value is turned
 * into a numeric code and passed to AccountBinder with no callback. Every close path ends in
 * dismiss, which unregisters from EventBus and cancels ServiceClient requests. Back also calls
 * DialogLauncher.postCloseAccountDialog.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.zendanix.integrate.common.ui.BaseDialog;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.view.SmButton;

import org.greenrobot.eventbus.EventBus;

import user.session.AccountBinder;
import smwl.callback.LoginCallback;
import smwl.request.LoginRequest;
import smwl.service.ServiceClient;
import app.shell.DialogLauncher;

public class BindRewardTipsDialog extends BaseDialog {
    /**
     * Provider name chosen by the caller. It selects the branch taken in onViewClick.
     */
    private String loginType;
    private String tips;

    public BindRewardTipsDialog(Context context, String loginType, String tips) {
        super(context);
        this.loginType = loginType;
        this.tips = tips;
    }

    /**
     * Maps a provider name to its numeric code. Null or unknown names fall through to 1. For
     * example, "line" gives 5 and "twitter" gives 9.
     */
    private int getLoginTypeCode(String type) {
        if("google".equals(type)) {
            return Constants.ClientLoginType.GOOGLE;
        } else if("facebook".equals(type)) {
            return Constants.ClientLoginType.FACEBOOK;
        } else if("line".equals(type)) {
            return Constants.ClientLoginType.LINE;
        } else if ("twitter".equals(type)) {
            return Constants.ClientLoginType.TWITTER;
        } else if ("yahoo".equals(type)) {
            return Constants.ClientLoginType.YAHOO;
        } else if ("email".equals(type)) {
            return Constants.ClientLoginType.EMAIL;
        } else {
            return Constants.ClientLoginType.MG;
        }
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getIdByName("btn_goto_bind")) {
            // "mg" and "email" are checked before any mapping, so only other names reach
            // getLoginTypeCode. For example, "yahoo" builds LoginRequest(10, 2).
            if("mg".equals(loginType)) {
                DialogLauncher.showSmsLoginDialog(activity);
            } else if("email".equals(loginType)) {
                DialogLauncher.showPhoneLoginDialog(this.activity);
            }else {
                LoginRequest request = new LoginRequest(getLoginTypeCode(loginType), Constants.Operation.BIND);
                // The cast on null makes Java pick the bind overload that takes a LoginCallback.
                AccountBinder.getInstance().bind(activity, request, (LoginCallback) null);
            }
            // Runs after every branch, so the tip always closes once a bind flow has been started.
            dismiss();
        }
    }

    @Override
    protected void onBack() {
        dismiss();
        // Unlike cancel, back also calls postCloseAccountDialog, and only after this dialog has
        // been dismissed.
        DialogLauncher.postCloseAccountDialog(activity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
        // Every close runs this, the bind button included, so pending ServiceClient requests are
        // cancelled each time the dialog goes away.
        ServiceClient.getInstance().cancelRequests();
    }

    @Override
    protected void initViews() {
        this.setTitle(getStringByName("tips_title"));

        TextView tv_tips = findViewByName("tv_tips");
        SmButton btn_goto_bind = findViewByName("btn_goto_bind");
        btn_goto_bind.setOnClickListener(this);

        if (!TextUtils.isEmpty(tips)) {
            tv_tips.setText(tips);
        } else {
            tv_tips.setText("");
        }

        // Halves the existing height using integer division, for example 600 becomes 300.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = layoutParams.height / 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected String getLayoutId() {
        return "sm_bind_reward_tips_layout";
    }
}
