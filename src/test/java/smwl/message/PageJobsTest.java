/*
 * Robolectric tests for the SDK's content pages: the message inbox with paging and deletion, web
 * pages opened by URL with their two JavaScript bridges, the network check page and the floating
 * ball. Each test starts and registers through SdkHost, opens a page with sdk.invoke or a direct
 * sdk call, then checks the dialog, the started intent or the bridge's reply. next() is the shared
 * way to wait for and take each started activity, and the backend's message list and request
 * counts are filled and read to check how pages fetch data.
 */
package smwl.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.zendanix.integrate.account.ui.NetCheckActivity;
import mobi.zendanix.integrate.common.ui.WebPageActivity;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.view.GameWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.account.DeleteAccountFinishDialog;
import app.shell.ResourceHelper;
import support.Sdk;
import support.SdkHost;
import user.session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class PageJobsTest extends SdkHost {
    /**
     * Counts rows through the list's adapter, so it reflects loaded data whatever is on screen.
     */
    private int items(Dialog page) {
        return ((RecyclerView) view(page, "lv_message_notice")).getAdapter().getItemCount();
    }

    @Test
    public void messagesPageTheInboxMarkItReadAndDelete() throws Exception {
        // Seeds ten push messages with ids 10 to 19 on the backend before start.
        for (int i = 10; i < 20; i++) {
            backend.messages.add(new JSONObject().put("id", String.valueOf(i)).put("title", "Event " + i).put("content", "...").put("kind", 2));
        }
        start();
        register();
        sdk.invoke(Constants.MethodType.OPEN_MESSAGE, null);
        Dialog page = dialog();
        // The inbox opens on the system tab with one entry and the unread dot shown.
        assertEquals("Server maintenance", ((TextView) row(page, "lv_message_notice", 0)
                .findViewById(ResourceHelper.getId(activity, "tv_name_notice_item"))).getText().toString());
        assertEquals(1, items(page));
        assertEquals(View.VISIBLE, view(page, "red_msg_notice").getVisibility());

        // Switching to the push tab loads a first page of ten rows and hides the dot.
        click("tv_push_msg_notice");
        Sdk.await(() -> items(page) == 10);
        assertEquals(View.GONE, view(page, "red_msg_notice").getVisibility());
        // Scrolling to the end loads more, to 12 rows; the loop scrolls back and to the end twice
        // more, and the request count must stop at four.
        view(page, "lv_message_notice").scrollBy(0, 100000);
        Sdk.await(() -> items(page) == 12);
        RecyclerView list = (RecyclerView) view(page, "lv_message_notice");
        for (int i = 0; i < 2; i++) {
            list.scrollBy(0, -100);
            list.scrollBy(0, 100000);
            Thread.sleep(300);
            Sdk.await(() -> true);
        }
        assertEquals("system notices, then push pages 1 to 3 and no further", 4, count("/push/message"));
        // Leaving and returning to the push tab reloads ten rows; deleting the first leaves 11,
        // and delete-all with confirmation empties the list.
        click("tv_sys_msg_notice");
        click("tv_push_msg_notice");
        Sdk.await(() -> items(page) == 10);
        tap(row(page, "lv_message_notice", 0).findViewById(ResourceHelper.getId(activity, "tv_del_notice_item")));
        Sdk.await(() -> items(page) == 11);
        click("tv_del_all_msg_notice");
        click("tv_confirm_tips");
        Sdk.await(() -> items(page) == 0);

        // Reopening the inbox shows no dot and an empty push tab, so the deletions held.
        page.dismiss();
        sdk.invoke(Constants.MethodType.OPEN_MESSAGE, null);
        assertEquals(View.GONE, view(dialog(), "red_msg_notice").getVisibility());
        click("tv_push_msg_notice");
        Sdk.await(() -> true);
        assertEquals(0, items(dialog()));
    }

    /**
     * Waits until some activity has been started, then removes it from the shadow's queue, so each
     * call takes the next one and calls must match started activities one for one.
     */
    private Intent next() {
        Sdk.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void webPagesOpenOnTheBuiltUrlAndTheirBridgesAnswer() throws Exception {
        start();
        register();
        // Fragment every page URL built for a logged-in user must carry: the login account
        // followed by the session parameter.
        String session = "login_account=" + UserSession.getInstance().getLoginAccount(activity) + "&session_id=";
        // OPEN_BROWSER starts an ACTION_VIEW intent whose URL has lang, game id and device code
        // appended, plus the session fragment.
        sdk.invoke(Constants.MethodType.OPEN_BROWSER, "https://game.portal.example/news");
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("https://game.portal.example/news?lang=en-US&game_id=1001&device_code="));
        assertTrue(browser.getDataString().contains(session));
        sdk.openService();
        assertTrue(next().getStringExtra(WebPageActivity.EXTRA_URL).startsWith(Constants.SdkUrl.SERVICE_CRM));
        // Given an http address, OPEN_WEB_VIEW opens WebPageActivity on the https form with a
        // query appended.
        sdk.invoke(Constants.MethodType.OPEN_WEB_VIEW, "http://game.portal.example/forum");
        Intent forum = next();
        assertTrue(forum.getStringExtra(WebPageActivity.EXTRA_URL).startsWith("https://game.portal.example/forum?"));

        // Launches the page from the captured intent to reach its GameWebView and the two named
        // JavaScript interfaces.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, forum).setup().get();
        GameWebView web = webView(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(session));
        // Replays the page start on the loaded URL; getUserInfo includes session_id only while the
        // started URL is that one, as the call with another host shows.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        GameWebView.SdkJsObject sdkJs = (GameWebView.SdkJsObject) shadowOf(web).getJavascriptInterface("sdk_js_bridge");
        GameWebView.NewWebJSObject js = (GameWebView.NewWebJSObject) shadowOf(web).getJavascriptInterface("over_seas_js_interface");
        sdkJs.copyCode("LEAD-7");
        assertEquals("LEAD-7", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals(1001, new JSONObject(sdkJs.getSDKInfo()).getInt("game_id"));
        assertEquals(UserSession.getInstance().getSessionKey(activity), new JSONObject(sdkJs.getUserInfo()).getString("session_id"));
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example/", null);
        assertFalse(new JSONObject(sdkJs.getUserInfo()).has("session_id"));
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        sdkJs.showToast("saved");
        Sdk.await(() -> true);
        assertEquals("saved", lastToast());
        assertTrue(js.isLandscape());

        // Calls from the page reach the SDK: invoke opens the bind dialog, openBrowser passes its
        // URL through unchanged, openWebPage appends the query, and finishVerifyDelAccount shows
        // the deletion finish dialog.
        js.invoke(Constants.MethodType.OPEN_ACCOUNT_BIND, "");
        Sdk.await(() -> dialog() instanceof smwl.login.AccountBindDialog);
        js.openBrowser("https://game.portal.example/rules");
        assertEquals("https://game.portal.example/rules", next().getDataString());
        js.openWebPage("https://game.portal.example/guide");
        assertTrue(next().getStringExtra(WebPageActivity.EXTRA_URL).startsWith("https://game.portal.example/guide?lang="));
        js.finishVerifyDelAccount();
        Sdk.await(() -> dialog() instanceof DeleteAccountFinishDialog);
        dialog().hide();

        // faultDetection starts NetCheckActivity, which pings and reports once on open; the check
        // button sends a second report carrying one result.
        js.faultDetection();
        NetCheckActivity check = Robolectric.buildActivity(NetCheckActivity.class, next()).setup().get();
        TextView result = check.findViewById(ResourceHelper.getId(check, "net_info_tv"));
        Sdk.await(() -> result.getText().toString().startsWith("https://api.platform.example/Detect/ping  OK"));
        assertEquals(1, count("/Detect/report"));
        check.findViewById(ResourceHelper.getId(check, "btn_check_net")).performClick();
        Sdk.await(() -> count("/Detect/report") == 2);
        assertEquals(1, backend.received.get(backend.received.size() - 1).getJSONArray("results").length());
        // several files picked in the page's file chooser reach the page
        List<Uri> picked = new ArrayList<>();
        // Minimal chooser parameters in multiple-selection mode; the callback collects the
        // delivered Uris.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked.addAll(Arrays.asList((Uri[]) uris)), new WebChromeClient.FileChooserParams() {
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT);
            }

            public int getMode() {
                return MODE_OPEN_MULTIPLE;
            }

            public String[] getAcceptTypes() {
                return new String[0];
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }
        });
        // The two files travel as ClipData items rather than as the intent's data, and both reach
        // the callback.
        ClipData files = ClipData.newRawUri("files", Uri.parse("content://media/1"));
        files.addItem(new ClipData.Item(Uri.parse("content://media/2")));
        Intent chosen = new Intent();
        chosen.setClipData(files);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        assertEquals(2, picked.size());
        // a page with no callback set shares to the forum without a crash
        ((GameWebView.NewWebJSObject) shadowOf(new GameWebView(page)).getJavascriptInterface("over_seas_js_interface")).forumShare("{}");
        Sdk.await(() -> true);
        // close from the bridge finishes the hosting WebPageActivity.
        js.close();
        Sdk.await(page::isFinishing);
    }

    @Test
    public void floatBallShowsHidesAndOpensItsMenu() {
        start();
        register();
        // After login the ball is shown; showFloatBall hides and restores it, and tapping it
        // reveals a menu whose messages entry opens NoticeMessageDialog.
        View ball = activity.findViewById(ResourceHelper.getId(activity, "iv_account_float"));
        assertTrue(ball.isShown());
        sdk.showFloatBall(activity, false);
        assertFalse(ball.isShown());
        sdk.showFloatBall(activity, true);
        tap(ball);
        View messages = activity.findViewById(ResourceHelper.getId(activity, "lay_notice_float"));
        assertTrue(messages.isShown());
        tap(messages);
        assertTrue(dialog() instanceof NoticeMessageDialog);
    }
}
