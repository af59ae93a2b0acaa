package app.shell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import smwl.log.Logger;
import smwl.facebook.FacebookShare.ShareCallback;

/**
 * 多平台打开入口.
 */
public abstract class SocialShare {

    /**
     * Replaced on every shareToFacebook call, so only the latest share's callback gets results;
     * null until the first share.
     */
    private static CallbackManager facebookCallbackManager;

    /**
     * Set only by authorizeTwitter. It stays null when an active session made authorization
     * unnecessary.
     */
    private static TwitterAuthClient twitterAuthClient;

    /**
     * 转发 Twitter 与 Facebook 的授权、分享结果.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode 140 goes to the Twitter client, and only if one exists. Every result,
        // 140 included, is also offered to the Facebook manager.
        if (requestCode == 140) {
            // Twitter
            if (twitterAuthClient != null) {
                twitterAuthClient.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Facebook
        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * content becomes the shared link through Uri.parse, and title becomes the hashtag. Errors
     * reach the callback with code -1 and the exception message.
     */
    public static void shareToFacebook(Activity activity, String title, String content, final ShareCallback callback) {
        // 初始化 ShareDialog
        facebookCallbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(activity);

        // 注册分享回调
        shareDialog.registerCallback(facebookCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                handleSuccess(result);
            }

            private void handleSuccess(Sharer.Result result) {
                if (callback != null) {
                    callback.onShareSuccess();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onShareCancel();
                }
            }

            @Override
            public void onError(FacebookException e) {
                if (callback != null) {
                    callback.onShareFailed(-1, e.getMessage());
                }
            }
        });

        // When canShow is false, no dialog opens and no callback method ever fires.
        if (ShareDialog.canShow(ShareLinkContent.class)) {

            // 构建分享内容
            ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(content))
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag(title).build()).build();

            shareDialog.show(linkContent);
        }
    }

    public static void shareToLine(Context context, String title, String content) {
        String link = "line://msg/text/" + title + " " + Uri.parse(content);
        String str = "android.intent.action.VIEW";
        link = link.replaceAll("\r|\n", "");

        Logger.log(" ", "Line share scheme:" + link);
        Uri uriText = Uri.parse(link);
        Intent intent = new Intent(str, uriText);
        // NEW_TASK lets a non-Activity Context start the intent. If nothing handles the scheme,
        // startActivity throws ActivityNotFoundException, which is not caught here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Twitter 授权流程.
     */
    private static void authorizeTwitter(final Activity activity, final String shareText) {
        // Stored in the static field before authorize, so handleActivityResult can pass the login
        // result back to this client.
        twitterAuthClient = new TwitterAuthClient();
        twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // 授权成功后打开发帖界面
                TwitterSession session = result.data;
                startTwitterComposer(session, activity, shareText);
            }

            @Override
            public void failure(TwitterException e) {
                // Failure is only logged, and the share ends without reaching the caller.
                Logger.d("Twitter auth fail: " + e);
            }
        });
    }

    /**
     * 分享到 Twitter.
     */
    public static void shareToTwitter(Activity activity, String title, String content) {
        // An invalid activity makes the call a no-op, and Twitter shares report no result to the
        // caller.
        if (ResourceHelper.isActivityValid(activity)) {
            // 拼接分享文本
            String shareText = title + " " + content;

            // 检查是否已经登录
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            if (session != null) {
                // 已经登录，直接发帖
                startTwitterComposer(session, activity, shareText);
            } else {
                // 未登录，先授权
                authorizeTwitter(activity, shareText);
            }
        }
    }

    /**
     * 打开 Twitter 发帖界面.
     */
    private static void startTwitterComposer(TwitterSession session, Activity activity, String shareText) {
        Intent intent = new ComposerActivity.Builder(activity).session(session).text(shareText).createIntent();
        activity.startActivity(intent);
    }

}
