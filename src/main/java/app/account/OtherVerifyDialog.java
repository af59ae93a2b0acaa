/*
 * Asks the user to re-verify through a third-party login bound to the account before an account
 * action continues. The bound third-party name and account come from AccountActionManager. Tapping
 * the verify button posts a login_event on EventBus, and a verify_other_success event on the same
 * bus marks verification as done. The dialog registers with the bus in onCreate and unregisters in
 * dismiss, so every close path goes through dismiss. The next button only proceeds once
 * verifyState has moved from pending to done.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.integrate.account.api.BindInfoApi;
import mobi.zendanix.integrate.common.ui.BaseDialog;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.view.SmButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import smwl.event.EventMessage;
import smwl.listener.BindInfoCallback;
import smwl.request.LoginRequest;
import smwl.manager.AccountActionManager;
import smwl.manager.AccountManager;
import user.session.UserSession;
import app.shell.MainThreadExecutor;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;

public class OtherVerifyDialog extends BaseDialog {
    private TextView otherAccountText;
    private TextView verifyButton;
    private int loginType;
    private String title;
    /**
     * Set to statePending by the constructor and changed to stateDone only by onEvent; nothing in
     * this class sets it back.
     */
    private int verifyState;
    private final int statePending = 2;
    private final int stateDone = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard keeps a repeated onCreate from registering the same instance twice, which
        // EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event is delivered on the main thread because the handler changes view state directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if (event == null) {
            return;
        }
        // Every event type except verify_other_success is ignored. On success the button turns
        // into a non-clickable label, so a second verification cannot be started.
        if ("verify_other_success".equals(event.type)) {
            verifyState = stateDone;
            verifyButton.setBackgroundColor(Color.parseColor("#ffffff"));
            verifyButton.setText(getResString("verification_succeed"));
            verifyButton.setTextColor(Color.parseColor("#FFA424"));
            verifyButton.setClickable(false);
        }
    }

    public OtherVerifyDialog(Context context, int loginType, String title) {
        super(context);
        verifyState = statePending;
        this.loginType = loginType;
        this.title = title;
    }

    @Override
    protected void initView() {
        setTitleText(title);
        SmButton next = (SmButton) findView("btn_next");
        otherAccountText = (TextView) findView("tv_name_verify_other");
        verifyButton = (TextView) findView("btn_verify");
        next.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        // The bound-account lookup is posted through MainThreadExecutor with a 200 ms delay
        // instead of running inline.
        MainThreadExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBoundAccount();
            }
        }, 200);
    }

    public void showBoundAccount() {
        // The account line is filled only when the session reports more than one login type;
        // otherwise the text view keeps its layout content.
        if (UserSession.getInstance().hasMultipleLoginTypes(context)) {
            AccountActionManager.getInstance().getBindInfo((Activity) context, new BindInfoCallback() {
                @Override
                public void onResult(BindInfoApi.Data data) {
                    String text = getResString("account_info") + "：";
                    // loginType chooses which pair of name and account fields is shown; for
                    // example, 3 uses googleName and googleAccount, and 10 uses the yahoo fields.
                    // Any other value leaves only the account_info prefix.
                    if (loginType == Constants.ClientLoginType.GOOGLE) {
                        text += data.googleName + "(" + data.googleAccount + ")";

                    } else if (loginType == Constants.ClientLoginType.FACEBOOK) {
                        text += data.fbName + "(" + data.fbAccount + ")";
                    } else if (loginType == Constants.ClientLoginType.LINE) {
                        text += data.lineName + "(" + data.lineAccount + ")";
                    } else if (loginType == Constants.ClientLoginType.TWITTER) {
                        text += data.twitterName + "(" + data.twitterAccount + ")";
                    } else if (loginType == Constants.ClientLoginType.YAHOO) {
                        text += data.yahooName + "(" + data.yahooAccount + ")";
                    }
                    otherAccountText.setText(text);
                }

            });
        }
    }


    @Override
    protected void onViewClick(View view) {
        if (view.getId() == getViewId("btn_next")) {
            // While verification is pending, tapping next only shows a toast. After success the
            // dialog closes: action type 2 opens the next-step dialog, and any other type resumes
            // the pending action through continueAction.
            if (verifyState == statePending) {
                ToastUtil.getInstance().show(activity, ResourceHelper.getString(activity, "tap_to_verify"));
            } else {
                dismiss();
                if (AccountManager.getInstance().getActionType() == 2) {
                    DialogLauncher.showForgetPasswordDialog(activity);
                } else {
                    AccountManager.getInstance().continueAction(activity);
                }
            }
        } else if (view.getId() == getViewId("btn_verify")) {
            // The verify tap does not log in directly. It posts a login request for this
            // loginType, and success arrives later as the verify_other_success event handled in
            // onEvent.
            EventMessage loginEvent = new EventMessage("login_event", new LoginRequest(loginType, Constants.Operation.VERIFY));
            EventBus.getDefault().post(loginEvent);

        }
    }

    @Override
    protected String getLayoutName() {
        return "sm_verify_other_layout";
    }

    @Override
    protected void onBackClick() {
        dismiss();
        DialogLauncher.showRegisterDialog(activity);
    }

    @Override
    protected void onCloseClick() {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }


}
