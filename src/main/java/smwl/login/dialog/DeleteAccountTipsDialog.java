/*
 * Shows a title-less tips page built from the del_account_pro_tips string, with the literal text
 * "72" replaced by the hintText given to the constructor. Every close path ends in dismiss, which
 * also finishes the host activity when it is a WebPageActivity. onBack additionally asks
 * DialogLauncher to post the close-account dialog, after dismiss has run.
 */
package smwl.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.integrate.common.ui.SimpleDialog;
import mobi.zendanix.integrate.common.ui.WebPageActivity;
import mobi.zendanix.integrate.view.SmButton;

import app.shell.DialogLauncher;

public class DeleteAccountTipsDialog extends SimpleDialog{
    private String hintText;

    public DeleteAccountTipsDialog(Context context , String str) {
        super(context);
        this.hintText = str;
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
        DialogLauncher.postCloseAccountDialog(activity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(activity instanceof WebPageActivity){
            activity.finish();
        }
    }

    @Override
    protected void setupPage() {
        SmButton commitBtn = (SmButton) findView("btn_sign_login_member");
        hideTitleBar();
        applyPageStyle();
        TextView textView = (TextView) findView("tv_tips");
        // hintText must be non-null, because String.replace throws NullPointerException on a null
        // replacement; every occurrence of "72" is replaced.
        textView.setText(getString("del_account_pro_tips").replace("72" ,hintText));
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
        return "sm_login_delete_tips_layout";
    }
}
