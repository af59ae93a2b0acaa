/*
 * Shows the login channels a user can link to the account, in two grids: channels already bound
 * and channels not yet bound. Construction inflates the layout, builds one adapter per grid over
 * the `bindItems` and `unbindItems` lists, and schedules `getInfoData` to run 200 ms later.
 * `getInfoData` loads bind info through `AccountActionManager` and passes it to `refreshData`.
 * `refreshData` empties both lists and refills them through `addChannel`, which places each
 * channel in one grid. Tapping an item in the unbound grid stores it as the item that
 * `getCurBindItem` returns.
 */
package mobi.zendanix.integrate.account.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.account.adapter.BindItemAdapter;
import mobi.zendanix.integrate.account.api.BindInfoApi;
import mobi.zendanix.integrate.game.Conf;

import app.bind.BindInfo;
import smwl.manager.AccountActionManager;
import smwl.listener.BindInfoCallback;
import app.shell.MainThreadExecutor;
import app.shell.LoginStateManager;
import app.shell.IconHelper;
import app.shell.ResourceHelper;
import smwl.log.Logger;
import user.session.UserSession;

/**
 * 展示已绑定和未绑定的渠道
 */
public class BindChanelButton extends LinearLayout {
    /**
     * Cast to Activity for the adapters, `AccountActionManager` and `LoginStateManager`, so this
     * view must be created with an Activity context or those casts throw ClassCastException.
     */
    private Context context;
    private RecyclerView bindRecyclerView, unbindRecyclerView;
    private BindItemAdapter bindAdapter, unbindAdapter;
    /**
     * Each adapter is built on one of these exact list objects, so `refreshData` must clear and
     * refill them in place and then notify; assigning a new list would disconnect it from its
     * adapter.
     */
    private ArrayList<BindInfo> bindItems = new ArrayList<>();
    private ArrayList<BindInfo> unbindItems = new ArrayList<>();
    /**
     * Set only by the unbound grid's selection listener and never cleared by `refreshData`, so it
     * keeps the last pick across reloads until another item is tapped.
     */
    private BindInfo curBindItem;// 选中的要绑定的渠道
    private View dividerLine;

    public BindChanelButton(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public BindChanelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BindChanelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 刷新渠道列表
     */
    public void getInfoData() {
        // Empties both grids at once so old entries are not shown while the load is pending.
        refreshData(null);

        AccountActionManager.getInstance().loadBindInfo((Activity) context, new BindInfoCallback() {
            @Override
            public void onResult(BindInfoApi.Data result) {
                // Both branches hand the result to `refreshData`; a null result leaves both grids
                // empty.
                if (result == null) {
                    refreshData(null);
                } else {
                    refreshData(result);
                }
            }
        });
    }

    /**
     * 获取选中的要绑定的渠道
     */
    public BindInfo getCurBindItem() {
        return curBindItem;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutRes(context, "sm_bing_channel_list_layout"), this);

        // Two columns in landscape, one in any other orientation.
        int spanCount = 1;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            spanCount = 2;
            Logger.print("横屏");
        } else {
            spanCount = 1;
        }

        // Vertical scrolling by the grid itself is turned off. Each grid gets its own manager
        // because a RecyclerView layout manager can be attached to only one RecyclerView at a
        // time.
        GridLayoutManager bindGridLayoutManager = new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        GridLayoutManager unbindGridLayoutManager = new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        bindRecyclerView = (RecyclerView) findViewById(getIdRes("rv_bind_list"));
        unbindRecyclerView = (RecyclerView) findViewById(getIdRes("rv_unbind_list"));
        dividerLine = findViewById(getIdRes("view_line_bind_list"));
        bindAdapter = new BindItemAdapter((Activity) context, bindItems);
        unbindAdapter = new BindItemAdapter((Activity) context, unbindItems);
        // Only the unbound grid reports selections, so `curBindItem` is always an unbound channel
        // or null.
        unbindAdapter.setOnBindItemListener(new BindItemAdapter.OnBindItemListener() {
            @Override
            public void onItemSelected(BindInfo item) {
                curBindItem = item;
            }
        });
        bindRecyclerView.setLayoutManager(bindGridLayoutManager);
        bindRecyclerView.setAdapter(bindAdapter);
        bindRecyclerView.addItemDecoration(new GridDivider(ResourceHelper.dpToPx(context, 12f)));
        unbindRecyclerView.setLayoutManager(unbindGridLayoutManager);
        unbindRecyclerView.setAdapter(unbindAdapter);
        unbindRecyclerView.addItemDecoration(new GridDivider(ResourceHelper.dpToPx(context, 12f)));

