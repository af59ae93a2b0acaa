/*
 * Sends again the event reports that were kept on the device because they could not be sent.
 */
package smwl.collector;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import smst.tj.TjFileStore;
import smwl.report.PayParamsBuilder;

public class CollectorStarter {
    private static CollectorStarter instance;

    public static synchronized CollectorStarter getInstance() {
        if (instance == null) {
            instance = new CollectorStarter();
        }
        return instance;
    }

    public void start(Context context) {
        for (String data : TjFileStore.loadPendingData(context)) {
            try {
                PayParamsBuilder.send(context, new JSONObject(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
