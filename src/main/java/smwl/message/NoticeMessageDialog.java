/*
 * Shows two tabs of messages in one RecyclerView backed by the shared messages list. Tab 1 lists
 * system notices taken from MessageManager in one step. Tab 2 loads push messages page by page,
 * filtered by the all, game or other check boxes. Scrolling to the bottom of tab 2 requests the
 * next page, and delete-all clears the messages of the current filter after a confirmation.
 * Because the adapter holds the same list object, every change to messages is followed by
 * notifyDataSetChanged. The red dot reflects the push read state and is cleared when the push tab
 * is opened while still unread.
 */
package smwl.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.common.ui.BasePanelDialog;
import mobi.zendanix.integrate.common.ui.ConfirmDialog;
import mobi.zendanix.integrate.push.adapter.MessageItemAdapter;
import mobi.zendanix.integrate.view.SlideRecyclerView;

import app.callback.ActionCallback;
import app.callback.CloseListener;
import app.callback.ListCallback;
import smwl.push.MessageManager;
import app.shell.ButtonStyler;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;

public class NoticeMessageDialog extends BasePanelDialog {

    /**
     * The adapter keeps a reference to this list, so the list must be changed in place and never
     * reassigned.
     */
    private ArrayList messages = new ArrayList();
    private TextView emptyText;
    private MessageItemAdapter adapter;
    private TextView sysTab;
    private TextView pushTab;
    private View sysLine;
    private View pushLine;
    private CheckBox allCheck;
    private CheckBox gameCheck;
    private CheckBox otherCheck;
    /**
     * 1 is the system tab and 2 the push tab; load-more only runs when this is 2.
     */
    private int tabType = 1;
    /**
     * One-based page number for push messages. Each filter change resets it to 1 so that the next
     * result replaces the list instead of being appended.
     */
    private int pageIndex = 1;
    private View redDot;
    /**
     * Sent to the server as a string: 0 for all, 2 for game and 3 for other, as set by the check
     * boxes.
     */
    private int msgFilter = 0;
    /**
     * Allows only one load-more request at a time. It is cleared before a page is requested and
     * set again when a result brings messages, so an empty page ends loading more.
     */
    private boolean hasMore = true;
    private SlideRecyclerView messageList;

    public NoticeMessageDialog(Context context) {
        super(context);
    }

