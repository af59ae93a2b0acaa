/*
 * Backs a list of saved accounts, one row per SavedAccount showing its account string next to a
 * delete icon. The list given to the constructor is kept by reference and edited in place on
 * delete, and mode picks how the deletion is persisted.
 */
package ui.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.info.SavedAccount;
import app.shell.AccountHistory;
import app.shell.ResourceHelper;

public class HistoryAccountAdapter extends BaseAdapter {
    private List accounts;
    private Context context;
    /**
     * 1 saves the remaining list whole, 2 removes the single account from history, and any other
     * value makes the delete icon do nothing.
     */
    private int mode;

    public HistoryAccountAdapter(Context context, List accounts, int mode) {
        this.context = context;
        this.accounts = accounts;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled through the ViewHolder kept in the view's tag. The click listener is
     * replaced on every call, so a reused row deletes the account it now shows, not the one it was
     * first built for.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context,"sm_history_account_item"), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SavedAccount account = (SavedAccount) accounts.get(position);
        holder.accountText.setText(account.getAccount());
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode==1){
                    // The row is removed and the list refreshed before the change is persisted.
                    accounts.remove(account);
                    notifyDataSetChanged();
                    AccountHistory.saveAccountList(context, accounts);
                }else if (mode == 2) {
                    accounts.remove(account);
                    notifyDataSetChanged();
                    AccountHistory.removeAccount(context, account.getAccount());
                }

            }
        });

        return convertView;
    }

    private class ViewHolder {
        public TextView accountText;
        public ImageView deleteIcon;

        public ViewHolder(View convertView) {
            accountText = (TextView) convertView.findViewById(ResourceHelper.getId(context,"tv_history_account"));
            deleteIcon = (ImageView) convertView.findViewById(ResourceHelper.getId(context,"iv_history_account"));
        }
    }
}
