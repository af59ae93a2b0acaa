/*
 * Generic tip dialog. The caller sets the message, an optional button label and an optional
 * ConfirmListener before it is shown. Confirm dismisses the dialog and then runs the listener.
 * Back and cancel only dismiss, without calling the listener.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.zendanix.integrate.common.ui.BaseDialog;
import mobi.zendanix.integrate.view.SmButton;

import app.shell.ResourceHelper;

public class NewInfoDialog extends BaseDialog {
    private String message;
    private String buttonText;
    /**
     * Optional. A null callback makes confirm simply close the dialog.
     */
    private ConfirmListener callback;

    public NewInfoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getIdByName("btn_confirm")) {
            // Dismisses first, so the callback runs after this dialog has closed.
            this.dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    @Override
    protected void onBack() {
        dismiss();
    }

    public void setButtonText(String text) {
        buttonText = text;
    }

    @Override
    protected void initViews() {
        this.setTitle(ResourceHelper.getLocalString(context, "tips_title"));

        SmButton btnConfirm = findViewByName("btn_confirm");
        // A null or empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(buttonText)) {
            btnConfirm.setContent(buttonText);
        }

        btnConfirm.setOnClickListener(this);

        TextView tv_info = findViewByName("tv_info");
        // A null message shows empty text.
        tv_info.setText(message);

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Integer division halves the root view's current height, for example 700 becomes 350.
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

    /**
     * Read only in initViews, so it has to be set before the views are built.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setCallback(ConfirmListener callback) {
        this.callback = callback;
    }

    @Override
    protected String getLayoutId() {
        return "sm_new_info_layout";
    }

    public interface ConfirmListener {
        void onConfirm();
    }

}
