/*
 * Shows a fixed checklist of what account deletion erases and requires the user to tick every
 * entry before going on. Six StatusInfo rows are built from string resources, all unticked, and
 * shown in a grid of one column in portrait or two in landscape. When every row has success set,
 * AccountManager.verifySelected is called with this dialog; otherwise a toast asks the user to
 * select all.
 */
package app.account;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.zendanix.integrate.account.adapter.DeleteModelItemAdapter;
import mobi.zendanix.integrate.common.ui.BaseDialog;

import app.bind.StatusInfo;
import smwl.log.Logger;
import smwl.manager.AccountManager;
import app.shell.ToastUtil;

public class DeleteModelDialog extends BaseDialog {
    private ArrayList items = new ArrayList();
    private DeleteModelItemAdapter adapter;

    public DeleteModelDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void setupViews() {
        setHeaderTitle(getResString("delete_account"));
        int orientation = activity.getResources().getConfiguration().orientation;
        int spanCount = 1;
        // Landscape gets two columns, so the six rows fit in three lines; portrait stacks them in
        // one column.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.log("横屏");
            spanCount = 2;
        } else {
            spanCount = 1;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        RecyclerView recyclerView = (RecyclerView) findView("rv_select_verify");
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeleteModelItemAdapter(activity, items);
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

    /**
     * Clearing first means another loadItems call rebuilds the six rows instead of adding
     * duplicates, and every tick resets to false.
     */
    private void loadItems() {
        items.clear();
        addItem(getResString("erase_account"));
        addItem(getResString("erase_purchase"));
        addItem(getResString("erase_vip"));
        addItem(getResString("erase_customer_service"));
        addItem(getResString("erase_community"));
        addItem(getResString("erase_platform"));
        adapter.notifyDataSetChanged();
    }

    private void addItem(String name) {
        StatusInfo item = new StatusInfo();
        // Each label is the item name followed by the "verify" string resource; success starts
        // false, so every row must be ticked by the user.
        item.message = name + getResString("verify");
        item.success = false;
        items.add(item);
    }


    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getResId("btn_select_verify")) {
            int yesCount = 0;
            for (StatusInfo item : (ArrayList<StatusInfo>) items) {
                // The success field is what counts as a ticked row.
                if (item.success) {
                    yesCount++;
                }
            }
            // All six rows must be ticked: 6 of 6 goes on, while 5 of 6 shows the tip.
            if (items.size() == yesCount) {
                // This dialog stays open here and is passed to AccountManager.verifySelected along
                // with the activity.
                AccountManager.getInstance().verifySelected(activity, this);
            } else {
                ToastUtil.getInstance().show(activity, getResString("select_all_tips"));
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
}
