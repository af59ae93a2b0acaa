package org.cocos2dx.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

public class CommonUtils {
    /**
     * True when the screen has a display cutout (a notch) over the activity's window. Needs an
     * attached activity window on Android 9 or later; anything else reports no notch.
     */
    public static boolean hasNotchInScreen(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
