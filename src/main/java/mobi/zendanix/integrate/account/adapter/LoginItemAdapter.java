/*
 * Shows login-method choices from BindInfo rows, each with a name, icon and background colour, and
 * reports the tapped row's BindInfo to an OnLoginItemListener. Rows are styled like
 * BindItemAdapter's title, icon and background, but have no bind or unbind action and no theme
 * handling. The listener alone decides what a tap does.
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

import java.util.List;

import app.bind.BindInfo;
import app.shell.ButtonStyler;
import app.shell.ResourceHelper;
import mobi.zendanix.integrate.game.Constants;

public class LoginItemAdapter extends RecyclerView.Adapter<LoginItemAdapter.ViewHolder> {

    private Context context;
    private Activity activity;
    private List items;

    public LoginItemAdapter(Activity activity, List items) {
        this.activity = activity;
        // Inflation, resources and fonts use the application context; the Activity field is held
        // but not read in this class.
        this.context = activity.getApplicationContext();
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sm_login_type_item"), null);

        ViewHolder holder = new ViewHolder(contentView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final BindInfo info = (BindInfo) items.get(position);

        holder.titleView.setText(info.name);

        // info.level is used as a drawable resource id.
        holder.iconView.setImageResource(info.level);

        // Type 3 gets dark title text; all other types get white.
        if (info.type == Constants.ClientLoginType.GOOGLE) {
            holder.titleView.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.titleView.setTextColor(Color.parseColor("#ffffff"));
        }
        // The Roboto Medium face is applied only when the name equals the localized google_login
        // string.
        if (ResourceHelper.getString(context, "google_login") .equals(info.name) ) {
            holder.titleView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
        }

        // info.status is read as a colour resource id.
        holder.rootView.setBackgroundColor(context.getResources().getColor(info.status));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is forwarded through notifyItemSelected, which does nothing while no
                // listener is set.
                notifyItemSelected(info);
            }
        });

        ButtonStyler.setPressScale(holder.itemView, 0.95f);
    }

    private void notifyItemSelected(BindInfo info) {
        if (listener != null) {
            listener.onItemSelected(info);
        }
    }

    /**
     * The click handlers read this field when a tap happens, so a listener set after binding still
     * gets later taps.
     */
    private OnLoginItemListener listener;

    public void setOnLoginItemListener(OnLoginItemListener callback) {
        this.listener = callback;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;
        private LinearLayout rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(ResourceHelper.getViewId(context, "tv_item_name"));
            iconView = (ImageView) itemView.findViewById(ResourceHelper.getViewId(context, "iv_item_icon"));
            // These ids are looked up by name in the sm_login_type_item layout.
            rootView = (LinearLayout) itemView.findViewById(ResourceHelper.getViewId(context, "lay_root_login_item"));
        }
    }

    public interface OnLoginItemListener {
        void onItemSelected(BindInfo bindInfo);
    }
}