    /**
     * Push pages are fetched asynchronously. The callback replaces the list for page 1 and appends
     * to it for later pages.
     */
    private void loadNotices() {

        emptyText.setVisibility(View.GONE);
        MessageManager.getInstance().loadPushMessages(activity, String.valueOf(msgFilter), pageIndex, new ListCallback() {
            @Override
            public void onListLoaded(List list) {
                // A page that arrives after the user has gone to the system tab is dropped.
                if (tabType != 2) {
                    return;
                }
                if (pageIndex == 1) {
                    messages.clear();
                }
                messages.addAll(list);

                // The delete row is hidden only when the all filter yields nothing, so under the
                // game or other filter it stays visible even with an empty result.
                if (msgFilter == 0 && messages.size() == 0) {
                    findView("lay_push_del_msg_notice").setVisibility(View.GONE);
                } else {
                    findView("lay_push_del_msg_notice").setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                if (messages.size() > 0) {
                    hasMore = list.size() > 0;
                    emptyText.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void switchTab(int type) {
        // The list is cleared before either branch so the previous tab's items never appear under
        // the new tab.
        messages.clear();
        emptyText.setVisibility(View.VISIBLE);

        tabType = type;
        // System notices come from memory synchronously and cannot be slide-deleted. The push tab
        // enables slide delete and fetches the first page through loadNotices, under whatever
        // filter is current.
        if (type == 1) {
            messageList.setCanSlideDel(false);
            sysLine.setVisibility(View.VISIBLE);
            pushLine.setVisibility(View.INVISIBLE);
            findView("lay_push_del_msg_notice").setVisibility(View.GONE);
            emptyText.setText(getResString("no_notice"));
            messages.addAll(MessageManager.getInstance().getSystemNotices());
            adapter.notifyDataSetChanged();
            if (messages.size() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
            // The active tab's label gets colour c_777 and the other tab's label gets c_bbb.
            sysTab.setTextColor(activity.getResources().getColor(ResourceHelper.getColorId(context, "c_777")));
            pushTab.setTextColor(activity.getResources().getColor(ResourceHelper.getColorId(context, "c_bbb")));

        } else {
            messageList.setCanSlideDel(true);
            pushLine.setVisibility(View.VISIBLE);
            sysLine.setVisibility(View.INVISIBLE);
            emptyText.setText(getResString("no_push_msg"));
            pageIndex = 1;
            loadNotices();
            pushTab.setTextColor(activity.getResources().getColor(ResourceHelper.getColorId(context, "c_777")));
            sysTab.setTextColor(activity.getResources().getColor(ResourceHelper.getColorId(context, "c_bbb")));

        }
    }

    @Override
    protected void initView() {
        initWindow();
        emptyText = (TextView) findView("tv_no_message_notice");
        sysTab = (TextView) findView("tv_sys_msg_notice");
        pushTab = (TextView) findView("tv_push_msg_notice");

        sysLine = findView("line_sys_msg_notice");
        pushLine = findView("line_push_msg_notice");
        allCheck = (CheckBox) findView("cb_all_msg_notice");
        gameCheck = (CheckBox) findView("cb_game_msg_notice");
        otherCheck = (CheckBox) findView("cb_other_msg_notice");
        redDot = findView("red_msg_notice");
        messageList = (SlideRecyclerView) findView("lv_message_notice");
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(activity);
        messageList.setLayoutManager(mLayoutManager);
        // The adapter receives the same messages list that loadNotices, switchTab and the delete
        // callback modify.
        adapter = new MessageItemAdapter(context, messages);
        messageList.setAdapter(adapter);
        // When the adapter invokes this callback, any open slide menu on the list is closed.
        adapter.setCallback(new CloseListener() {
            @Override
            public void close() {
                messageList.closeMenu();
            }
        });

        sysTab.setOnClickListener(this);
        pushTab.setOnClickListener(this);
        allCheck.setOnClickListener(this);

        gameCheck.setOnClickListener(this);
        otherCheck.setOnClickListener(this);

        findView("iv_del_all_msg_notice").setOnClickListener(this);
        View close = findView("iv_close_msg_notice");
        close.setOnClickListener(this);

        View leftButton = (findView("iv_top_left_base2"));
        leftButton.setOnClickListener(this);
        View delButton = (findView("tv_del_all_msg_notice"));
        delButton.setOnClickListener(this);
        ButtonStyler.setPressAlpha(close, 0.8f);

        ButtonStyler.setPressAlpha(leftButton, 0.8f);
        ButtonStyler.setPressEffect(delButton);
        ButtonStyler.setPressEffect(sysTab);
        ButtonStyler.setPressEffect(pushTab);

        // A read state of 0 shows the unread dot.
        if (MessageManager.getInstance().getReadState() == 0) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
        DividerItemDecoration decor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        decor.setDrawable(new ColorDrawable(Color.parseColor("#D9D9D9")));

        messageList.addItemDecoration(decor);
        addLoadMoreListener(messageList);
        // The dialog opens on the system tab, so push messages are fetched only after the user
        // switches tabs or picks a filter.
        switchTab(1);
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == getViewId("iv_close_msg_notice")) {
            dismiss();
        } else if (id == getViewId("iv_top_left_base2")) {
            dismiss();
        } else if (id == getViewId("tv_sys_msg_notice")) {
            // Any open slide menu is closed before switching, because the system tab disables
            // slide delete.
            messageList.closeMenu();
            adapter.setMode(1);

            switchTab(1);
        } else if (id == getViewId("tv_push_msg_notice")) {
            adapter.setMode(2);
            switchTab(2);
            // The read mark is sent only while the state is still 0, so later taps on the push tab
            // do not send it again.
            if (MessageManager.getInstance().getReadState() == 0) {
                redDot.setVisibility(View.GONE);
                MessageManager.getInstance().markPushMessagesRead(activity);
            }
        } else if (id == getViewId("cb_all_msg_notice")) {
            // The three boxes behave like radio buttons: the tapped box is forced on, the other
            // two are cleared, and the first page of the new filter is loaded.
            allCheck.setChecked(true);
            gameCheck.setChecked(false);
            otherCheck.setChecked(false);
            msgFilter = 0;
            pageIndex = 1;
            loadNotices();
        } else if (id == getViewId("cb_game_msg_notice")) {
            gameCheck.setChecked(true);
            allCheck.setChecked(false);
            otherCheck.setChecked(false);
            msgFilter = 2;
            pageIndex = 1;
            loadNotices();
        } else if (id == getViewId("cb_other_msg_notice")) {
            otherCheck.setChecked(true);
            gameCheck.setChecked(false);
            allCheck.setChecked(false);
            msgFilter = 3;
            pageIndex = 1;
            loadNotices();
        } else if (id == getViewId("tv_del_all_msg_notice") || id == getViewId("iv_del_all_msg_notice")) {
            // With an empty list no confirmation is shown.
            if (messages.size() == 0) {
                return;
            }
            DialogLauncher.showCommonDialog(activity, getResString("del_tips"),
                    getResString("del"), getResString("cancel"), true, new ConfirmDialog.ConfirmCallback() {

                        @Override
                        public void confirm() {
                            // Deletion is requested for the current filter with an empty second
                            // argument. The local list is cleared only when the manager's callback
                            // fires.
                            MessageManager.getInstance().deleteMessages(activity, String.valueOf(msgFilter), "", new ActionCallback() {

                                @Override
                                public void onAction() {
                                    messages.clear();
                                    adapter.notifyDataSetChanged();
                                    emptyText.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                    });
        }

    }

    @Override
    protected void onBackClick() {
        dismiss();
    }

    @Override
    protected void onCloseClick() {

    }

    @Override
    protected String getLayoutName() {
        return "sm_notice_message_layout";
    }

    /**
     * The list counts as at the bottom when visible extent plus scroll offset reaches the total
     * range; for example, extent 800 and offset 1200 against range 2000 give 2000 >= 2000, so
     * true. A list shorter than its view also counts as at the bottom.
     */
    protected boolean isAtBottom(RecyclerView v) {
        if (v == null) {
            return false;
        }
        if ((v.computeVerticalScrollExtent() + v.computeVerticalScrollOffset()) >= v
                .computeVerticalScrollRange())
            return true;

        return false;
    }

    // Loads the next page of push messages once the list is scrolled to the bottom
    private void addLoadMoreListener(RecyclerView v) {
        v.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx,
                                   int dy) {

                super.onScrolled(recyclerView, dx, dy);
                boolean isAtBottom = isAtBottom(recyclerView);

                // With five or fewer items no further page is requested. hasMore is cleared before
                // the request so that further scroll events cannot start a second load while this
                // one is pending.
                if (isAtBottom && hasMore && tabType == 2 && messages.size()>5) {
                    pageIndex++;
                    hasMore = false;
                    loadNotices();
                }
            }
        });
    }
}
