/*
 * Checks the SDK's ad and social-share jobs by recording every listener callback as a short string
 * in told and comparing the sequence. startListening must run first: it starts the host, sets the
 * listeners and only then registers, so callbacks from login onward are captured. started() waits
 * for and takes the next activity launched for a result, and answer() feeds that activity a result
 * code and data, which is how share, invite and Twitter sign-in outcomes are simulated. Activities
 * started from the application rather than the activity are read from the application's shadow.
 */
package mobi.zendanix.integrate.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.facebook.share.widget.GameRequestDialog;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.zendanix.integrate.common.ui.WebPageActivity;
import mobi.zendanix.integrate.game.GameActionListener;
import mobi.zendanix.integrate.game.GameSDKAdListener;
import mobi.zendanix.integrate.game.GameSDKFBGetLikeCountListener;
import mobi.zendanix.integrate.game.GameSDKFacebookInviteListener;
import mobi.zendanix.integrate.game.GameSDKFacebookShareListener;
import mobi.zendanix.integrate.game.RoleShareInfo;
import mobi.zendanix.integrate.view.GameWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import support.Sdk;
import support.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class ShareAdJobsTest extends SdkHost {
    /**
     * All listeners of one test append here in arrival order, so assertions compare whole lists.
     */
    private final List<String> told = new ArrayList<>();
    /**
     * Its four values appear in the share text, as in rank 12 and code INV7 in the Facebook
     * hashtag and the LINE message.
     */
    private final RoleShareInfo role = new RoleShareInfo("Ann", "r9", "12", "INV7");

    /** Starts the host, logs in, and has every game listener write down what it is told (the ad listener when asked). */
    private void startListening(boolean ads) {
        start();
        if (ads) {
            sdk.setGameSDKAdListener(new GameSDKAdListener() {
                public void onAdLoad() {
                    told.add("ad load");
                }

                public void onAdShow() {
                    told.add("ad show");
                }

                public void onAdClose() {
                    told.add("ad close");
                }

                public void onAdReward(String customData) {
                    told.add("ad reward");
                }

                public void onAdFailed(int code, String msg) {
                    told.add("ad failed " + code);
                }
            });
        }
        sdk.setGameSDKFacebookShareListener(new GameSDKFacebookShareListener() {
            public void onShareSuccess() {
                told.add("share success");
            }

            public void onShareFailed(int code, String msg) {
                told.add("share failed " + code);
            }

            public void onShareCancel() {
                told.add("share cancel");
            }
        });
        sdk.setGameSDKFacebookInviteListener(new GameSDKFacebookInviteListener() {
            public void onInviteSuccess(int count) {
                told.add("invited " + count);
            }

            public void onInviteFailed(int code, String msg) {
                told.add("invite failed " + code);
            }

            public void onInviteCancel() {
                told.add("invite cancel");
            }
        });
        sdk.setGameSDKFacebookLikeCountListener(new GameSDKFBGetLikeCountListener() {
            public void getCount(int count) {
                told.add("likes " + count);
            }
        });
        sdk.setGameActionListener(new GameActionListener() {
            public void onForumShare(String json) {
                told.add("forum " + json);
            }
        });
        // Registering last means every listener is in place before the login happens.
        register();
    }

    private Intent started() {
        // Peeking does not consume the launch, so the wait can poll; the next line then takes it
        // out of the queue.
        Sdk.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private void answer(Intent asked, int resultCode, Intent result) {
        shadowOf(activity).receiveResult(asked, resultCode, result);
        Sdk.await(() -> true);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void rewardedAdAfterConsentShowsRewardsAndCloses() throws Exception {
        // Turns on tradplus_user_policy in channel_config; together with the de-rDE locale from
        // @Config, this is the setting in which the test expects ads to load after login.
        backend.initData.getJSONObject("channel_config").put("tradplus_user_policy", 1);
        startListening(true);
        Sdk.await(() -> sdk.isAdReady("daily_reward"));
        sdk.showAd("daily_reward");
        Sdk.await(() -> told.contains("ad close"));
        assertEquals(List.of("ad load", "ad show", "ad reward", "ad close"), told);
        assertFalse("a shown ad is used up", sdk.isAdReady("daily_reward"));
        sdk.logout(activity);
        // Sleeps 3.1 seconds of real time after logout before trying to show again.
        Thread.sleep(3100);
        sdk.showAd("daily_reward");
        // Index 4 is the first entry after the four from the shown ad, and showing while logged
        // out reports -100.
        assertEquals("ad failed -100", told.get(4));

        // logging in again, with consent given before, starts the ads once
        wait(Duration.ofSeconds(1));
        // Clearing told lets the next check see only what the new login fires.
        told.clear();
        sdk.login(activity);
        click("btn_mg_login");
        type("ed_pwd_login_member", "secret12");
        click("btn_sign_login_member");
        Sdk.await(() -> told.contains("ad load"));
        // The extra second gives a second load time to appear, yet the list must still hold just
        // one.
        wait(Duration.ofSeconds(1));
        assertEquals(List.of("ad load"), told);
    }

    @Test
    public void facebookSharesCarryTheRoleAndReportEachOutcome() {
        startListening(false);
        sdk.facebookShare(role);
        Intent share = started();
        // The Facebook share intent carries the share link as data and the role's text as the
        // hashtag extra.
        assertEquals("https://game.portal.example/share", share.getDataString());
        assertEquals("Ann (r9) reached rank 12! Code: INV7", share.getStringExtra("hashtag"));
        answer(share, Activity.RESULT_OK, null);
        // The no-argument share, here cancelled, adds share cancel after the earlier share
        // success.
        sdk.facebookShare();
        answer(started(), Activity.RESULT_CANCELED, null);
        assertEquals(List.of("share success", "share cancel"), told);
        // The backend counts each share, successful or cancelled, at the share statistic path.
        Sdk.await(() -> count("/FbShare/share_statistic") == 2);
    }

    @Test
    public void inviteLikeAndLikeCount() {
        startListening(false);
        sdk.facebookInvite();
        // The reported invite count is the number of recipients in the result, here two.
        answer(started(), Activity.RESULT_OK, new Intent().putExtra(GameRequestDialog.EXTRA_REQUEST_ID, "req1")
                .putStringArrayListExtra(GameRequestDialog.EXTRA_RECIPIENTS, new ArrayList<>(Arrays.asList("f1", "f2"))));
        assertEquals(List.of("invited 2"), told);
        sdk.facebookLike();
        // The like page is launched from the application context, so it is read from the
        // application's shadow.
        Sdk.await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        assertEquals("https://www.facebook.com/brawl.game", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        sdk.getFacebookLikeCount();
        Sdk.await(() -> told.contains("likes 1280"));
    }

    @Test
    public void lineTwitterAndForumShares() throws Exception {
        startListening(false);
        sdk.lineShare(role);
        // LINE sharing also starts from the application; its data is a LINE message URI with the
        // role text followed by the share link.
        Sdk.await(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        assertEquals("line://msg/text/Ann (r9) reached rank 12! Code: INV7 https://game.portal.example/share",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class,
                new Intent().putExtra(WebPageActivity.EXTRA_URL, "https://game.portal.example/forum")).setup().get();
        // The forum page exposes its JavaScript bridge under over_seas_js_interface, and calling
        // forumShare on it directly acts as the page would.
        GameWebView.NewWebJSObject js = (GameWebView.NewWebJSObject) shadowOf(webView(page.getWindow().getDecorView()))
                .getJavascriptInterface("over_seas_js_interface");
        // share_type 0 hands the raw JSON to the GameActionListener.
        String game = new JSONObject().put("share_type", 0).put("title", "Guide").toString();
        js.forumShare(game);
        Sdk.await(() -> told.contains("forum " + game));
        // share_type 1 with an outer URL goes to LINE, and with LINE absent the
        // app_not_install_line text is toasted.
        js.forumShare(new JSONObject().put("share_type", 1).put("title", "Guide").put("outer_url", "https://f.example/1").toString());
        Sdk.await(() -> s("app_not_install_line").equals(lastToast()));

        // Installing a package named com.twitter.android lets share_type 2 go on to Twitter
        // sign-in.
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(activity.getPackageManager()).installPackage(twitter);
        js.forumShare(new JSONObject().put("share_type", 2).put("title", "Guide").put("outer_url", "https://f.example/1").toString());
        Intent signIn = started();
        assertEquals(TwitterAuthClient.ACTION_AUTHORIZE, signIn.getAction());
        answer(signIn, Activity.RESULT_OK, new Intent().putExtra(TwitterAuthClient.EXTRA_USER_ID, 5L)
                .putExtra(TwitterAuthClient.EXTRA_TOKEN, "t").putExtra(TwitterAuthClient.EXTRA_SECRET, "s"));
        // Once authorized, the composer starts with the title and the outer URL as its text.
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposerActivity.ACTION_COMPOSE, tweet.getAction());
        assertEquals("Guide https://f.example/1", tweet.getStringExtra(Intent.EXTRA_TEXT));
    }
}
