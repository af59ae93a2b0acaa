/*
 * Fills a RecyclerView with account-binding rows from a list of BindInfo, each showing a login
 * type's name, icon, background and a bind or unbind action. onBindViewHolder styles each row and
 * attaches its click handlers. A tap on an unbound row calls performBind at once, while a bound
 * row first asks for confirmation. performBind then routes by info.type to a dialog or to
 * AccountBinder. canUnbindMg reads the session's login data to decide whether type 1 rows may be
 * unbound, and the optional OnBindItemListener hears of each selection before any dialog or
 * request starts.
 */
package mobi.zendanix.integrate.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendanix.overseas.sdk.R;

import java.util.List;

import mobi.zendanix.integrate.common.ui.ConfirmDialog;
import mobi.zendanix.integrate.game.Constants;
import user.session.AccountBinder;
import user.session.UserSession;
import smwl.callback.LoginCallback;
import app.bind.BindInfo;
import smwl.request.LoginRequest;
import smwl.theme.SDKResUtils;
import app.shell.ButtonStyler;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;

public class BindItemAdapter extends RecyclerView.Adapter<BindItemAdapter.ViewHolder> {

    Context context;
    private List items;

    Activity activity;

    public BindItemAdapter(Activity activity, List items) {
        this.activity = activity;
        // The application context serves inflation and resource lookups, while every dialog is
        // given the Activity itself.
        this.context = activity.getApplicationContext();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        View contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sm_bind_item"), null);

        ViewHolder holder = new ViewHolder(contentView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final BindInfo info = (BindInfo) items.get(position);

        holder.titleView.setText(info.name);

        // info.level is used as a drawable resource id here, and the same value picks the theme
        // keys further down.
        holder.iconView.setImageResource(info.level);

        // Type 3, which getLoginTypeName maps to google, gets dark title text; every other type
        // gets white.
        if (info.type == Constants.ClientLoginType.GOOGLE) {
            holder.titleView.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.titleView.setTextColor(Color.parseColor("#ffffff"));
        }

        if (ResourceHelper.getString(context, "google_login") .equals(info.name) ) {
            holder.titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
        } else {
            holder.titleView.setTypeface(Typeface.DEFAULT);
        }

        // info.status is read as a colour resource id and resolved through the app resources.
        holder.rootView.setBackgroundColor(context.getResources().getColor(info.status));

        // An enabled row counts as bound, so it offers unbind in red; a type 1 row loses that
        // label when canUnbindMg() is false, which matches the click handler ignoring such taps.
        if (info.enabled) {
            holder.actionView.setText(ResourceHelper.getString(context, "unbind"));
            holder.actionView.setTextColor(Color.parseColor("#FF3B0C"));

            if (info.type == 1 && !canUnbindMg()) {
                holder.actionView.setText("");
            }
            holder.giftTipsView.setVisibility(View.GONE);
        } else {
            holder.actionView.setText(ResourceHelper.getString(context, "bind"));
            holder.actionView.setTextColor(Color.parseColor("#333333"));


            // The gift tip is shown only for unbound rows whose visible flag is set.
            if (info.visible) {
                holder.giftTipsView.setVisibility(View.VISIBLE);
            } else {
                holder.giftTipsView.setVisibility(View.GONE);
            }

        }


        // A gift tip tap notifies the listener, then opens the reward tips dialog titled with
        // getLoginTypeName(info.type), which is null for unlisted types.
        holder.giftTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(info);
                }
                DialogLauncher.showConfirmDialog(activity, getLoginTypeName(info.type), ResourceHelper.getString(context, "binding_reward_tips"));

            }
        });


        // A bound row must pass a confirmation dialog before performBind runs; an unbound row goes
        // to performBind directly.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.enabled) {
                    // A bound type 1 row does nothing when canUnbindMg() forbids unbinding.
                    if (info.type == 1 && info.enabled && !canUnbindMg()) {
                        return;
                    } else {
                        String message = ResourceHelper.getString(context, "unbind_tips");
                        // Type 1 uses the unbind_mg_tips warning in place of the general
                        // unbind_tips text.
                        if (info.type == Constants.ClientLoginType.MG) {
                            message = ResourceHelper.getString(context, "unbind_mg_tips");
                        }

                        DialogLauncher.showCommonDialog(activity, message, "", "", false, new ConfirmDialog.ConfirmCallback() {
                            @Override
                            public void confirm() {
                                performBind(info);
                            }
                        });
                    }
                } else {
                    performBind(info);
                }

            }
        });

        // The press-scale effect is applied again on every bind of the recycled item view.
        ButtonStyler.setPressScale(holder.itemView, 0.95f);

        //region theme
        if (info.enabled) {
            // The action label is themed after its text and colour are set, so the theme keys can
            // override them.
            SDKResUtils.applyTheme(context, holder.actionView, "page_bind_list.text_unbind");
        } else {
            SDKResUtils.applyTheme(context, holder.actionView, "page_bind_list.text_bind");
        }

        // The icon resource id, not info.type, chooses the theme keys, and an icon outside these
        // seven leaves the row unthemed.
        if (info.level == R.drawable.sm_ic_google) {
            SDKResUtils.applyTheme(context, holder.rootView, "page_bind_list.item_google");
            SDKResUtils.applyTheme(context, holder.titleView, "page_bind_list.text_google");
            SDKResUtils.applyTheme(context, holder.iconView, "default_conf.login_type.icon_google");
        } else if (info.level == R.drawable.sm_ic_mg) {
            SDKResUtils.applyTheme(context, holder.rootView, "page_bind_list.item_mg");
            SDKResUtils.applyTheme(context, holder.titleView, "page_bind_list.text_mg");
            SDKResUtils.applyTheme(context, holder.iconView, "default_conf.login_type.icon_mg");
        } else if (info.level == R.drawable.sm_ic_email) {
            SDKResUtils.applyTheme(context, holder.rootView, "page_bind_list.item_email");
            SDKResUtils.applyTheme(context, holder.titleView, "page_bind_list.text_email");
            SDKResUtils.applyTheme(context, holder.iconView, "default_conf.login_type.icon_email");
        } else if (info.level == R.drawable.sm_ic_facebook) {
            SDKResUtils.applyTheme(context, holder.rootView, "page_bind_list.item_facebook");
            SDKResUtils.applyTheme(context, holder.titleView, "page_bind_list.text_facebook");
            SDKResUtils.applyTheme(context, holder.iconView, "default_conf.login_type.icon_facebook");
        } else if (info.level == R.drawable.sm_ic_twitter) {
            SDKResUtils.applyTheme(context, holder.rootView, "page_bind_list.item_twitter");
            SDKResUtils.applyTheme(context, holder.titleView, "page_bind_list.text_twitter");
            SDKResUtils.applyTheme(context, holder.iconView, "default_conf.login_type.icon_twitter");
        } else if (info.level == R.drawable.sm_ic_line) {
            SDKResUtils.applyTheme(context, holder.rootView, "page_bind_list.item_line");
            SDKResUtils.applyTheme(context, holder.titleView, "page_bind_list.text_line");
            SDKResUtils.applyTheme(context, holder.iconView, "default_conf.login_type.icon_line");
        } else if (info.level == R.drawable.sm_ic_yahoo) {
            SDKResUtils.applyTheme(context, holder.rootView, "page_bind_list.item_yahoo");
            SDKResUtils.applyTheme(context, holder.titleView, "page_bind_list.text_yahoo");
            SDKResUtils.applyTheme(context, holder.iconView, "default_conf.login_type.icon_yahoo");
        }
