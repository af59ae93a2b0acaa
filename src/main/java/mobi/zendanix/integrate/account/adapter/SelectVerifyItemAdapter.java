/*
 * Lists StatusInfo rows as checkboxes and caps the selection at two. A tap on a checked row clears
 * it. A tap on an unchecked row checks it only while fewer than two are checked; otherwise a
 * select_max2_tips toast shows. Each tap recounts the flags across the whole list and then redraws
 * every row.
 */
package mobi.zendanix.integrate.account.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.bind.StatusInfo;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;

public class SelectVerifyItemAdapter extends RecyclerView.Adapter<SelectVerifyItemAdapter.ViewHolder> {

    private Context context;
    private List items;

    public SelectVerifyItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sm_del_select_verify_item"), null);

        ViewHolder holder = new ViewHolder(contentView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final StatusInfo info = (StatusInfo) items.get(position);

        holder.label.setText(info.message);

        holder.checkBox.setChecked(info.success);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (info.success) {
                    ((StatusInfo) items.get(position)).success = false;
                } else {
                    // With two rows checked the count is 2, so a third tap is refused and only the
                    // toast shows; after one is unchecked the count is 1 and the tap succeeds.
                    if (getSelectedCount() < 2) {
                        ((StatusInfo) items.get(position)).success = true;
                    } else {
                        // The context is cast to Activity here, so this adapter must be built with
                        // an Activity context or the tap throws ClassCastException.
                        ToastUtil.getInstance().showToast((Activity) context, ResourceHelper.getString(context, "select_max2_tips"));
                    }

                }

                // Redraws every row, including after a refused tap, so each checkbox matches its
                // flag.
                SelectVerifyItemAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Scans the whole list on every call; every element must be a StatusInfo or the cast in the
     * loop fails.
     */
    private int getSelectedCount() {

        int count = 0;

        for (StatusInfo entity : (List<StatusInfo>) items) {
            if (entity.success) {
                count += 1;
            }
        }

        return count;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(ResourceHelper.getViewId(context, "cb_item"));
            label = (TextView) itemView.findViewById(ResourceHelper.getViewId(context, "tv_item"));


        }
    }

}
