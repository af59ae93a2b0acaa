/*
 * The player's messages: the system notices and whether push messages wait unread (refreshed
 * when the float ball comes up after login), pages of push messages by filter, and marking them
 * read or deleting them on the server.
 */
package smwl.push;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mobi.zendanix.integrate.push.api.MessageActionApi;
import mobi.zendanix.integrate.push.api.MessagePushApi;

import app.callback.ActionCallback;
import app.callback.ListCallback;
import app.shell.ToastUtil;
import smwl.callback.ApiCallback;
import user.session.UserSession;

/**
 * One shared instance holds the system notices and the unread flag between refreshes. Its server
 * calls return at once and report back through callbacks.
 */
public class MessageManager {
    private static MessageManager instance;
    /**
     * Filled only by refresh, which replaces its whole content each time.
     */
    private final List<MessagePushApi.Item> systemNotices = new ArrayList<>();
    /** 0 while push messages wait unread, 1 otherwise. */
    private int readState = 1;

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public Collection getSystemNotices() {
        // Returns a copy, so callers can't change the list the manager keeps.
        return new ArrayList<>(systemNotices);
    }

    public int getReadState() {
        return readState;
    }

    /**
     * Every load, whatever the filter, also resets readState from the server's unread count. On
     * failure only a toast is shown and the callback is never called, so a caller waiting on it
     * gets no answer.
     */
    @SuppressWarnings("unchecked")
    private void load(final Context context, String filter, int page, final ListCallback callback) {
        MessagePushApi.Params params = new MessagePushApi.Params();
        params.loginAccount = UserSession.getInstance().getLoginAccount(context);
        params.filter = filter;
        params.page = page;
        new MessagePushApi().request(context.getApplicationContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                MessagePushApi.Results results = (MessagePushApi.Results) result;
                // For example, unread 3 gives 0 and unread 0 gives 1.
                readState = results.unread > 0 ? 0 : 1;
                callback.onListLoaded(results.data);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.getInstance().show(context, msg);
            }
        });
    }

    /** Fetches the system notices and the unread state again. */
    public void refresh(Context context, final ActionCallback callback) {
        // Filter "1" and page 1 fetch the first page of notices; readState is refreshed as a side
        // effect of load.
        load(context, "1", 1, new ListCallback() {
            @Override
            public void onListLoaded(List list) {
                // Cleared before adding so notices from an earlier refresh don't linger; a failed
                // load keeps the old ones.
                systemNotices.clear();
                systemNotices.addAll(list);
                callback.onAction();
            }
        });
    }

    public void loadPushMessages(Activity activity, String filter, int page, ListCallback callback) {
        load(activity, filter, page, callback);
    }

    /**
     * Shared by the read and delete calls. The callback may be null, as both read calls pass, and
     * it runs only on success.
     */
    @SuppressWarnings("unchecked")
    private void act(final Context context, String action, String msgId, String filter, final ActionCallback callback) {
        MessageActionApi.Params params = new MessageActionApi.Params();
        params.loginAccount = UserSession.getInstance().getLoginAccount(context);
        params.action = action;
        params.msgId = msgId;
        params.filter = filter;
        new MessageActionApi().request(context.getApplicationContext(), params, new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                if (callback != null) {
                    callback.onAction();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.getInstance().show(context, msg);
            }
        });
    }

    public void markPushMessagesRead(Activity activity) {
        // readState is set to 1 before the server answers, so the unread mark clears even if the
        // request then fails. The request goes with an empty message id and filter "0".
        readState = 1;
        act(activity, "read", "", "0", null);
    }

    public void markAsRead(Context context, String msgId) {
        // Marks one message by id with an empty filter and leaves readState alone, so the unread
        // flag changes only on the next load.
        act(context, "read", msgId, "", null);
    }

    /** Deletes the message msgId, or every message under the filter when msgId is empty. */
    public void deleteMessages(Activity activity, String filter, String msgId, ActionCallback callback) {
        act(activity, "delete", msgId, filter, callback);
    }

    /**
     * Passes straight to deleteMessages, so it too deletes every message under the filter when
     * msgId is empty.
     */
    public void deleteMessage(Activity activity, String filter, String msgId, ActionCallback callback) {
        deleteMessages(activity, filter, msgId, callback);
    }
}
