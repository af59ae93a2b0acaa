package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.util.function.BooleanSupplier;

/** Test helpers: the backend stand-in on data.sm's port, and waiting on work from other threads. */
public final class Sdk {
    private Sdk() {
    }

    /** Classes whose process-wide instance a test starts without. */
    private static final String[][] SINGLETONS = {
            {"mobi.zendanix.integrate.game.method.GameMethod", "instance"},
            {"mobi.zendanix.integrate.game.sdk.ChannelSdk", "instance"},
            {"user.session.UserSession", "instance"},
            {"user.session.AccountBinder", "instance"},
            {"app.pay.GooglePayManager", "instance"},
            {"mobi.zendanix.integrate.game.AdManager", "instance"},
            {"smwl.floatball.FloatBallManager", "instance"},
            {"smwl.push.MessageManager", "instance"},
            {"smwl.goods.GoodsInfoCache", "instance"},
            {"smwl.manager.AccountManager", "instance"},
            {"smwl.facebook.FacebookShare", "instance"},
            {"smwl.theme.SDKResUtils", "skin"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"com.facebook.AccessToken", "currentAccessToken"},
            {"com.google.firebase.messaging.FirebaseMessaging", "instance"},
            {"app.shell.SharedPrefsStore", "instance"},
            {"smst.tj.TjPrefs", "instance"},
            {"smwl.service.ServiceClient", "instance"},
            {"com.android.billingclient.api.BillingClient", "paid"},
            {"app.shell.DialogLauncher", "lastPopupTapTime"},
            {"app.shell.DialogLauncher", "lastTapTime"},
    };

    /** Forgets the SDK's singletons, so each test starts the SDK afresh. */
    public static void reset() throws Exception {
        for (String[] singleton : SINGLETONS) {
            // Each entry names a class and one of its static fields. A class or field that can't
            // be found throws here, so setup fails rather than skipping the entry.
            java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            // Field.set throws IllegalArgumentException when given null for a primitive field. So
            // long fields such as the tap times go back to 0, boolean fields such as paid go to
            // false, and every other field is nulled.
            field.set(null, field.getType() == long.class ? (Object) 0L : field.getType() == boolean.class ? (Object) false : null);
        }
        // The apps map and the owned list are emptied in place, not nulled, so they stay usable.
        // Each must already be non-null, or the cast-and-clear line throws NullPointerException.
        java.lang.reflect.Field apps = com.google.firebase.FirebaseApp.class.getDeclaredField("apps");
        apps.setAccessible(true);
        ((java.util.Map<?, ?>) apps.get(null)).clear();
        java.lang.reflect.Field owned = com.android.billingclient.api.BillingClient.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((java.util.List<?>) owned.get(null)).clear();
        // These two are process-wide state outside SINGLETONS, so they are reset by hand to keep
        // them from carrying over from an earlier test.
        mobi.zendanix.integrate.game.Conf.dataSmJson = null;
        app.shell.OnlineTimeReporter.stopHeartbeat();
    }

    public static BackendServer startBackend() throws Exception {
        // The port is fixed. The previous test's server must have been stopped, or
        // HttpServer.create fails with a bind error.
        return BackendServer.start(BackendServer.PORT);
    }

    /** Runs the main looper, its clock going on as the real one does, until the condition holds (HTTP replies arrive from worker threads). */
    public static void await(BooleanSupplier condition) {
        // The limit is 10 s of wall-clock time, not looper time, because replies come from real
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass moves the looper clock on by 10 ms so that delayed posts run. The 5 ms
            // sleep then gives worker threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs whatever the reply posted that is already due, without moving the clock
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
