/*
 * Bottom sheet with a checkbox, shown after an account bundle. Tapping its button closes the sheet
 * and opens the SMS login dialog. On every dismiss, if the box is ticked, the current time is
 * stored under "bundle"/"seventDayTime" through AccountHistory. initViews styles the text, button
 * and root from theme config keys.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import mobi.zendanix.integrate.common.ui.BaseSheetDialog;

import smwl.theme.SDKResUtils;
import app.shell.AccountHistory;
import app.shell.ButtonStyler;
import app.shell.DialogLauncher;

public class BundleCheckDialog extends BaseSheetDialog {
    /**
     * Assigned in initViews and read in dismiss, so dismiss relies on the views having been set up
     * first.
     */
    private CheckBox checkBox;

    public BundleCheckDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewClick(View v) {
        if(v.getId() == getIdByName("btn_bundle_check")) {
            // Dismisses first, so the checkbox time is saved before the SMS login dialog opens.
            dismiss();
            DialogLauncher.showSmsLoginDialog(activity);
        }
    }

    @Override
    protected void onBack() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if(checkBox.isChecked()) {
            // Stores epoch milliseconds from System.currentTimeMillis.
            AccountHistory.save(activity, "bundle", "seventDayTime", System.currentTimeMillis());
        }
    }

    @Override
    protected void initViews() {
        this.setupSheetWindow();
        this.setTitle(getStringByName("account_bundle_success_title"));

        checkBox = findViewByName("cb_bind_tips");
        Button btnCheck = findViewByName("btn_bundle_check");
        btnCheck.setOnClickListener(this);
        TextView tvDesc = findViewByName("tv_des_bundle_check");
        TextView tvSave = findViewByName("tv_save_bundle_check");

        SDKResUtils.applyTheme(context,tvDesc,"default_conf.page.normal_text");
        SDKResUtils.applyTheme(context,tvSave,"default_conf.page.normal_text");
        SDKResUtils.applyTheme(context,btnCheck,"default_conf.page.bottom_button");
        SDKResUtils.applyTheme(context,rootView,"dialog_info");

        // ButtonStyler runs after the theme has been applied to the button.
        ButtonStyler.applyStyle(btnCheck);
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected String getLayoutId() {
        return "sm_bind_tips_layout";
    }
}
