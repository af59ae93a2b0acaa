package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadow = shadowOf(activity);
        idle();
    }

    @After
    public void tearDown() {
        BillingClient.paid = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    private static String lastScript() {
        List<String> scripts = scripts();
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    private void installPlayStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = BillingClient.STORE_PACKAGE;
        shadowOf(activity.getPackageManager()).installPackage(store);
    }

    @Test
    public void facebookLoginGivesIdTokenAndEscapedNameThenLogoutEndsIt() {
        assertFalse(AppActivity.isLogin());
        AppActivity.facebookLogin();
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION_LOGIN, request.getAction());

        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "tok1")
                .putExtra(LoginManager.EXTRA_USER_ID, "1001")
                .putExtra(LoginManager.EXTRA_USER_NAME, "O'Neil\n<b>")
                .putExtra(LoginManager.EXTRA_EXPIRES_IN, 3600L));
        List<String> scripts = scripts();
        assertEquals("cc.LoginUIManager.facebookLoginSuccessCallback('1001','tok1')", scripts.get(0));
        assertEquals("cc.LoginUIManager.getFacebookUserNameCallback('O\\'Neil\\u000a\\u003cb\\u003e')", scripts.get(1));
        assertTrue(AppActivity.isLogin());

        AppActivity.facebookLogout();
        assertFalse(AppActivity.isLogin());
    }

    @Test
    public void facebookLoginCancelAndErrorHaveTheirCallbacks() {
        AppActivity.facebookLogin();
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("cc.LoginUIManager.facebookLoginCancelCallback()", lastScript());

        AppActivity.facebookLogin();
        request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "denied"));
        assertEquals("cc.LoginUIManager.facebookLoginFailCallback()", lastScript());
        assertFalse(AppActivity.isLogin());
    }

    @Test
    public void googlePlayLoginReportsSuccessCancelAndFailure() {
        AppActivity.loginGooglePlay();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ID, "g-42").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann"));
        assertEquals("cc.LoginUIManager.googleLoginSuccessCallback('Ann','g-42')", lastScript());

        AppActivity.loginGooglePlay();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("cc.LoginUIManager.googleLoginCancelCallback()", lastScript());

        AppActivity.loginGooglePlay();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, 7));
        assertEquals("cc.LoginUIManager.googleLoginFailedCallback()", lastScript());

        // 12502 (sign-in in progress) gets no callback
        AppActivity.loginGooglePlay();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_STATUS_CODE, 12502));
        assertEquals(3, scripts().size());
    }

    @Test
    public void payConnectsQueriesAndEndsUnpaid() {
        installPlayStore();
        AppActivity.initGooglePlay("dXNlcjE=");
        assertTrue(scripts().contains("cc.ChargeManager.onConnectComplete(true)"));
        assertTrue(scripts().contains("cc.ChargeManager.onGetCurrency('USD')"));

        AppActivity.pay("order-1", "gem_10", "inapp", false);
        assertEquals("cc.ChargeManager.onPayCancel()", lastScript());
        assertNull(AppActivity.gameOrderId);
    }

    @Test
    public void paidPurchaseIsSavedConsumedAndReportedAsPaid() {
        installPlayStore();
        BillingClient.paid = true;
        AppActivity.initGooglePlay("dXNlcjE=");
        AppActivity.pay("order-2", "gem_10", "inapp", true);
        List<String> scripts = scripts();
        String saved = scripts.get(scripts.size() - 2);
        String paid = scripts.get(scripts.size() - 1);
        assertTrue(saved, saved.matches("cc\\.ChargeManager\\.saveOrderToLocal\\('order-2','GPA\\.[^']+','[^']+','0\\.99','gem_10','USD'\\)"));
        assertTrue(paid, paid.matches("cc\\.ChargeManager\\.onPaySuccess\\('order-2','GPA\\.[^']+','[^']+',false\\)"));

        // the purchase is consumed, so the next start finds nothing to recover
        AppActivity.initGooglePlay("dXNlcjE=");
        assertEquals(scripts.size() + 2, scripts().size());

        AppActivity.logPayEvent("0.99");
        assertTrue(logs(AppsFlyerLib.TAG).get(0).startsWith("af_purchase"));
    }

    @Test
    public void billingUnavailableOrDisconnectedIsReported() {
        AppActivity.initGooglePlay("dXNlcjE=");
        assertEquals("cc.ChargeManager.onConnectComplete(false)", lastScript());

        installPlayStore();
        AppActivity.initGooglePlay("dXNlcjE=");
        assertTrue(scripts().contains("cc.ChargeManager.onConnectComplete(true)"));
        shadowOf(activity.getPackageManager()).deletePackage(BillingClient.STORE_PACKAGE);
        AppActivity.pay("order-3", "gem_10", "inapp", false);
        assertEquals("cc.ChargeManager.onQuerySkuDetailsFailed()", lastScript());
        AppActivity.pay("order-4", "gem_10", "inapp", false);
        assertEquals("cc.ChargeManager.onConnectComplete(false)", lastScript());
    }

    @Test
    public void cachedAndPendingOrdersAreHandedBack() {
        AppActivity.onGetLocalGameOrderId("g1", "GPA.1", "tk", "1.99", "gem", "TWD");
        assertEquals("cc.ChargeManager.onPaySuccess('g1','GPA.1','tk',false)", lastScript());
        AppActivity.onGetLocalGameOrderId(null, "GPA.2", "tk2", "1", "gem", "TWD");
        AppActivity.onGetPendingPurchase("GPA.3", "tk3", "gem", false);
        assertEquals(1, scripts().size());
        AppActivity.onGetPendingPurchase("GPA.3", "tk3", "gem", true);
        assertEquals("cc.ChargeManager.onCreatePayFailed('GPA.3','tk3','gem')", lastScript());
    }

    @Test
    public void rewardedVideoPlaysAndRewards() {
        AppActivity.loadRewardVideoAd();
        idle();
        assertTrue(AppActivity.checkIsHaveAd());
        AppActivity.showRewardVideoAd();
        assertEquals(List.of("cc.adItem.startPlayAd()", "cc.adItem.finish()"), scripts());
    }

    @Test
    public void invalidatedAdReloadsAndShowsUnlessReset() {
        AppActivity.loadRewardVideoAd();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertFalse(AppActivity.checkIsHaveAd());
        assertEquals(List.of("cc.adItem.startPlayAd()", "cc.adItem.finish()"), scripts());

        AppActivity.resetIsNeedShowAdAtOnce();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertFalse(AppActivity.checkIsHaveAd());
        assertEquals(2, scripts().size());
        assertTrue(AppActivity.checkIsHaveAd());
    }

    @Test
    public void ironSourceVideoRewardsWhenAvailable() {
        AppActivity.showIronSourceAd();
        assertEquals(List.of("cc.adItem.startPlayAd()", "cc.adItem.finish()"), scripts());
    }

    @Test
    public void shareOpensTheShareDialogWithTheLink() {
        AppActivity.share("https://game.example/invite?id=7");
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(ShareDialog.ACTION_SHARE, started.intent.getAction());
        assertEquals("https://game.example/invite?id=7", started.intent.getDataString());
    }

    /** The device's media store, which MediaStore.Images.Media.insertImage writes to. */
    public static class MediaStoreProvider extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 1;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImgToAlbumStoresTheImageAndSharesOnRequest() throws Exception {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File source = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File album = new File(activity.getExternalFilesDir(null), "share");

        AppActivity.saveImgToAlbum(new File(activity.getCacheDir(), "missing.png").getPath(), true);
        assertFalse(album.exists() && album.list().length > 0);
        assertNull(shadow.getNextStartedActivity());

        AppActivity.saveImgToAlbum(source.getPath(), false);
        assertEquals(1, album.list().length);
        assertEquals(1, media.rows.size());
        assertNull(shadow.getNextStartedActivity());

        AppActivity.saveImgToAlbum(source.getPath(), true);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deviceJobsActOnTheActivity() {
        AppActivity.copy("code-123");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppActivity.setScreenBrightness("0.25");
        idle();
        assertEquals(0.25f, activity.getWindow().getAttributes().screenBrightness, 0f);

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.and.brawl.tw")).setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        AppActivity.openGooglePlayStore();
        assertEquals(market.getData(), shadow.getNextStartedActivity().getData());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("cc.GameManager.onBackPressedCallback()", lastScript());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void launcherShowsOnceAndHides() throws Exception {
        assertNotNull(AppActivity.launcherView);
        android.view.View shown = AppActivity.launcherView;
        AppActivity.showLauncher();
        idle();
        assertEquals(shown, AppActivity.launcherView);

        AppActivity.hideLauncher();
        Thread.sleep(600);
        idle();
        assertNull(AppActivity.launcherView);
        assertNull(shown.getParent());
    }

    @Test
    public void eventLogsReachFacebookAndAppsFlyer() {
        AppActivity.logEventByFacebook("tutorial_done");
        AppActivity.logAchieveLevelEvent();
        AppActivity.logPurchaseEvent(4.99, 2, "gem", "gem_10", "USD");
        AppActivity.logEventByAppsFlyer("af_level");
        List<String> facebook = logs(AppEventsLogger.TAG);
        assertEquals("tutorial_done", facebook.get(0));
        assertTrue(facebook.get(1).startsWith("fb_mobile_level_achieved"));
        assertTrue(facebook.get(2).startsWith("purchase 4.99 USD"));
        assertTrue(logs(AppsFlyerLib.TAG).get(0).startsWith("af_level"));
    }
}
