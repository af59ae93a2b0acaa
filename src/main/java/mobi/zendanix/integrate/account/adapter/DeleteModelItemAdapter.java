/*
 * Shows StatusInfo rows as checkbox items, using the message as the label and the success flag as
 * the checked state. A row tap flips that flag in the list passed to the constructor and redraws
 * all rows. The caller therefore reads the selection straight from its own list.
 */
package mobi.zendanix.integrate.account.adapter;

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

public class DeleteModelItemAdapter extends RecyclerView.Adapter<DeleteModelItemAdapter.ViewHolder> {

    private Context context;
    private List items;

    public DeleteModelItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sm_del_model_item"), null);

        ViewHolder holder = new ViewHolder(contentView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final StatusInfo info = (StatusInfo) items.get(position);

        holder.label.setText(info.message);

        holder.checkBox.setChecked(info.success);

        // position is captured when the row is bound; items.get(position) points at the same
        // object as info only while the list keeps its order.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (info.success) {
                    ((StatusInfo) items.get(position)).success = false;
                } else {
                    ((StatusInfo) items.get(position)).success = true;
                }

                // A full refresh rebinds every holder, so each checkbox shows its flag's new
                // value.
                DeleteModelItemAdapter.this.notifyDataSetChanged();
            }
        });
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both ids are looked up by name in the sm_del_model_item layout.
            checkBox = (CheckBox) itemView.findViewById(ResourceHelper.getViewId(context, "cb_item"));
            label = (TextView) itemView.findViewById(ResourceHelper.getViewId(context, "tv_item"));
        }
    }
}
