/*
 * Builds Facebook shares and game invites from a server-supplied FacebookShareBean. Text shares go
 * through SocialShare.shareToFacebook, which is handed the caller's ShareCallback. Invites open a
 * GameRequestDialog whose result flows through the single CallbackManager held by the shared
 * instance. A successful invite records its recipients in AccountHistory and passes the returned
 * count to the InviteCallback.
 */
package smwl.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.text.ParseException;

import mobi.zendanix.integrate.game.RoleShareInfo;
import mobi.zendanix.integrate.httputil.bean.FacebookShareBean;

import app.shell.AccountHistory;
import app.shell.SocialShare;
import smwl.log.Logger;

public class FacebookShare {
    private static FacebookShare instance;
    private CallbackManager callbackManager;
    private GameRequestDialog requestDialog;

    public FacebookShare() {
        initCallbackManager();
    }

    /**
     * Created on the first call and reused afterwards, so every invite shares one callbackManager.
     */
    public static FacebookShare getInstance() {
        if (instance == null)
            instance = new FacebookShare();
        return instance;
    }

    private void initCallbackManager() {
        callbackManager = CallbackManager.Factory.create();
    }

    public void shareRoleInfo(FacebookShareBean shareBean, Activity activity, RoleShareInfo roleShareInfo, ShareCallback shareCallback) {
        Logger.info("facebook share()");

        // Despite the variable names, both share methods pass the DESCRIP text first and the
        // SHARE_URL value second to shareToFacebook.
        String title = shareBean.getData().getSHARE_URL();
        String content = shareBean.getData().getDESCRIP();

        // Returns without invoking shareCallback, so the caller receives no result when the role
        // is missing.
        if (roleShareInfo == null) {
            Logger.warn("Facebook Share roleShareInfo is null");
            return;
        }

        if (content.contains("#rolename#")) {
            content = content.replace("#rolename#", roleShareInfo.getRoleName());
        }
        if (content.contains("#roleid#")) {
            content = content.replace("#roleid#", roleShareInfo.getRoleId());
        }
        if (content.contains("#rolerank#")) {
            content = content.replace("#rolerank#", roleShareInfo.getRoleRank());
        }
        if (content.contains("#invitecode#")) {
            content = content.replace("#invitecode#", roleShareInfo.getInviteCode());
        }

        Logger.info(" ", "Facebook Share Content = " + content);
        SocialShare.shareToFacebook(activity, content, title, shareCallback);
    }

    public void shareSimple(FacebookShareBean shareBean, Activity activity, ShareCallback shareCallback) {
        String title = shareBean.getData().getDESCRIP();
        String content = shareBean.getData().getSHARE_URL();
        SocialShare.shareToFacebook(activity, title, content, shareCallback);
    }

    public void sendInvite(FacebookShareBean shareBean, final Activity activity, final InviteCallback callback) {
        // A new dialog is built on every call but registered on the shared callbackManager, which
        // must receive the activity's results for this callback to run.
        requestDialog = new GameRequestDialog(activity);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                handleInviteResult(result);
            }

            protected void handleInviteResult(GameRequestDialog.Result result) {
                Logger.info("Facebook Share onSuccess()");
                String requestId = result.getRequestId();
                // Stays 0 if recordInvitees throws ParseException, so success is still reported,
                // with a count of zero.
                int inviteCount = 0;
                try {
                    inviteCount = AccountHistory.recordInvitees(activity.getBaseContext(), result.getRequestRecipients());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (callback != null)
                    callback.onInviteSuccess(inviteCount);
            }

            @Override
            public void onCancel() {
                Logger.info("Facebook Share onCancel()");
                if (callback != null)
                    callback.onInviteCancel();
            }

            @Override
            public void onError(FacebookException error) {
                Logger.warn("Facebook Share onError(): " + error.getMessage());
                // Failures from this dialog are always reported with code -1.
                if (callback != null)
                    callback.onInviteFailed(-1, error.getMessage());
            }
        });

        String message = shareBean.getData().getDESCRIP();
        String title = shareBean.getData().getTITLE();
        // The message comes from DESCRIP and the title from TITLE; SHARE_URL plays no part in
        // invites.
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .setTitle(title)
                .build();
        requestDialog.show(content);
    }

    /** Invite results come back to the activity; ChannelSdk hands them on here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public interface ShareCallback {
        void onShareSuccess();

        void onShareCancel();

        void onShareFailed(int code, String msg);
    }

    /**
     * onInviteSuccess receives the count returned by AccountHistory, or 0 when recording failed.
     */
    public interface InviteCallback {
        void onInviteSuccess(int inviteCount);

        void onInviteCancel();

        void onInviteFailed(int code, String msg);
    }
}
