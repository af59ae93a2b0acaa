/*
 * After a login the server may ask to remind the player to bind the account (bindRemindPopup 1);
 * the reminder sheet shows unless the player asked, within the last seven days, not to be reminded.
 */
package app.shell;

import android.app.Activity;

import app.dialog.BundleCheckDialog;

public class BindRemindManager {
    private static final long QUIET_MS = 7L * 24 * 3600 * 1000;
    private static BindRemindManager instance;

    public static synchronized BindRemindManager getInstance() {
        if (instance == null) {
            instance = new BindRemindManager();
        }
        return instance;
    }

    public void showBindRemind(final Activity activity, int bindRemindPopup) {
        long quietSince = SharedPrefsStore.getInstance().get(activity, "bundle", "seventDayTime", 0L);
        if (bindRemindPopup != 1 || System.currentTimeMillis() - quietSince < QUIET_MS || !ResourceHelper.isActivityValid(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new BundleCheckDialog(activity).show();
            }
        });
    }
}
