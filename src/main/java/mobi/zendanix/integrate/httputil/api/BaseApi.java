/*
 * Turns a typed params object into a JSON request body, merges in the shared basicJson keys, and
 * posts it with HttpClient to the subclass's getUrl(). The reply is read twice: first as a
 * JSONObject for its code and message envelope, then, when code is 0, as a whole into R using the
 * type argument declared on the subclass. Every outcome, success or failure, reaches the
 * ApiCallback through MainThreadExecutor's post, and a null callback is ignored.
 */
package mobi.zendanix.integrate.httputil.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.shell.MainThreadExecutor;
import smwl.net.HttpClient;
import smwl.callback.ApiCallback;
import smwl.callback.HttpCallback;

public abstract class BaseApi<P, R> implements Api<P, R> {

    protected abstract String getUrl();

    /**
     * Extra keys added to every request body. setBasicJson stores the reference, so later edits to
     * that object affect later requests.
     */
    protected JSONObject basicJson;

    private void appendBasicJson(JSONObject jsonSource, JSONObject jsonDestination) {
        if (jsonSource != null && jsonDestination != null) {
            try {
                Iterator<String> iterator = jsonSource.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // put replaces existing keys, so basicJson wins on a clash: params {a:1} plus
                    // basicJson {a:2,b:3} sends {a:2,b:3}.
                    jsonDestination.put(key, jsonSource.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void request(Context context, P params, final ApiCallback callback) {

        JSONObject jsonObject = null;
        if (params != null) {
            try {
                Gson gson = new GsonBuilder().create();
                String json = gson.toJson(params);
                // Gson's text is parsed back into a JSONObject. If params serialize to something
                // other than a JSON object, the constructor throws and the body falls back to an
                // empty object.
                jsonObject = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (jsonObject == null) { // 如果参数为空，直接当做空json对象提交就好了。。
            jsonObject = new JSONObject();
        }

        // 将公共的basicJson加入到请求数据中去一起提交
        if (basicJson != null) {
            appendBasicJson(basicJson, jsonObject);
        }

        HttpClient.getInstance().request(context, getUrl(), jsonObject, new HttpCallback() {
            @Override
            public void onFinish(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are required even on success. A missing code or message throws
                    // JSONException and is reported as -20003.
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");

                    if (code == 0) {
                        final R result = response(response);
                        if (result != null) {
                            MainThreadExecutor.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                }
                            });
                        } else {
                            if (callback != null) {
                                callErr(callback, -20003, "parsing fail");
                            }
                        }
                    } else {
                        // A non-zero server code is passed through unchanged, together with the
                        // server's message.
                        callErr(callback, code, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callErr(callback, -20003, "parsing fail");
                }
            }

            @Override
            public void onError(String reason) {
                callErr(callback, -20004, reason);
            }
        });
    }

    private void callErr(final ApiCallback callback, final int code, final String errMsg) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(code, errMsg);
                }
            }
        });
    }

    private R response(String json) {
        if (json == null) {
            return null;
        }
        // 通过泛型解析
        Type t = getClass().getGenericSuperclass();
        if (t == null) {
            return null;
        }
        // The cast holds when the runtime class extends BaseApi directly with concrete arguments,
        // e.g. class X extends BaseApi<P1, R1>; types[1] is then R1.
        ParameterizedType type = (ParameterizedType) t;

        Type[] types = type.getActualTypeArguments();

        Gson gson = new Gson();
        try {
            // A reply whose shape doesn't match R makes Gson throw. That is caught here and null
            // is returned, which request reports as -20003.
            return gson.fromJson(json, types[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setBasicJson(JSONObject json) {
        this.basicJson = json;
    }
}