        // The first load is posted 200 ms after inflation instead of running inside the
        // constructor.
        MainThreadExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                getInfoData();
            }
        }, 200);
    }

    // 刷新
    private void refreshData(BindInfoApi.Data bindInfo) {
        bindItems.clear();
        unbindItems.clear();

        // With no data both grids are emptied, and the early return skips the divider update, so
        // the divider keeps its previous visibility.
        if (bindInfo == null) {
            bindAdapter.notifyDataSetChanged();
            unbindAdapter.notifyDataSetChanged();
            return;
        }

        String googleName = bindInfo.googleName;
        String fbName = bindInfo.fbName;
        String lineName = bindInfo.lineName;
        String twitterName = bindInfo.twitterName;
        String yahooName = bindInfo.yahooName;

        // Fallback label, used when the MG channel is not bound.
        String mgName = getStringRes("mg_account");

        // Each call passes the channel type, then the login type, and the two can differ: email is
        // type 7 but login type 9. A bound channel shows its account name (MG account and email
        // come from session login data, the rest from `bindInfo`); an unbound channel shows a
        // label. The call order sets the display order.
        addChannel(1, 1, "sm_ic_mg", UserSession.getInstance().hasLoginType(context, 1) ?
                UserSession.getInstance().getLoginData(context).mgAccount : mgName, bindInfo.mgBindReward);

        addChannel(7, 9, "sm_ic_email", UserSession.getInstance().hasLoginType(context, 9) ?
                UserSession.getInstance().getLoginData(context).email : "Email", bindInfo.emailBindReward);

        String googleLoginName = getStringRes("google_login");
        addChannel(3, 4, "sm_ic_google", UserSession.getInstance().hasLoginType(context, 4) ?
                googleName : googleLoginName, bindInfo.googleBindReward);

        addChannel(2, 3, "sm_ic_facebook", UserSession.getInstance().hasLoginType(context, 3) ?
                fbName : "Facebook", bindInfo.fbBindReward);

        // Line, Twitter and Yahoo are offered only when `LoginStateManager` enables them for this
        // Activity. The four channels above are always offered, subject to the filters in
        // `addChannel`.
        if (LoginStateManager.getInstance().isLineEnabled((Activity) context)) {
            addChannel(5, 7, "sm_ic_line", UserSession.getInstance().hasLoginType(context, 7) ?
                    lineName : "Line", bindInfo.lineBindReward);
        }
        if (LoginStateManager.getInstance().isTwitterEnabled((Activity) context)) {
            addChannel(9, 8, "sm_ic_twitter", UserSession.getInstance().hasLoginType(context, 8) ?
                    twitterName : "Twitter", bindInfo.twitterBindReward);
        }
        if (LoginStateManager.getInstance().isYahooEnabled((Activity) context)) {
            addChannel(10, 10, "sm_ic_yahoo", UserSession.getInstance().hasLoginType(context, 10) ?
                    yahooName : "Yahoo", bindInfo.yahooBindReward);
        }

        bindAdapter.notifyDataSetChanged();
        unbindAdapter.notifyDataSetChanged();

        // The divider separates the two grids, so it shows only when both have items; for example,
        // 2 bound and 0 unbound hides it.
        if (bindItems.size() == 0 || unbindItems.size() == 0) {
            dividerLine.setVisibility(View.GONE);
        } else {
            dividerLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param type:       渠道类型值
     * @param loginType:  登录的类型值
     * @param iconName:   Icon名字
     * @param channelName: 显示的名称
     * @param visible:    绑定奖励标记
     */
    private void addChannel(int type, int loginType, String iconName, String channelName, boolean visible) {
        // 不是正在用的登录方式才添加进数组
        if (!isLoginType(loginType)) {
            // Example: with a Google session (login type 4), Google is skipped entirely. A bound
            // Facebook (`hasLoginType` 3 true) goes into `bindItems` as enabled. An unbound email
            // goes into `unbindItems` as disabled. A login type listed in
            // `Conf.forbidLoginTypeList` is kept out of both grids.
            List<Integer> forbidLoginTypeList = Conf.forbidLoginTypeList;
            if (forbidLoginTypeList != null && forbidLoginTypeList.contains(loginType)) {
                return;
            }

            if (UserSession.getInstance().hasLoginType(context, loginType)) {
                bindItems.add(createBindItem(true, iconName, channelName, type, visible));
            } else {
                unbindItems.add(createBindItem(false, iconName, channelName, type, visible));
            }
        }
    }

    /**
     * `enabled` marks a bound channel, `level` holds the icon drawable id resolved by name,
     * `status` comes from `IconHelper` keyed by channel type, and `visible` carries the
     * bind-reward flag.
     */
    private BindInfo createBindItem(boolean enabled, String iconResName, String name, int type, boolean visible) {
        BindInfo bindInfo = new BindInfo();
        bindInfo.enabled = enabled;
        bindInfo.level = getIconRes(iconResName);
        bindInfo.name = name;
        bindInfo.type = type;
        bindInfo.status = IconHelper.getStatusRes(context, type);
        bindInfo.visible = visible;
        return bindInfo;
    }

    // 判断是否是当前登录使用的登录方式
    private boolean isLoginType(int loginType) {
        // Without login data nothing counts as the current login, so no channel is skipped on that
        // ground.
        if (UserSession.getInstance().getLoginData(context) == null) {
            return false;
        }

        if (loginType == UserSession.getInstance().getLoginData(context).loginType) {
            return true;
        }

        return false;
    }

    private String getStringRes(String name) {
        return ResourceHelper.getStringRes(context, name);
    }

    private int getIconRes(String name) {
        return ResourceHelper.getDrawableRes(context, name);
    }

    /**
     * Looks up a view id by name through `ResourceHelper`, not through a generated R constant.
     */
    private int getIdRes(String name) {
        return ResourceHelper.getIdRes(context, name);
    }
}
