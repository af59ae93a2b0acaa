/*
 * A RecyclerView adapter that shows a message list in one of two modes. In mode 1 (the default)
 * only titles are shown, with a dot on unread items, and opening an item marks it read. In any
 * other mode the content text is shown as well. Tapping a row opens the item's url in a toast
 * dialog, while tapping delete asks MessageManager to delete the item and then, in its callback,
 * removes the row and calls the close listener. The context must be an Activity, because clicks
 * cast it to one.
 */
package mobi.zendanix.integrate.push.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.zendanix.integrate.push.bean.MessageItem;

import app.callback.ActionCallback;
import app.callback.CloseListener;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;
import smwl.push.MessageManager;

/**
 * Message Item Adapter
 */
public class MessageItemAdapter extends RecyclerView.Adapter<MessageItemAdapter.ViewHolder> {

    /**
     * Called after each completed delete.
     */
    private CloseListener callback;

    private Context context;
    private List items;
    /**
     * 1 means list mode with unread dots and read marking; any other value shows the content
     * instead.
     */
    private int mode = 1;

    public MessageItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, ResourceHelper.getLayout(context, "sm_notice_message_item"), null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Items must be MessageItem instances, since the list is raw and each element is cast
        // here.
        MessageItem messageItem = (MessageItem) items.get(position);
        holder.name.setText(messageItem.title);

        // Holders are recycled, so the dot is reset on every bind before it can be shown again;
        // without this, a reused row could keep a stale dot.
        holder.pointView.setVisibility(View.INVISIBLE);
        if (mode == 1) {
            holder.content.setVisibility(View.GONE);
            // "0" marks an unread message
            if (messageItem.read != null && messageItem.read.equals("0")) {
                holder.pointView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(messageItem.content);
        }
        // Each listener captures the position at bind time; notifyDataSetChanged after a change
        // rebinds every row, which renews those positions.
        holder.itemView.setOnClickListener(new ItemClickListener(1, position));
        holder.delete.setOnClickListener(new ItemClickListener(2, position));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(CloseListener callback) {
        this.callback = callback;
    }

    /**
     * The type field picks the action: 1 opens the row, and any other value (2 here) deletes it.
     */
    private class ItemClickListener implements View.OnClickListener {

        private int type;
        private int position;

        public ItemClickListener(int type, int position) {
            this.type = type;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            MessageItem messageItem = (MessageItem) items.get(position);

            // A ClassCastException occurs here if the adapter was built with a non-Activity
            // context.
            Activity activity = (Activity) context;
            if (type == 1) {

                if (mode == 1) {
                    String id = messageItem.id;
                    // This test differs from the dot test in onBindViewHolder: any non-empty value
                    // other than "1" triggers marking. For example, a read of "2" shows no dot but
                    // is still marked read. A null or empty value is never marked.
                    if (!TextUtils.isEmpty(messageItem.read) && !messageItem.read.equals("1")){
                        ((MessageItem) items.get(position)).read = "1";
                        MessageManager.getInstance().markAsRead(context, id);
                        // Rebinding hides the dot for the row that was just read.
                        notifyDataSetChanged();
                    }
                }
                DialogLauncher.showToastDialogWithText(activity, 4, messageItem.url);
            } else {

                // The row is removed only inside the delete callback, so the list stays unchanged
                // unless MessageManager reports success through onAction.
                MessageManager.getInstance().deleteMessage(activity, "", messageItem.id, new ActionCallback() {
                    @Override
                    public void onAction() {
                        // Removes by the index captured at bind time, then rebinds every row so
                        // the remaining listeners receive their shifted positions.
                        items.remove(position);
                        notifyDataSetChanged();
                        callback.close();
                    }
                });
            }
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder{

        private TextView name;
        private TextView delete;
        private TextView content;
        private View pointView;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(ResourceHelper.getId(context, "tv_name_notice_item"));
            delete = itemView.findViewById(ResourceHelper.getId(context, "tv_del_notice_item"));
            content = itemView.findViewById(ResourceHelper.getId(context, "tv_content_notice_item"));
            pointView = itemView.findViewById(ResourceHelper.getId(context, "view_point"));
        }
    }
}
