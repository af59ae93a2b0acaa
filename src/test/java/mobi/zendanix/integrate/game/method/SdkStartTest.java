/*
 * Robolectric tests of the SDK's start-up and background jobs, driven through the GameMethod
 * singleton on plain activities against the backend SdkHost provides. setUp runs applicationInit
 * and installs an init listener that appends "ok" or "code msg" to a list, so tests can wait for
 * the number and kind of init answers. Init, heartbeats, uploads and offline reports finish
 * asynchronously, so most tests call onCreate and then wait for backend requests counted by path
 * or for saved preferences. Changing the backend's initData before onCreate steers what init
 * receives.
 */
package mobi.zendanix.integrate.game.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.broadcast.InstallReferrerBroadcastReceiver;
import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.login.bean.LoginData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.shell.AdjustEventTokens;
import smst.tj.TjFileStore;
import support.Sdk;
import support.SdkHost;
import user.session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest extends SdkHost {
    /** A plain activity of the game's: these jobs need no example host. */
    private Activity activity;
    private final List<String> init = new ArrayList<>();

    @Before
    public void setUp() {
        // The singleton replaces the inherited sdk, and applicationInit runs before any listener
        // or onCreate, as for a game's application.
        sdk = GameMethod.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.applicationInit(activity.getApplication());
        sdk.setGameSDKInitListener(new GameSDKInitListener() {
            @Override
            public void onInitSuccess() {
                init.add("ok");
            }

            @Override
            public void onInitFailed(int code, String msg) {
                init.add(code + " " + msg);
            }
        });
    }

    @Test
    public void initActivatesOnceAndAppliesTheServersSettings() throws Exception {
        sdk.onCreate(activity);
        Sdk.await(() -> init.contains("ok"));
        // Both values come from the server's init answer, and the Adjust log shows the init token.
        assertEquals("https://game.service.example/my_center/index.html", Conf.myCenterInnerUrl);
        assertEquals("login01", AdjustEventTokens.loginSuccessToken);
        assertTrue(ShadowLog.getLogsForTag("Adjust").get(0).msg.contains("init01"));

        // the device stays activated: a new activity doesn't ask again
        Sdk.await(() -> !app.shell.SharedPrefsStore.getInstance().get(activity, "ZendaNix", "device_id", "").isEmpty());
        String deviceId = app.shell.SharedPrefsStore.getInstance().get(activity, "ZendaNix", "device_id", "");
        sdk.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        // A second activity's onCreate brings a second init answer while the stored device id
        // stays the same.
        Sdk.await(() -> init.size() == 2);
        assertEquals(deviceId, app.shell.SharedPrefsStore.getInstance().get(activity, "ZendaNix", "device_id", ""));
        // a game that sets no init listener starts as well
        sdk.setGameSDKInitListener(null);
        sdk.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        // With no listener there is nothing to hear, so completion is counted in the ZendaNix log
        // instead: one line for each of the three onCreate calls.
        Sdk.await(() -> ShadowLog.getLogsForTag("ZendaNix").stream().filter(l -> l.msg.endsWith("初始化完成")).count() == 3);
    }

    @Test
    public void failedInitIsRetriedThenTheRetryDialogShows() {
        // Without init data the init request fails.
        backend.initData = null;
        sdk.onCreate(activity);
        // The listener hears four failures, the first with the server's 1001 code and message,
        // then the retry dialog is left showing.
        Sdk.await(() -> init.size() == 4);
        assertEquals("1001 server maintenance", init.get(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(init.contains("ok"));
    }

    @Test
    public void exitAsksAndReportsTheAnswer() {
        final List<String> answers = new ArrayList<>();
        sdk.setGameSDKExitListener(new GameSDKExitListener() {
            @Override
            public void onExit(int code, String msg) {
                answers.add("exit " + code);
            }

            @Override
            public void onCancel(int code, String msg) {
                answers.add("cancel " + code);
            }
        });
        sdk.exit(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button reports a cancel with code 1; the positive one, below, reports an
        // exit with code 0.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        sdk.exit(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work before the answers are compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cancel 1", "exit 0"), answers);
    }

    @Test
    public void heartbeatCarriesTheRoleAtTheServersInterval() throws Exception {
        // An interval of 1 is set before onCreate, so several beats arrive quickly.
        backend.initData.put("heart_interval", 1);
        sdk.setGameVersion("1.2");
        sdk.saveRoleInfo(activity, new RoleInfo("r9", "Ann", "5", "30", "2"));
        sdk.onCreate(activity);
        Sdk.await(() -> count("/index.html") >= 3);
        // Only a fallback: with three or more index.html requests, the loop always replaces it.
        JSONObject beat = backend.received.get(backend.received.size() - 1);
        // Keeps the last index.html request, which is the newest beat and carries the role, server
        // id and version set above.
        for (JSONObject request : backend.received) {
            if ("/index.html".equals(request.optString("path"))) {
                beat = request;
            }
        }
        assertEquals("r9", beat.getString("role_id"));
        assertEquals("5", beat.getString("game_server_id"));
        assertEquals("1.2", beat.getString("game_version"));
        assertEquals("1", beat.getString("heart_interval"));
    }

    @Test
    public void eventsAndPushTokensReachTheirServices() throws Exception {
        sdk.onCreate(activity);
        Sdk.await(() -> init.contains("ok"));
        Bundle params = new Bundle();
        params.putString("level", "3");
        sdk.firebaseLogEvent("level_up", params);
        assertTrue(ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).get(0).msg.startsWith("level_up"));

        LoginData data = new LoginData();
        data.loginAccount = "U1";
        data.sessionKey = "s1";
        // The token upload takes login_account from the saved session, so a session is saved
        // first.
        UserSession.getInstance().saveLogin(activity, data);
        sdk.uploadFcmToken("tok-A", 1);
        Sdk.await(() -> count("/push/token") == 1);
        JSONObject last = backend.received.get(backend.received.size() - 1);
        assertEquals("tok-A", last.getString("push_token"));
        assertEquals("U1", last.getString("login_account"));
    }

    @Test
    public void installReferrerIsUploadedFromTheBroadcastOrThePlayStore() throws Exception {
        sdk.onCreate(activity);
        Sdk.await(() -> init.contains("ok"));
        InstallReferrerBroadcastReceiver receiver = new InstallReferrerBroadcastReceiver();
        // A broadcast carrying a referrer uploads that referrer.
        receiver.onReceive(activity, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad&utm_medium=cpc"));
        Sdk.await(() -> count("/log/install") == 1);

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        // With the Play Store installed, a broadcast without a referrer extra makes the SDK read
        // the referrer from the store, which answers with utm_source google-play and an
        // install-begin time.
        shadowOf(activity.getPackageManager()).installPackage(store);
        receiver.onReceive(activity, new Intent("com.android.vending.INSTALL_REFERRER"));
        Sdk.await(() -> count("/log/install") == 2);
        JSONObject organic = backend.received.get(backend.received.size() - 1);
        assertEquals("google-play", organic.getString("utm_source"));
        assertTrue(organic.has("installBeginTimestampSeconds"));
    }

    @Test
    public void reportsKeptOfflineAreSentWhenTheNetworkChanges() throws Exception {
        sdk.onCreate(activity);
        sdk.onStart(activity);
        // A report saved to the offline file store, identified below by its login account U7.
        TjFileStore.saveData(activity, new JSONObject().put("event", "login").put("login_account", "U7").toString());
        // The network-change broadcast makes the SDK send the saved reports.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Sdk.await(() -> {
            // The list is walked under its own lock so requests arriving meanwhile do not disturb
            // the loop.
            synchronized (backend.received) {
                for (JSONObject request : backend.received) {
                    if ("U7".equals(request.optString("login_account"))) {
                        return true;
                    }
                }
            }
            return false;
        });
        // Paired with the onStart above.
        sdk.onStop(activity);
    }

    @Test
    public void destLinkOpensAfterLoginAndOnSmgameLogin() {
        Activity host = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("smgame://login?dest=https%3A%2F%2Fgame.portal.example%2Fevent"))).setup().get();
        sdk.onCreate(host);
        LoginData data = new LoginData();
        data.loginAccount = "U5";
        data.sessionKey = "s5";
        UserSession.getInstance().saveLogin(host, data);
        sdk.onNewIntent(host, new Intent(Intent.ACTION_VIEW, Uri.parse("smgame://login")));
        Intent opened = shadowOf(host.getApplication()).getNextStartedActivity();
        // The saved session is appended as query parameters: loginAccount=U5 and sessionId=s5.
        assertEquals("https://game.portal.example/event?loginAccount=U5&sessionId=s5", opened.getDataString());
        // an outside page named by a link gets no session: the game's own page opens instead
        sdk.onNewIntent(host, new Intent(Intent.ACTION_VIEW, Uri.parse("smgame://login?dest=https%3A%2F%2Fother.example%2Fgrab")));
        assertEquals(opened.getDataString(), shadowOf(host.getApplication()).getNextStartedActivity().getDataString());
    }
}
