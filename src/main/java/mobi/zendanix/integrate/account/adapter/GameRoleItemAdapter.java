/*
 * Read-only adapter for one game's roles that shows each GameItem's role name and server name
 * after localized labels. It has no click handling. GameInfoItemAdapter supplies the list and
 * changes and refreshes it as its own rows are rebound.
 */
package mobi.zendanix.integrate.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.zendanix.integrate.account.api.GameInfoListApi;

import app.shell.ResourceHelper;

public class GameRoleItemAdapter extends RecyclerView.Adapter<GameRoleItemAdapter.ViewHolder> {

    private Context context;
    private List items;

    public GameRoleItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "sm_game_role_item"), null);

        ViewHolder holder = new ViewHolder(contentView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final GameInfoListApi.GameItem item = (GameInfoListApi.GameItem) items.get(position);

        // Text is built as label, colon, value; for example, a role named Ada shows the role
        // string followed by ":Ada", and a null roleName appears as "null".
        holder.nameView.setText(ResourceHelper.getString(context, "role") + ":" + item.roleName);

        holder.serverView.setText(ResourceHelper.getString(context, "server") + ":" + item.serverName);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView serverView;
        public ViewHolder(View itemView) {
            super(itemView);
            // These ids are looked up by name in the sm_game_role_item layout.
            nameView = (TextView) itemView.findViewById(ResourceHelper.getViewId(context, "tv_name_item"));
            serverView = (TextView) itemView.findViewById(ResourceHelper.getViewId(context, "tv_server_item"));
        }
    }
}
