/*
 * Fetches share, invite and like content from a server, then acts on it through the Facebook
 * helper, a LINE share or a browser intent, and reports outcomes to listeners the game sets. Each
 * public action calls requestShareInfo with an action code and a type sent to the server; the
 * reply is parsed into shareBean and dispatched by action code. shareBean is shared state: the
 * last successful share reply is kept, and getFacebookShareCount reads its ID when reporting
 * outcomes.
 * onCreate must run first, because every request uses the stored activity and context.
 */
package mobi.zendanix.integrate.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import mobi.zendanix.integrate.game.GameSDKFBGetLikeCountListener;
import mobi.zendanix.integrate.game.GameSDKFacebookInviteListener;
import mobi.zendanix.integrate.game.GameSDKFacebookShareListener;
import mobi.zendanix.integrate.game.RoleShareInfo;
import mobi.zendanix.integrate.httputil.bean.FacebookShareBean;

import org.json.JSONObject;

import smwl.facebook.FacebookShare;
import smwl.net.HttpClient;
import smwl.log.Logger;
import smwl.callback.HttpCallback;
import app.shell.AppContextHolder;
import app.shell.LoadingManager;
import app.shell.SocialShare;
import app.shell.ToastUtil;

public class SdkExpand {

    /**
     * Used for the loading indicator, toasts and the Facebook and LINE share calls; set only by
     * onCreate.
     */
    private Activity activity;
    private Context context;

    /**
     * Listeners set by the game. Each may be null; the share and invite paths check for that
     * before calling.
     */
    private GameSDKFacebookInviteListener inviteListener;
    private GameSDKFBGetLikeCountListener likeCountListener;
    private GameSDKFacebookShareListener shareListener;

    /**
     * Replaced by each successful share reply. Statistics reports read its ID, so they refer to
     * the latest content shared.
     */
    private FacebookShareBean shareBean;

    /**
     * Action codes used with requestShareInfo: 0 share, 1 invite, 2 like page, 3 like count, 4
     * LINE, 5 share with role. All Facebook actions send type 1.
     */
    public void facebookInvite() {
        requestShareInfo(1, 1, null);
    }

    public void facebookLike() {
        requestShareInfo(2, 1, null);
    }

    public void facebookShare() {
        requestShareInfo(0, 1, null);

    }

    /**
     * The count reaches the like-count listener, parsed as an int from a string field of the
     * reply.
     */
    public void getFacebookLikeCount() {
        requestShareInfo(3, 1, null);
    }

