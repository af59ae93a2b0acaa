/*
 * Final screen of account deletion. Every way of closing it, including the button, back and the
 * close icon, goes through dismiss, which logs the user out through GameMethod and finishes the
 * host activity. Back from the header also posts a close request for the account dialog.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import mobi.zendanix.integrate.common.ui.BaseDialog;
import mobi.zendanix.integrate.game.method.GameMethod;
import mobi.zendanix.integrate.view.SmButton;

import app.shell.DialogLauncher;

public class DeleteAccountFinishDialog extends BaseDialog {


    public DeleteAccountFinishDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getResId("btn_sign_login_member")) { //退出登录
            dismiss();
        }
    }

    @Override
    protected void onBackAction() {
        dismiss();
        DialogLauncher.postCloseAccountDialog(activity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Logout and finishing the activity happen on every dismissal, so any call to dismiss in
        // this class also ends the session.
        GameMethod.getInstance().logout(activity);
        Activity current = activity;
        if (current != null) {
            // Finishing is skipped when activity is null.
            current.finish();
        }
    }

    @Override
    protected void setupViews() {
        setHeaderTitle(getResString("account_binding_title"));
        SmButton btnSubmit = (SmButton) findView("btn_sign_login_member");
        applyThemeColor();
        applyTextColor();
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    protected void onClose() {
        dismiss();
    }

    @Override
    protected String getLayoutName() {
        return "sm_delete_account_finish_layout";
    }


}
