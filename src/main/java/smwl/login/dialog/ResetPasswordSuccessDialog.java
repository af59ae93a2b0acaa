/*
 * Closes out a successful password reset. Every exit except onCancel dismisses this page, logs out
 * through GameMethod, posts "close_login_dialog" so subscribed login dialogs dismiss themselves,
 * and then opens the coupon dialog. onCancel only dismisses.
 */
package smwl.login.dialog;

import android.content.Context;
import android.view.View;

import mobi.zendanix.integrate.common.ui.SimpleDialog;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.view.SmButton;

import org.greenrobot.eventbus.EventBus;

import smwl.event.EventMessage;
import app.shell.MainThreadExecutor;
import app.shell.DialogLauncher;

public class ResetPasswordSuccessDialog extends SimpleDialog {
    public ResetPasswordSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onBack() {
       // Runs in the order dismiss, logout, close broadcast, coupon dialog; onBackPressed repeats
       // the same four steps.
       dismiss();
       GameMethod.getInstance().logout(activity);
       EventBus.getDefault().post(new EventMessage("close_login_dialog"));
       DialogLauncher.showCouponDialog(activity);
    }

    @Override
    protected void setupPage() {
        setTitle(getString("retrieve_password"));
        SmButton commitBtn = (SmButton) findView("btn_sign_login_member");
        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        dismiss();
        GameMethod.getInstance().logout(activity);
        EventBus.getDefault().post(new EventMessage("close_login_dialog"));
        DialogLauncher.showCouponDialog(activity);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getViewId("btn_sign_login_member")) {
            dismiss();
            GameMethod.getInstance().logout(activity);
            EventBus.getDefault().post(new EventMessage("close_login_dialog"));
            // On the confirm button the coupon dialog opens 1200 ms later through
            // MainThreadExecutor, whereas onBack and the back key open it immediately.
            MainThreadExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogLauncher.showCouponDialog(activity);
                }
            }, 1200L);
        }
    }

    @Override
    protected void onCancel() {
        // Cancelling skips the logout and the close broadcast, so open login dialogs stay up.
        dismiss();
    }

    @Override
    protected String getLayoutName() {
        return "sm_reset_pwd_success_layout";
    }
}
