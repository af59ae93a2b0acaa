/*
 * Bottom sheet that lists login and bind options in one column, inside a RecyclerView that does
 * not scroll. The caller passes raw login type codes, optional hint text and a flag for adding a
 * customer-support link. setLoginTypes turns the codes into BindInfo items through
 * createLoginItem, and a tap on an item dispatches on BindInfo.type to AccountBinder or
 * DialogLauncher. The sheet registers on EventBus in onCreate, unregisters in dismiss, and closes
 * itself when a "close_login_dialog" message arrives on the main thread. Input codes and
 * BindInfo.type values are separate number spaces.
 */
package app.dialog;

import android.app.Activity;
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.account.adapter.LoginItemAdapter;
import mobi.zendanix.integrate.account.view.GridDivider;
import mobi.zendanix.integrate.common.ui.BaseSheetDialog;
import mobi.zendanix.integrate.common.ui.WebPageActivity;
import mobi.zendanix.integrate.game.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import user.session.AccountBinder;
import smwl.event.EventMessage;
import app.bind.BindInfo;
import app.shell.DialogLauncher;
import app.shell.IconHelper;
import app.shell.ResourceHelper;

public class LoginTypeListDialog extends BaseSheetDialog {

    private RecyclerView recyclerView;
    private LoginItemAdapter adapter;
    /**
     * The adapter is built over this same list, so items added later appear after
     * notifyDataSetChanged. The list is never cleared, so repeated setLoginTypes calls append to
     * it.
     */
    private ArrayList<BindInfo> items = new ArrayList<>();

    /**
     * Read only in initViews, so it and showSupport must be set before the views are built.
     */
    private String hintText;
    private boolean showSupport;


    public LoginTypeListDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    public void setHintText(String text) {
        hintText = text;
    }

