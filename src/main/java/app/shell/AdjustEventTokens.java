/*
 * The Adjust event tokens /sdk/init sends, and the events the SDK tracks with them: init done, a
 * login button pressed, a login done.
 */
package app.shell;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

public class AdjustEventTokens {
    public static String initSuccessToken;
    public static String loginSuccessToken;
    public static String thirdLoginClickToken;
    public static String otherLoginClickToken;

    private static void track(String token) {
        if (!TextUtils.isEmpty(token)) {
            Adjust.trackEvent(new AdjustEvent(token));
        }
    }

    public static void markLoginAttempt() {
        track(otherLoginClickToken);
    }

    public static void reportInit() {
        track(initSuccessToken);
    }

    public static void reportLogin() {
        track(loginSuccessToken);
    }
}
