/*
 * Sends the device's push token and whether the player takes pushes to the backend, for the
 * logged-in account. Without force it sends only what changed since the last upload.
 */
package app.shell;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import smwl.callback.HttpCallback;
import smwl.log.Logger;
import smwl.net.HttpClient;
import user.session.UserSession;

/**
 * sync reads the token and push state kept in the firebase_token preferences, builds a request
 * body with the login account and session key, and posts it. On success it stores a fingerprint of
 * what was sent, so the next unforced call with the same values returns early.
 */
public class PushStateStore {
    public static final String PUSH_URL = "https://api.platform.example/push/token";

    public static void sync(final Context context, boolean force) {
        SharedPrefsStore store = SharedPrefsStore.getInstance();
        String token = store.get(context, "firebase_token", "token", "");
        int state = store.get(context, "firebase_token", "push_state", 1);
        String account = UserSession.getInstance().getLoginAccount(context);
        // Nothing is sent without a token or a logged-in account; the push state defaults to 1
        // when it was never set.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(account)) {
            return;
        }
        // For example, account 1001, token abc and state 0 give "1001|abc|0"; a change to any of
        // the three makes the next call upload again.
        final String sent = account + "|" + token + "|" + state;
        if (!force && sent.equals(store.get(context, "firebase_token", "uploaded", ""))) {
            return;
        }
        try {
            JSONObject body = new JSONObject().put("login_account", account)
                    .put("session_id", UserSession.getInstance().getSessionKey(context))
                    .put("push_token", token).put("push_state", state);
            HttpClient.getInstance().post(context, PUSH_URL, body, new HttpCallback() {
                @Override
                public void onFinish(String response) {
                    // Saved only on success, so after onError the fingerprint is unchanged and the
                    // next sync retries.
                    SharedPrefsStore.getInstance().put(context, "firebase_token", "uploaded", sent);
                }

                @Override
                public void onError(String reason) {
                    Logger.log(" ", "push token upload failed: " + reason);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void update(Context context, boolean force) {
        sync(context, force);
    }
}