    /**
     * Sends the outcome code together with the ID of the latest fetched content. The reply changes
     * no state and reaches no listener, and errors are ignored.
     */
    public void getFacebookShareCount(int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("share_id",shareBean.getData().getID());
            jsonObject.put("type",type);
            // Uses the stored activity, so onCreate must have run before any outcome is reported.
            HttpClient.getInstance().request(activity.getApplicationContext(),
                    "https://api.sdk-host.example/FbShare/share_statistic",
                    jsonObject,
                    new HttpCallback() {

                        @Override
                        public void onError(String error) {

                        }

                        @Override
                        public void onFinish(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject response = new JSONObject(result);
                                    int code = response.optInt("code", -1);
                                    String message = response.optString("message", "");
                                    String data = response.optString("data", "");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only action that sends type 2, asking the server for the LINE content.
     */
    public void lineShare(RoleShareInfo roleShareInfo) {
        requestShareInfo(4, 2, roleShareInfo);
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    public void setGameSDKFacebookInviteListener(GameSDKFacebookInviteListener gameSDKFacebookInviteListener) {
        this.inviteListener = gameSDKFacebookInviteListener;
    }

    public void setGameSDKFacebookLikeCountListener(GameSDKFBGetLikeCountListener gameSDKFBGetLikeCountListener) {
        this.likeCountListener = gameSDKFBGetLikeCountListener;
    }

    public void setGameSDKFacebookShareListener(GameSDKFacebookShareListener gameSDKFacebookShareListener) {
        this.shareListener = gameSDKFacebookShareListener;
    }

    /**
     * Works like facebookShare with no argument, except that the role is passed on to the Facebook
     * helper.
     */
    public void facebookShare(RoleShareInfo roleShareInfo) {
        requestShareInfo(5, 1, roleShareInfo);
    }

    private void shareFacebookContent(FacebookShareBean shareBean, Activity context) {
        Logger.debug("startFacebookShare()");
        // Every outcome is first reported to the server (1 success, 2 failed, 3 cancel) and then
        // passed to the share listener if one is set.
        FacebookShare.getInstance().shareSimple(shareBean, context, new FacebookShare.ShareCallback() {

            @Override
            public void onShareCancel() {
                getFacebookShareCount(3);
                if (shareListener != null)
                    shareListener.onShareCancel();
            }

            @Override
            public void onShareFailed(int code, String message) {
                getFacebookShareCount(2);
                if (shareListener != null) {
                    shareListener.onShareFailed(code, message);
                }
            }

            @Override
            public void onShareSuccess() {
                getFacebookShareCount(1);
                if (shareListener != null) {
                    shareListener.onShareSuccess();
                }
            }
        });
    }

    private void requestShareInfo(final int shareAction, int type, final RoleShareInfo roleShareInfo) {
        // Hands the application context to AppContextHolder before every request.
        AppContextHolder.init(context);

        JSONObject jsonObject = new JSONObject();
        try {
            // The loading indicator shown here is hidden in both onError and onFinish, including
            // when the body is empty or parsing fails.
            LoadingManager.getInstance().showLoading(activity);
            // type tells the server which content to return: 1 for the Facebook actions and 2 for
            // LINE.
            jsonObject.put("type", type);

            HttpClient.getInstance().request(activity.getApplicationContext(),
                    "https://api.sdk-host.example/FbShare/shareInfo",
                    jsonObject,
                    new HttpCallback() {

                        @Override
                        public void onError(String error) {
                             LoadingManager.getInstance().hideLoading();
                             // A share or invite that could not fetch its content fails.
                             if ((shareAction == 0 || shareAction == 5) && shareListener != null) {
                                 shareListener.onShareFailed(-1, error);
                             } else if (shareAction == 1 && inviteListener != null) {
                                 inviteListener.onInviteFailed(-1, error);
                             }
                        }

                        @Override
                        public void onFinish(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject response = new JSONObject(result);
                                    int code = response.optInt("code", -1);
                                    String message = response.optString("message", "");
                                    String data = response.optString("data", "");
                                    // Only code 0 counts as success; any other code shows the
                                    // server's message as a toast and nothing is dispatched.
                                    if (code == 0 && data != null) {
                                        // The whole reply, not only its data field, is parsed into
                                        // FacebookShareBean. A share's reply is kept in the field
                                        // for its statistics reports, which other actions' fetches
                                        // then leave alone.
                                        FacebookShareBean shareBean = new Gson().fromJson(result, FacebookShareBean.class);
                                        if (shareAction == 0 || shareAction == 5) {
                                            SdkExpand.this.shareBean = shareBean;
                                        }
                                        if (shareAction == 0) {
                                            Logger.debug("获取Facebook分享内容成功");
                                            shareFacebookContent(shareBean, activity);
                                        } else if (shareAction == 1) {
                                            Logger.debug("获取邀请内容成功");
                                            inviteFriends(shareBean, activity);
                                        } else if (shareAction == 2) {
                                            Logger.debug("获取点赞内容成功");
                                            openLikePage(context, shareBean);
                                        } else if (shareAction == 3) {
                                            Logger.debug("获取点赞数成功");
                                            likeCountListener.getCount(Integer.parseInt(shareBean.getData().getZAN_NUM()));
                                        } else if (shareAction == 4) {
                                            Logger.debug("获取Line分享成功");
                                            shareLineContent(shareBean, roleShareInfo, activity);
                                        } else if (shareAction == 5) {
                                            Logger.debug("获取Facebook分享内容成功 FACEBOOK_NEW_SHARE");
                                            shareFacebookWithRole(shareBean, roleShareInfo, activity);
                                        }
                                    } else {
                                        ToastUtil.getInstance().show(activity, message);
                                    }
                                } catch (Exception ex) {
                                    // A parse or dispatch failure is only logged; the game's
                                    // listeners hear nothing.
                                    ex.printStackTrace();
                                }
                            }
                            // Runs after every non-error reply, whether or not it was empty,
                            // successful or parsed.
                            LoadingManager.getInstance().hideLoading();

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareLineContent(FacebookShareBean shareBean,
                                  RoleShareInfo roleShareInfo, Activity context) {
        Logger.debug("startLineShare() roleShareInfo = " + roleShareInfo);

        // The description template is read before the role check; without a role, no LINE share
        // happens at all.
        String shareText = shareBean.getData().getDESCRIP();
        if (roleShareInfo == null) {
            return;
        }

        if (shareText.contains("#rolename#")) {
            shareText = shareText.replace("#rolename#", roleShareInfo.getRoleName());
        }
        if (shareText.contains("#roleid#")) {
            shareText = shareText.replace("#roleid#", roleShareInfo.getRoleId());
        }
        if (shareText.contains("#rolerank#")) {
            shareText = shareText.replace("#rolerank#", roleShareInfo.getRoleRank());
        }
        if (shareText.contains("#invitecode#")) {
            shareText = shareText.replace("#invitecode#", roleShareInfo.getInviteCode());
        }

        String shareUrl = shareBean.getData().getSHARE_URL(); // 分享链接

        // Passes the application context field, not the Activity parameter of the same name.
        SocialShare.shareToLine(this.context, shareText, shareUrl);


    }

    /**
     * Opens the like URL from the reply with ACTION_VIEW. NEW_TASK is added because the caller
     * passes the application context, and Android needs that flag to start an activity from a
     * non-activity context.
     */
    protected void openLikePage(Context context, FacebookShareBean shareBean) {
        Uri webpage = Uri
                .parse(shareBean.getData().getZAN_URL());
        Logger.debug("Facebook 点赞的网址: " + webpage);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void shareFacebookWithRole(FacebookShareBean shareBean, final RoleShareInfo roleShareInfo,
                                       Activity context) {
        Logger.debug("startFacebookShare() with RoleShareInfo: " + roleShareInfo);

        // Reports outcomes the same way as shareFacebookContent, but the role info goes to
        // FacebookShare.shareRoleInfo.
        FacebookShare.getInstance().shareRoleInfo(shareBean, context,
                roleShareInfo,
                new FacebookShare.ShareCallback() {

                    @Override
                    public void onShareCancel() {
                        getFacebookShareCount(3);
                        if (shareListener != null)
                            shareListener.onShareCancel();
                    }

                    @Override
                    public void onShareFailed(int code, String message) {
                        getFacebookShareCount(2);
                        if (shareListener != null)
                            shareListener.onShareFailed(code, message);
                    }

                    @Override
                    public void onShareSuccess() {
                        getFacebookShareCount(1);
                        if (shareListener != null)
                            shareListener.onShareSuccess();
                    }
                });
    }

    private void inviteFriends(FacebookShareBean shareBean, Activity context) {
        Logger.debug("invoke startFacebookInvite()");
        // Only a successful invite is reported to the server, with code 4; cancel and failure go
        // straight to the listener.
        FacebookShare.getInstance().sendInvite(shareBean, context,
                new FacebookShare.InviteCallback() {

                    @Override
                    public void onInviteCancel() {
                        if (inviteListener != null)
                            inviteListener.onInviteCancel();
                    }

                    @Override
                    public void onInviteFailed(int errorCode,
                                               String errorMessage) {
                        if (inviteListener != null)
                            inviteListener.onInviteFailed(errorCode, errorMessage);
                    }

                    @Override
                    public void onInviteSuccess(int num) {
                        getFacebookShareCount(4);
                        if (inviteListener != null)
                            inviteListener.onInviteSuccess(num);
                    }
                });

    }
}
