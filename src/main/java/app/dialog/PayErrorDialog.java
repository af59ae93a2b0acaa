/*
 * Shows payment error and suggestion text passed to the constructor, with an optional
 * customer-service button. Confirm dismisses. The service button opens the customer service page
 * and then dismisses. Back and cancel only dismiss. The root height is reduced to three quarters.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.integrate.common.ui.BaseDialog;
import mobi.zendanix.integrate.common.ui.WebPageActivity;

import app.shell.ResourceHelper;

public class PayErrorDialog extends BaseDialog {
    private String errorContent;
    private String suggestContent;
    /**
     * When false, the service button is left as the layout defines it and gets no click listener.
     */
    private boolean showCustomService;

    public PayErrorDialog(Context context, String errorContent, String suggestContent, boolean showCustomService) {
        super(context);
        this.errorContent = errorContent;
        this.suggestContent = suggestContent;
        this.showCustomService = showCustomService;
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();

        if (id == getIdByName("btn_confirm")) {
            dismiss();
        } else if (id == getIdByName("btn_custom_service")) {
            // The customer service page opens before the dialog is dismissed.
            WebPageActivity.startCustomerService(activity);
            dismiss();
        }
    }

    @Override
    protected void onBack() {
        dismiss();
    }

    @Override
    protected void initViews() {
        this.setTitle(ResourceHelper.getLocalString(context, "error_message"));

        findViewByName("btn_confirm").setOnClickListener(this);

        if (this.showCustomService) {
            Button btnService = findViewByName("btn_custom_service");
            btnService.setVisibility(View.VISIBLE);
            btnService.setOnClickListener(this);
        }


        TextView tvError = findViewByName("tv_error_content");
        tvError.setText(errorContent);

        TextView tvSuggest = findViewByName("tv_suggest_content");
        tvSuggest.setText(suggestContent);

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Multiplies before dividing, using integers: 801 gives 2403 / 4 = 600.
        layoutParams.height = layoutParams.height * 3 / 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupContentView();
        // setupWindow runs only after the content view has been set up.
        this.setupWindow();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    @Override
    protected String getLayoutId() {
        return "sm_pay_error_info_layout";
    }
}
