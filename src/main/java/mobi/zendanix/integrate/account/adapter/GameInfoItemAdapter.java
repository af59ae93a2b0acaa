/*
 * Lists games as selectable rows, each with a checkbox tied to isSelect and a nested RecyclerView
 * of that game's roles. Every ViewHolder owns its own role list and GameRoleItemAdapter. Binding a
 * row copies data.list into that list and refreshes the nested adapter. A row tap toggles isSelect
 * on the backing item and refreshes the whole outer list.
 */
package mobi.zendanix.integrate.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.account.api.GameInfoListApi;

import app.shell.ResourceHelper;

public class GameInfoItemAdapter extends RecyclerView.Adapter<GameInfoItemAdapter.ViewHolder> {

    private Context context;
    private List items;

    public GameInfoItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sm_del_game_info_item"), null);

        ViewHolder holder = new ViewHolder(contentView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final GameInfoListApi.Data data = (GameInfoListApi.Data) items.get(position);

        holder.titleView.setText(data.cpGameName);

        holder.checkBox.setChecked(data.isSelect);

        // The list is cleared first because a recycled holder still holds the previous game's
        // roles.
        holder.roles.clear();
        // data.list must not be null, since ArrayList.addAll throws NullPointerException on null.
        holder.roles.addAll(data.list);
        // The nested adapter reads this list by reference, so it has to be told after the contents
        // change.
        holder.roleAdapter.notifyDataSetChanged();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped on the backing item, and the rebind that follows shows the
                // new value on the checkbox.
                if (data.isSelect) {
                    ((GameInfoListApi.Data) items.get(position)).isSelect = false;
                } else {
                    ((GameInfoListApi.Data) items.get(position)).isSelect = true;
                }

                GameInfoItemAdapter.this.notifyDataSetChanged();
            }
        });
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView titleView;
        private RecyclerView rolesView;

        private GameRoleItemAdapter roleAdapter;
        /**
         * One list per holder, handed by reference to that holder's GameRoleItemAdapter.
         */
        private List roles = new ArrayList();

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(ResourceHelper.getViewId(context, "cb_item"));
            titleView = (TextView) itemView.findViewById(ResourceHelper.getViewId(context, "tv_item"));

            rolesView = (RecyclerView) itemView.findViewById(ResourceHelper.getViewId(context, "rv_item"));

            // The layout manager and nested adapter are set up once, when the holder is created,
            // and then reused on every rebind.
            rolesView.setLayoutManager(new LinearLayoutManager(context));
            roleAdapter = new GameRoleItemAdapter(context, roles);
            rolesView.setAdapter(roleAdapter);
        }
    }

}
