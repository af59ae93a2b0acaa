/*
 * Shows a title-less confirmation page with the lead_code_success text and a confirm button. The
 * button, the back action, the back key and cancelling all just dismiss it, with nothing else
 * posted or launched.
 */
package smwl.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.integrate.common.ui.SimpleDialog;
import mobi.zendanix.integrate.view.SmButton;

public class DeleteAccountFinishDialog extends SimpleDialog {
    public DeleteAccountFinishDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getViewId("btn_sign_login_member")) {
            dismiss();
        }
    }

    @Override
    protected void onBack() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void setupPage() {
        // Everything is built here. The button label comes from the confirm string through
        // SmButton.setContent, and clicks come back to onViewClick through this listener.
        SmButton commitBtn = (SmButton) findView("btn_sign_login_member");
        hideTitleBar();
        applyPageStyle();
        TextView textView = (TextView) findView("tv_tips");
        textView.setText(getString("lead_code_success"));

        commitBtn.setContent(getString("confirm"));
        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected String getLayoutName() {
        return "sm_delete_account_finish_layout";
    }
}
