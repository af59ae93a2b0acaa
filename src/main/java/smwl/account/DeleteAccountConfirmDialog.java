/*
 * The last question before the account is deleted; confirming asks the server to delete it.
 */
package smwl.account;

import android.app.Activity;
import android.os.Bundle;

import mobi.zendanix.integrate.common.ui.ConfirmDialog;

import app.shell.ResourceHelper;
import smwl.manager.AccountManager;

/**
 * Asks once more before deleting; the title, subtitle, hint and cancel texts all come from string
 * resources looked up by name.
 */
public class DeleteAccountConfirmDialog extends ConfirmDialog {
    private final Activity activity;

    public DeleteAccountConfirmDialog(final Activity activity) {
        super(activity);
        this.activity = activity;
        // The confirm action is registered in the constructor, so it is in place before the dialog
        // is shown; it hands the activity given here to AccountManager.deleteAccount.
        setConfirmCallback(new ConfirmCallback() {
            @Override
            public void confirm() {
                AccountManager.getInstance().deleteAccount(activity);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The texts are set after super.onCreate has run, and each resource name (delete_account,
        // delete_tips, confirm_delete, cancel) must exist for its text to be found.
        super.onCreate(savedInstanceState);
        setSubtitle(ResourceHelper.getString(activity, "delete_account"));
        setTitleText(ResourceHelper.getString(activity, "delete_tips"));
        setHintText(ResourceHelper.getString(activity, "confirm_delete"));
        setCancelText(ResourceHelper.getString(activity, "cancel"));
    }
}
