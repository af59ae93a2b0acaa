/*
 * Reports a third-party login failure (Google, Facebook) to the backend's event log.
 */
package app.shell;

import android.app.Activity;

import smwl.report.PayParamsBuilder;
import user.session.UserSession;

/**
 * A lazily created singleton that tags the error text with its channel, for example "[Google]
 * sign-in cancelled", and passes it with the current login account to
 * PayParamsBuilder.reportError.
 */
public class EventReporter {
    private static EventReporter instance;

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void report(Activity activity, String channel, String error) {
        PayParamsBuilder.reportError(activity, 1, "[" + channel + "] " + error, "",
                UserSession.getInstance().getLoginAccount(activity));
    }
}
