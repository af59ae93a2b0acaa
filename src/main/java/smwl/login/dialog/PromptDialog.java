/*
 * Shown while the last account logs in again by itself: its name and a button to switch account.
 * Unless switched within two seconds the login goes ahead; switching opens the login chooser.
 */
package smwl.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import mobi.zendanix.integrate.game.Constants;

import org.greenrobot.eventbus.EventBus;

import app.shell.MainThreadExecutor;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;
import smwl.event.EventMessage;
import smwl.request.LoginRequest;
import user.session.UserSession;

/**
 * Non-cancelable dialog that shows the saved account name with one switch button, and posts a
 * delayed task in onCreate that fires after WAIT_MS. If the button was not pressed by then, the
 * task closes the dialog and posts a "login_event" EventMessage. That message carries a
 * session-type LoginRequest built from the login account and session key stored in UserSession. If
 * the button was pressed, the switched flag stops that task and the login chooser opens instead.
 */
public class PromptDialog extends Dialog {
    private static final long WAIT_MS = 2000;
    private final Activity activity;
    private final String accountName;
    /**
     * Set only by the switch button and read by the delayed task; because the posted task is never
     * removed, this flag is what keeps a switch within WAIT_MS from also starting the automatic
     * login.
     */
    private boolean switched;

    public PromptDialog(Activity activity, String accountName) {
        super(activity);
        this.activity = activity;
        this.accountName = accountName;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayoutId(activity, "sm_msg_tips_layout"));
        text("tv_title").setText(ResourceHelper.getString(activity, "login_account"));
        text("tv_msg_tips").setText(accountName);
        // The cancel text is hidden and the confirm text is relabelled, leaving the switch as the
        // dialog's only action.
        text("tv_cancel_tips").setVisibility(View.GONE);
        text("tv_confirm_tips").setText(ResourceHelper.getString(activity, "another_login"));
        text("tv_confirm_tips").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switched = true;
                dismiss();
                DialogLauncher.showLoginChooser(activity);
            }
        });
        MainThreadExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (switched) {
                    return;
                }
                dismiss();
                LoginRequest request = new LoginRequest(Constants.ClientLoginType.SESSION,
                        UserSession.getInstance().getLoginData(activity).loginAccount, UserSession.getInstance().getLoginData(activity).sessionKey);
                EventBus.getDefault().post(new EventMessage("login_event", request));
            }
        }, WAIT_MS);
    }

    private TextView text(String name) {
        return findViewById(ResourceHelper.getId(activity, name));
    }
}