//        endregion
    }

    /**
     * Notifies the listener first, then dispatches on the login type. Type 1 opens the feedback
     * dialog when bound and canUnbindMg() allows it, or the SMS login dialog when unbound. Type 7
     * opens the setting or phone login dialog. Any other type goes to AccountBinder; for example,
     * a bound type 2 row sends LoginRequest(2, 3).
     */
    private void performBind(BindInfo info) {
        if (listener != null) {
            listener.onItemSelected(info);
        }

        // 3 requests unbinding, 2 requests binding
        int type = info.enabled ? 3 : 2;

        if (info.type == Constants.ClientLoginType.MG) {
            if (info.enabled) {

                if (canUnbindMg()) {
                    DialogLauncher.showFeedbackDialog(activity);
                }

            } else {
                DialogLauncher.showSmsLoginDialog(activity);
            }
        } else if (info.type == Constants.ClientLoginType.EMAIL) {
            if (info.enabled) {
                DialogLauncher.showSettingDialog(activity);
            } else {
                DialogLauncher.showPhoneLoginDialog(activity);
            }
        } else {
            // A null callback is passed, so this adapter gets no report of the bind result.
            AccountBinder.getInstance().bind(activity, new LoginRequest(info.type, type), (LoginCallback) null);
        }


    }

    /**
     * Returns true when the session has no login data, so a type 1 row may be unbound until the
     * login data says otherwise.
     */
    final boolean canUnbindMg() {

        boolean unbindMgAccount = true;

        if (UserSession.getInstance().getLoginData(context) != null) {
            unbindMgAccount = UserSession.getInstance().getLoginData(context).unbindMgAccount;
        }

        return unbindMgAccount;

    }

    /**
     * Each view is found by resource name through ResourceHelper, so these names must exist in the
     * sm_bind_item layout.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView actionView;
        private ImageView iconView;
        private ImageView giftTipsView;
        private LinearLayout rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ResourceHelper.getViewId(context, "tv_name_bind_item"));
            actionView = (TextView) itemView.findViewById(ResourceHelper.getViewId(context, "tv_opera_bind_item"));
            iconView = (ImageView) itemView.findViewById(ResourceHelper.getViewId(context, "iv_item_icon"));
            giftTipsView = (ImageView) itemView.findViewById(ResourceHelper.getViewId(context, "iv_gift_tips"));
            rootView = (LinearLayout) itemView.findViewById(ResourceHelper.getViewId(context, "lay_root_bind_item"));
        }
    }

    /**
     * Receives a row's BindInfo when its gift tip is tapped and each time performBind runs.
     */
    public interface OnBindItemListener {
        void onItemSelected(BindInfo bindInfo);
    }

    private OnBindItemListener listener;

    public void setOnBindItemListener(OnBindItemListener callback) {
        this.listener = callback;
    }

    /**
     * Gives the short name used as the gift dialog title; codes 0 and 1 both map to mg, and any
     * unlisted code returns null.
     */
    private String getLoginTypeName(int loginType) {
        switch (loginType) {
            case Constants.ClientLoginType.MG_REGISTER:
            case Constants.ClientLoginType.MG:
                return Constants.BindRewardType.MG;
            case Constants.ClientLoginType.EMAIL:
                return Constants.BindRewardType.EMAIL;
            case Constants.ClientLoginType.FACEBOOK:
                return Constants.BindRewardType.FACEBOOK;
            case Constants.ClientLoginType.GOOGLE:
                return Constants.BindRewardType.GOOGLE;
            case Constants.ClientLoginType.TWITTER:
                return Constants.BindRewardType.TWITTER;
            case Constants.ClientLoginType.LINE:
                return Constants.BindRewardType.LINE;
            case Constants.ClientLoginType.YAHOO:
                return Constants.BindRewardType.YAHOO;
            default:
                return null;
        }
    }
}
