/*
 * Shows one message in a tips dialog with a single confirm button. Confirm, back and cancel all
 * close it the same way. Every close runs the base dismiss first and then unregisters the dialog
 * from the default EventBus. While the views are set up, the root view's layout height is cut in
 * half.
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

import org.greenrobot.eventbus.EventBus;

public class BindRewardInfoDialog extends BaseDialog {
    /**
     * Text for tv_tips. A null or empty value leaves the view blank.
     */
    private String message;

    public BindRewardInfoDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getIdByName("btn_confirm")) {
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        this.setTitle(getStringByName("tips_title"));

        TextView tv_tips = findViewByName("tv_tips");
        SmButton btn_confirm = findViewByName("btn_confirm");
        btn_confirm.setOnClickListener(this);

        // TextUtils.isEmpty covers both null and "", so either case clears the view to empty text.
        if (!TextUtils.isEmpty(message)) {
            tv_tips.setText(message);
        } else {
            tv_tips.setText("");
        }

        // Integer division on the params the root view already holds, changed in place: a height
        // of 801 px becomes 400.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = layoutParams.height / 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is built only after the base class has finished its own onCreate.
        setupContentView();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected String getLayoutId() {
        return "sm_bind_reward2_layout";
    }
}
