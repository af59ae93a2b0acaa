/*
 * Binds an email address, proven by the code sent to it, to the logged-in user: the email bind
 * screen, titled for binding.
 */
package app.dialog;

import android.content.Context;

import app.account.BindEmailDialog;

public class PhoneLoginDialog extends BindEmailDialog {

    public PhoneLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setHeaderTitle(getResString("flow_account_email_binding"));
    }
}
