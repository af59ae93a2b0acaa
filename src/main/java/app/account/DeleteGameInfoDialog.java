/*
 * Lists the user's game information for account deletion and requires every row to be selected
 * before moving on. The list is loaded 200 ms after setup through AccountManager.loadGameInfos,
 * which refills the items list in place and refreshes the adapter. When the number of selected
 * rows equals the list size, the dialog closes and the password dialog opens; otherwise a toast
 * asks the user to select everything.
 */
package app.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mobi.zendanix.integrate.account.adapter.GameInfoItemAdapter;
import mobi.zendanix.integrate.account.api.GameInfoListApi;
import mobi.zendanix.integrate.common.ui.BaseDialog;

import smwl.manager.AccountManager;
import smwl.result.ListResultCallback;
import app.shell.MainThreadExecutor;
import app.shell.DialogLauncher;
import app.shell.ToastUtil;

public class DeleteGameInfoDialog extends BaseDialog {
    /**
     * Raw list handed to GameInfoItemAdapter; it is cleared and refilled rather than reassigned,
     * and the adapter is then notified.
     */
    private ArrayList items = new ArrayList();
    private GameInfoItemAdapter adapter;

    public DeleteGameInfoDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void setupViews() {
        setHeaderTitle(getResString("delete_account"));
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        RecyclerView recyclerView = (RecyclerView) findView("rv_select_verify");
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameInfoItemAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        View submitButton = findView("btn_select_verify");
        submitButton.setOnClickListener(this);
        MainThreadExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                AccountManager.getInstance().loadGameInfos(activity, new ListResultCallback() {
                    @Override
                    public void onResult(ArrayList data) {
                        items.clear();
                        // Old entries are dropped first, so a repeated load replaces the rows
                        // instead of adding to them.
                        items.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, 200L);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onViewClick(View v) {
        if (v.getId() == getResId("btn_select_verify")) {
            int yesCount = 0;
            // Counts selected rows; the unchecked cast assumes every element is a
            // GameInfoListApi.Data, as loadGameInfos supplies.
            for (GameInfoListApi.Data item : (ArrayList<GameInfoListApi.Data>) items) {
                if (item.isSelect) {
                    yesCount++;
                }
            }
            // For example, 3 of 3 selected goes on while 2 of 3 shows the tip. An empty list also
            // matches at 0 of 0, so a tap before loading finishes opens the password dialog.
            if (items.size() == yesCount) {
                dismiss();
                DialogLauncher.showPasswordDialog(activity);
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
        return "sm_delete_game_info_layout";
    }
}
