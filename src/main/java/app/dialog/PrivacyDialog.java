/*
 * Terms dialog: one sentence containing two tappable links, one to the user agreement and one to
 * the privacy policy, each opening a notice screen. Confirm and back both accept: they save
 * "privacy"/"new_privacy" as true, post "close_privacy_dialog" on EventBus, and dismiss. Cancel
 * has no effect. The link color comes from config, with a fallback.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import mobi.zendanix.integrate.common.ui.BaseDialog;
import smwl.event.EventMessage;
import smwl.theme.SDKResUtils;
import app.shell.AccountHistory;
import app.shell.ButtonStyler;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;

public class PrivacyDialog extends BaseDialog {

    public PrivacyDialog(Context context) {
        super(context);
    }


    @Override
    protected void initViews() {
        this.setTitle(ResourceHelper.getLocalString(context, "terms"));

        Button btn_confirm = findViewByName("btn_confirm");
        btn_confirm.setOnClickListener(this);

        TextView tv_privacy_tips = findViewByName("tv_privacy_tips");

        SDKResUtils.applyTheme(context,tv_privacy_tips,"default_conf.page.normal_text");

        // Every piece except the last ends with a space, so each span offset is the length of the
        // pieces before it. For example, "Tap " (4), "Terms " (6), "and " (4) and "Privacy" (7)
        // put the agreement at 4–10 and the policy at 14–21. The agreement range includes its
        // trailing space.
        String before = ResourceHelper.getLocalString(context,"privacy_click_tips") + " ";
        String userAgreement = ResourceHelper.getLocalString(context,"user_agreement") + " ";
        String and = ResourceHelper.getLocalString(context,"and") + " ";
        String privacyPolicy = ResourceHelper.getLocalString(context,"privacy_policy");

        // Used when config has no value. Color.parseColor throws IllegalArgumentException on any
        // string that is not a color.
        String linkText = SDKResUtils.getConfigValue("default_conf.page.clickable_text","text_color");
        if(linkText == null) {
            linkText = "#0084FF";
        }


        SpannableString spannableString = new SpannableString(before + userAgreement + and + privacyPolicy);

        // Only the agreement range gets an UnderlineSpan. Both ranges get a click span and a color
        // span.
        spannableString.setSpan(new UnderlineSpan(),before.length(), before.length() + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UserAgreementSpan(),before.length(), before.length() + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new PrivacyPolicySpan(),(before+userAgreement+and).length(), (before+userAgreement+and+privacyPolicy).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(linkText)),before.length(), before.length() + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(linkText)),(before+userAgreement+and).length(), (before+userAgreement+and+privacyPolicy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannableString);

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Halves the current root height using integer division.
        layoutParams.height = layoutParams.height / 2;

        SDKResUtils.applyTheme(context,btn_confirm,"default_conf.page.bottom_button");
        SDKResUtils.applyTheme(context,rootView,"dialog_info");

        ButtonStyler.applyStyle(btn_confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView();
    }

    /**
     * Back accepts the terms the same way the confirm button does.
     */
    @Override
    protected void onBack() {
        acceptPrivacy();
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getIdByName("btn_confirm")) {
            acceptPrivacy();
        }
    }



    /**
     * 用户点击按钮接受隐私条款
     */
    private void acceptPrivacy() {
        // The flag is stored before the close event is posted and before the dialog closes.
        AccountHistory.save(activity, "privacy", "new_privacy", true);
        EventBus.getDefault().post(new EventMessage("close_privacy_dialog"));
        dismiss();
    }

    /**
     * Left empty, so cancel neither accepts the terms nor closes the dialog here.
     */
    @Override
    protected void onCancel() {
    }

    @Override
    protected String getLayoutId() {
        return "sm_new_privacy_layout";
    }

    /**
     * Opens notice level 2 and turns off the default ClickableSpan underline.
     */
    private class UserAgreementSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            DialogLauncher.showNoticeLevel2(activity);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Opens notice level 1. No UnderlineSpan covers this range, and the default underline is
     * turned off.
     */
    private class PrivacyPolicySpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            DialogLauncher.showNoticeLevel1(activity);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
