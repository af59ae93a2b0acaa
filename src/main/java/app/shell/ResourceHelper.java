/*
 * Looks up the SDK's resources by name in the host app's package, so the SDK's code needs no
 * generated R class of its own. A name that the app does not ship fails as Resources does.
 */
package app.shell;

import android.app.Activity;
import android.content.Context;

/**
 * Every lookup goes through Resources.getIdentifier with the context's package name. The many
 * aliases only forward to the string, id, layout, drawable, colour and dp helpers.
 */
public class ResourceHelper {

    public static boolean isActivityValid(Activity activity) {
        // False for a null, finishing or destroyed activity, so callers can skip UI work on a
        // screen that is going away.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists; the int getters
        // pass that 0 on.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        // With id 0, getString throws Resources.NotFoundException rather than returning a blank.
        return context.getString(getIdentifier(context, name, "string"));
    }

    public static String getLocalString(Context context, String name) {
        return getString(context, name);
    }

    public static String getStringId(Context context, String name) {
        return getString(context, name);
    }

    public static String getStringRes(Context context, String name) {
        return getString(context, name);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }

    public static int getIdRes(Context context, String name) {
        return getId(context, name);
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getLayoutId(Context context, String name) {
        return getLayout(context, name);
    }

    public static int getLayoutRes(Context context, String name) {
        return getLayout(context, name);
    }

    public static int getDrawableRes(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int dpToPx(Context context, float dp) {
        // Scales by the screen density and rounds to the nearest pixel: 16 dp at density 2.75 is
        // 44 px, and 10 dp at 1.5 is 15 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, int dp) {
        // The int is widened to float and forwarded, so the result equals dpToPx.
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
