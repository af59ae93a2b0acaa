/*
 * Lets the user pick the verification channels used before account deletion. Rows are built only
 * for login types found in the session's loginTypeList, each as an unticked StatusInfo, and are
 * shown in one column in portrait or two in landscape. Exactly two ticked rows are handed to
 * AccountManager.setSelectedChannels before startVerify runs. A tip line ends with an underlined
 * link that closes the dialog and either opens customer service with the stored email or, when no
 * email is stored, opens the email bind dialog.
 */
package app.account;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.account.adapter.SelectVerifyItemAdapter;
import mobi.zendanix.integrate.common.ui.BaseDialog;

import app.bind.StatusInfo;
import smwl.log.Logger;
import smwl.manager.AccountManager;
import user.session.UserSession;
import app.shell.DialogLauncher;
import app.shell.ToastUtil;

public class SelectVerifyDialog extends BaseDialog {
    private ArrayList items = new ArrayList();
    private SelectVerifyItemAdapter adapter;

    public SelectVerifyDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void setupViews() {
        setHeaderTitle(getResString("delete_account"));
        TextView tvAuthTips = (TextView) findView("tv_auth_tips");
        String msg1 = getResString("delete_auth_tips");
        String msg2 = getResString("customer_service_verify");
        // The clickable part is the suffix msg2, so every span runs from msg1.length() to
        // msg1.length() + msg2.length(); with a 20-character msg1 and an 8-character msg2, the
        // spans cover indices 20 to 28.
        SpannableString spannableString = new SpannableString(msg1 + msg2);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the link text
        // would show but do nothing.
        tvAuthTips.setMovementMethod(LinkMovementMethod.getInstance());
        // EXCLUSIVE_INCLUSIVE makes these spans grow to cover text inserted at their end. The
        // underline is set after the clickable span, which clears underlining, so the link shows
        // it.
        spannableString.setSpan(new CustomerServiceSpan(), msg1.length(), msg1.length() + msg2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), msg1.length(), msg1.length() + msg2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#006CFF")), msg1.length(), msg1.length() + msg2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAuthTips.setText(spannableString);
        int orientation = activity.getResources().getConfiguration().orientation;
        int spanCount = 1;
        // Landscape gets two columns of channel rows; portrait uses one.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.log("横屏");
            spanCount = 2;
        } else {
            spanCount = 1;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        RecyclerView recyclerView = (RecyclerView) findView("rv_select_verify");
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SelectVerifyItemAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        View submitButton = findView("btn_select_verify");
        submitButton.setOnClickListener(this);
        loadItems();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void loadItems() {
        items.clear();
        // Without login data or a loginTypeList, the list stays empty and no channel can be
        // chosen.
        if (UserSession.getInstance().getLoginData(activity) != null) {
            List<Integer> loginTypeList = UserSession.getInstance().getLoginData(activity).loginTypeList;
            if (loginTypeList != null) {
                // Each call checks the third argument against loginTypeList and stores the second
                // as count. For example, when loginTypeList holds 9, an email row is added with
                // code 9 and count 7. The order of these calls sets the display order.
                addLoginTypeItem(loginTypeList, 1, 1, getResString("mg_bundle_username"));
                addLoginTypeItem(loginTypeList, 7, 9, getResString("email"));
                addLoginTypeItem(loginTypeList, 3, 4, "Google Play");
                addLoginTypeItem(loginTypeList, 2, 3, "Facebook");
                addLoginTypeItem(loginTypeList, 9, 8, "Twitter");
                addLoginTypeItem(loginTypeList, 5, 7, "Line");
                addLoginTypeItem(loginTypeList, 10, 10, "Yahoo");
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void addLoginTypeItem(List<Integer> loginTypeList, int count, int loginType, String typeName) {
        // contains receives the int boxed as an Integer and compares by value.
        if (loginTypeList.contains(loginType)) {
            StatusInfo info = new StatusInfo();
            info.count = count;
            // code keeps the login type, while count holds the separate value given by the caller.
            info.code = loginType;
            info.message = typeName + getResString("verify");
            info.success = false;
            items.add(info);
        }
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getResId("btn_select_verify")) {
            ArrayList<StatusInfo> checkItems = new ArrayList<>();
            // success is read as the row's ticked state; ticked rows are collected in display
            // order.
            for (StatusInfo item : (ArrayList<StatusInfo>) items) {
                if (item.success) {
                    checkItems.add(item);
                }
            }
            // exactly two verification channels have to be chosen
            if (checkItems.size() == 2) {
                dismiss();
                // The chosen channels are stored first, then verification starts for this
                // activity.
                AccountManager.getInstance().setSelectedChannels(checkItems);
                AccountManager.getInstance().startVerify(activity);
            } else {
                ToastUtil.getInstance().show(activity, getResString("select_min2_tips"));
            }

        }
    }

    @Override
    protected void onBackAction() {
        dismiss();
    }

    @Override
    protected void onClose() {
        dismiss();
    }

    @Override
    protected String getLayoutName() {
        return "sm_select_verify_channel_layout";
    }

    /**
     * Declared as an inner class so it can call the enclosing dialog's dismiss and reach its
     * activity and session lookups.
     */
    private class CustomerServiceSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // The dialog closes before either next screen opens, whichever branch is taken.
            dismiss();
            String email = UserSession.getInstance().getEmail(activity);
            if (!TextUtils.isEmpty(email)) {
                AccountManager.getInstance().openCustomerService(activity, email);
            } else {
                DialogLauncher.showEmailBindDialog(activity);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Turns off the underline that ClickableSpan's default drawing adds to the link text.
            ds.setUnderlineText(false);
        }
    }

}
