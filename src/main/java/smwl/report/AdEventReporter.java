/*
 * Reports what a rewarded ad did to the backend's event log: 0 error, 1 shown, 2 clicked,
 * 3 rewarded, 4 closed, 5 loaded, 6 load started.
 */
package smwl.report;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventReporter {
    public static void report(Context context, String adUnitId, String sceneId, int code, String msg, String userId, String account) {
        try {
            PayParamsBuilder.send(context, new JSONObject().put("event", "ad").put("login_account", account)
                    .put("user_id", userId).put("ad_unit_id", adUnitId).put("scene_id", sceneId).put("code", code)
                    .put("message", msg).put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
