/*
 * The drop-down of saved accounts under a login form's account field: kind 1 the MG accounts (a
 * deleted row is dropped from the list), kind 2 the email addresses (a deleted row is forgotten).
 * Picking one hands it to the listener.
 */
package smwl.account;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import java.util.List;

import app.info.SavedAccount;
import app.shell.AccountHistory;
import ui.account.HistoryAccountAdapter;

public class AccountPicker {
    private final Activity activity;
    private final int kind;
    private OnAccountSelectListener listener;

    public interface OnAccountSelectListener {
        void onAccountSelected(SavedAccount account);
    }

    public AccountPicker(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void setOnAccountSelectListener(OnAccountSelectListener listener) {
        this.listener = listener;
    }

    public void bindViews(final View anchor, ImageView dropIcon) {
        dropIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(anchor);
            }
        });
    }

    private void show(View anchor) {
        final List accounts = kind == 1 ? AccountHistory.loadAccounts(activity) : AccountHistory.getAccounts(activity);
        if (accounts.isEmpty()) {
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(activity);
        popup.setAnchorView(anchor);
        popup.setAdapter(new HistoryAccountAdapter(activity, accounts, kind));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (listener != null) {
                    listener.onAccountSelected((SavedAccount) accounts.get(position));
                }
            }
        });
        popup.show();
    }
}