    @Override
    protected void initViews() {
        this.setupSheetWindow();
        this.setupContentView();
        this.setTitle(getStringByName("tips_title"));

        TextView tvInfo = this.findViewByName("tv_info");


        // When the hint is null, tv_info keeps whatever text the layout gives it.
        if (hintText != null) {

            if (showSupport) {
                // The trailing space separates the hint from the link, and the span ranges start
                // at hint.length(). For example, "Need help?" plus the space is 11 characters, so
                // a 7-character support string is spanned from 11 to 18.
                String hint = hintText + " ";
                String supportStr = ResourceHelper.getLocalString(context, "customer_support");
                SpannableString spannableString =new SpannableString(hint + supportStr);
                // The underline and click spans use EXCLUSIVE_INCLUSIVE. The color span uses
                // EXCLUSIVE_EXCLUSIVE.
                spannableString.setSpan(new UnderlineSpan(),hint.length(),hint.length()+supportStr.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new SupportSpan(),hint.length(),hint.length()+supportStr.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0084FF")),hint.length(),hint.length()+supportStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is needed for the ClickableSpan to receive taps.
                tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
                tvInfo.setText(spannableString);
            } else {
                tvInfo.setText(hintText);
            }

        }

        recyclerView = this.findViewByName("rv_login_type_list");
        // The cast requires the dialog's context to be an Activity, otherwise a ClassCastException
        // is thrown.
        adapter = new LoginItemAdapter((Activity) context, items);
        adapter.setOnLoginItemListener(new LoginItemAdapter.OnLoginItemListener() {
            @Override
            public void onItemSelected(BindInfo item) {
                // Dispatches on the BindInfo.type set by createLoginItem, not on the raw input
                // code. For example, input 4 yields type 3, which calls bindGoogle. Type 1 opens
                // the coupon dialog and type 7 shows the tip dialog with code 2.
                int type = item.type;
                if (type == Constants.ClientLoginType.EMAIL) {
                    DialogLauncher.showTipDialogByCode(activity, 2);
                } else if (type == Constants.ClientLoginType.MG) {
                    DialogLauncher.showCouponDialog(activity);
                } else if (type == Constants.ClientLoginType.GOOGLE) {
                    AccountBinder.getInstance().bindGoogle();
                } else if (type == Constants.ClientLoginType.FACEBOOK) {
                    AccountBinder.getInstance().bindFacebook();
                } else if (type == Constants.ClientLoginType.TWITTER) {
                    AccountBinder.getInstance().bindTwitter();
                } else if (type == Constants.ClientLoginType.LINE) {
                    AccountBinder.getInstance().bindLine();
                } else if (type == Constants.ClientLoginType.YAHOO) {
                    AccountBinder.getInstance().bindYahoo();
                } else if (type == Constants.ClientLoginType.LEAD_CODE) {
                    DialogLauncher.showReserveDialog(activity);
                }
            }
        });

        // One span per row, with vertical scrolling turned off, so the list is laid out inside the
        // sheet without scrolling on its own.
        GridLayoutManager manager = new GridLayoutManager(context, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // Spacing of 12 dp between items, converted to pixels.
        recyclerView.addItemDecoration(new GridDivider(ResourceHelper.dpToPx(context,12.0F)));
       // Shows any items that setLoginTypes added before the adapter existed.
       adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering a second time, which greenrobot EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // A null message is ignored.
        if (message == null) {
            return;
        }
        String type = message.type;
        if("close_login_dialog".equals(type)) {
            this.dismiss();
        }
    }

    @Override
    protected void onBack() {
        dismiss();
    }

    // Builds the list item for a login type code, or null for an unknown code
    private BindInfo createLoginItem(int loginType) {
        BindInfo info = new BindInfo();
        // Maps input code to type as follows: 1→1, 4→3, 3→2, 9→7, 8→9, 7→5, 10→10. level holds the
        // drawable id and status holds the icon IconHelper returns for that type.
        switch (loginType) {
            case Constants.ServiceLoginType.MG:
                info.level = this.getDrawableByName("sm_ic_mg");
                info.type = Constants.ClientLoginType.MG;
                info.name = ResourceHelper.getLocalString(context, "mg_account");
                info.status= IconHelper.getIcon(context,info.type);
                break;
            case Constants.ServiceLoginType.GOOGLE:
                info.level = this.getDrawableByName("sm_ic_google");
                info.type = Constants.ClientLoginType.GOOGLE;
                info.name = ResourceHelper.getLocalString(context, "google_login");
                info.status= IconHelper.getIcon(context,info.type);
                break;
            case Constants.ServiceLoginType.FACEBOOK:
                info.level = this.getDrawableByName("sm_ic_facebook");
                info.type = Constants.ClientLoginType.FACEBOOK;
                info.name = "Facebook";
                info.status= IconHelper.getIcon(context,Constants.ClientLoginType.FACEBOOK);
                break;
            case Constants.ServiceLoginType.EMAIL:
                info.level = this.getDrawableByName("sm_ic_email");
                info.type = Constants.ClientLoginType.EMAIL;
                info.name = "Email";
                info.status= IconHelper.getIcon(context,Constants.ClientLoginType.EMAIL);
                break;
            case Constants.ServiceLoginType.TWITTER:
                info.level = this.getDrawableByName("sm_ic_twitter");
                info.type = Constants.ClientLoginType.TWITTER;
                info.name = "Twitter";
                info.status= IconHelper.getIcon(context,Constants.ClientLoginType.TWITTER);
                break;
            case Constants.ServiceLoginType.LINE:
                info.level = this.getDrawableByName("sm_ic_line");
                info.type = Constants.ClientLoginType.LINE;
                info.name = "Line";
                info.status= IconHelper.getIcon(context,Constants.ClientLoginType.LINE);
                break;
            case Constants.ServiceLoginType.YAHOO:
                info.level = this.getDrawableByName("sm_ic_yahoo");
                info.type = Constants.ClientLoginType.YAHOO;
                info.name = "Yahoo";
                info.status= IconHelper.getIcon(context,Constants.ClientLoginType.YAHOO);
                break;
            default:
                // Unknown codes give null, and setLoginTypes skips them.
                info = null;
                break;
        }
        return info;
    }

    @Override
    protected void onCancel() {
        dismiss();
    }

    /**
     * Raw list; each element is cast to Integer and unboxed. A null element throws
     * NullPointerException and a non-Integer element throws ClassCastException.
     */
    public void setLoginTypes(List types) {
        if (types == null) {
            return;
        }

        for (Object loginType : types) {
            int type = (int) loginType;
            BindInfo item = createLoginItem(type);
            if (item != null) {
                items.add(item);
            }
        }

        // The adapter is null until initViews runs, and items added before then are shown when it
        // is built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setShowSupport(boolean showSupport) {
        this.showSupport = showSupport;
    }

    /**
     * Item taps reach the adapter listener, not this method.
     */
    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected String getLayoutId() {
        return "sm_info_login_type_list_layout";
    }

    /**
     * Opens the customer service page. updateDrawState turns off the underline ClickableSpan would
     * otherwise draw.
     */
    private class SupportSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            WebPageActivity.startCustomerService(activity);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
