/*
 * A RecyclerView adapter that inflates one row layout per item, looked up by name through
 * ResourceHelper. Each row holder keeps its icon, message and check views. Binding a row passes
 * that position's item to PayChannelManager.select.
 */
package mobi.zendanix.integrate.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import smwl.pay.PayChannelManager;
import app.shell.ResourceHelper;

/**
 * 支付方式适配器
 */
public class PayItemAdapter extends RecyclerView.Adapter<PayItemAdapter.ViewHolder> {

    /**
     * Used both for inflating rows and for resolving view ids by name in ViewHolder, so it must be
     * set before any holder is created.
     */
    private Context context;
    private ArrayList items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the layout_* attributes on the row's root element are not applied to
        // the inflated view.
        View inflate = View.inflate(context, ResourceHelper.getLayout(context, "sm_pay_channel_item"), null);

        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull PayItemAdapter.ViewHolder holder, int position) {

        PayChannelManager.select(items.get(position));
        // Binding always ends in a NullPointerException.
        throw null;
    }


    protected class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        private TextView message;
        private ImageView check;

        /**
         * Ids are resolved by name through the outer adapter's context, so each holder depends on
         * that context rather than on itemView's own.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(ResourceHelper.getId(context, "iv_pay_icon"));
            message = itemView.findViewById(ResourceHelper.getId(context, "tv_msg_pay"));
            check = itemView.findViewById(ResourceHelper.getId(context, "iv_check_pay"));
        }
    }

}
