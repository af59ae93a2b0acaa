/*
 * Stand-in for the Facebook SDK's GameRequestDialog: show() starts Facebook's friend picker for a
 * result; that screen is not here. Its result (RESULT_OK with the request id and the friends
 * invited, RESULT_CANCELED, or an error) reaches the registered callback through CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    public static final int REQUEST_CODE = 64213;
    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";
    public static final String EXTRA_REQUEST_ID = "request";
    public static final String EXTRA_RECIPIENTS = "to";

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_REQUEST_ID) != null) {
                    ArrayList<String> recipients = data.getStringArrayListExtra(EXTRA_RECIPIENTS);
                    callback.onSuccess(new Result(data.getStringExtra(EXTRA_REQUEST_ID),
                            recipients == null ? new ArrayList<String>() : recipients));
                } else {
                    callback.onError(new FacebookException("game request failed: " + resultCode));
                }
            }
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST);
        // Only the title and message go into the intent here; the SDK also sends the content's
        // recipients, data, action type, object id, filters and suggestions.
        intent.putExtra("title", content.getTitle());
        intent.putExtra("message", content.getMessage());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
