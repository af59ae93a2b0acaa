/*
 * Keeps the application context and the activity in front, for code that runs without one handed
 * in.
 */
package app.shell;

import android.app.Activity;
import android.content.Context;

public class AppContextHolder {
    private static Context context;
    private static Activity activity;

    public static void set(Context appContext) {
        if (appContext != null) {
            context = appContext.getApplicationContext();
        }
    }

    public static void init(Context appContext) {
        set(appContext);
    }

    public static void setActivity(Activity current) {
        activity = current;
        set(current);
    }
}
