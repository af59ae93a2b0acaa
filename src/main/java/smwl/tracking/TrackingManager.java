/*
 * Reports a login's progress to the backend's event log: when it started, then, once it is done,
 * the login, the player being active, and the device it ran on.
 */
package smwl.tracking;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import app.shell.DeviceInfoProvider;
import smwl.report.PayParamsBuilder;

/**
 * One shared instance keeps the account and the login start time that every report uses.
 * onLoginStart has to run before reportLogin for the duration to mean anything.
 */
public class TrackingManager {
    private static TrackingManager instance;
    /**
     * Starts empty, so events sent before setAccount carry an empty login_account.
     */
    private String account = "";
    private long loginStart;

    public static synchronized TrackingManager getInstance() {
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }

    public void onLoginStart() {
        loginStart = System.currentTimeMillis();
    }

    public void setAccount(Activity activity, String account) {
        this.account = account;
    }

    private void report(Context context, JSONObject event) {
        try {
            // The account and time are added to the caller's object here, so each event method
            // names only the event and its own fields.
            PayParamsBuilder.send(context, event.put("login_account", account).put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportLogin(Context context) {
        try {
            // duration_ms is the time since onLoginStart, or 0 if it never ran; e.g. a start at
            // 10,000 ms and a report at 12,500 ms sends 2500. The start isn't cleared, so a second
            // report measures from the same start.
            report(context, new JSONObject().put("event", "track_login")
                    .put("duration_ms", loginStart == 0 ? 0 : System.currentTimeMillis() - loginStart));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportActive(Context context) {
        try {
            report(context, new JSONObject().put("event", "active"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportDevice(Activity activity) {
        try {
            // The device info's JSON text is parsed back into an object so it is nested in the
            // event rather than sent as a string.
            report(activity, new JSONObject().put("event", "device")
                    .put("device", new JSONObject(DeviceInfoProvider.getInstance().getDeviceInfo(activity).toJson())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
