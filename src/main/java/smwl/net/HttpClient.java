/*
 * Every request of the SDK goes through here: a JSON POST (or a GET) on a worker thread, with the
 * SDK's common parameters added to the body. The reply body, or the failure, reaches the callback
 * on that thread. When data.sm sets backend_url, every request goes to that server instead of the
 * host its URL names, keeping the path and query.
 */
package smwl.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import mobi.zendanix.integrate.game.Conf;
import org.json.JSONObject;

import app.shell.BackgroundExecutor;
import smwl.callback.HttpCallback;
import smwl.log.Logger;
import smwl.report.PayParamsBuilder;

/**
 * Singleton HTTP sender: post, request and get all end in send, which makes one HttpURLConnection
 * call on BackgroundExecutor. A body is merged into the object from PayParamsBuilder.getSdkInfo
 * and written as UTF-8 JSON, and the URL is passed through rewrite first. A 2xx reply body goes to
 * onFinish; any other status or any exception goes to onError, both on the worker thread.
 */
public class HttpClient {
    private static HttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** The URL with its scheme and host replaced by data.sm's backend_url, when that is set. */
    public static String rewrite(String url) {
        // A missing data.sm, or a backend_url that is absent (optString then gives an empty
        // string), leaves the URL untouched.
        String backend = Conf.dataSmJson == null ? "" : Conf.dataSmJson.optString("backend_url");
        if (TextUtils.isEmpty(backend)) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return backend + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    public void post(Context context, String url, JSONObject body, HttpCallback callback) {
        send("POST", url, body, callback);
    }

    public void request(Context context, String url, JSONObject body, HttpCallback callback) {
        post(context, url, body, callback);
    }

    public void get(Context context, String url, HttpCallback callback) {
        // GET sends no body, so the common SDK parameters are not added to it.
        send("GET", url, null, callback);
    }

    private void send(final String method, final String url, final JSONObject body, final HttpCallback callback) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String target = rewrite(url);
                String response = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod(method);
                    if (body != null) {
                        JSONObject json = PayParamsBuilder.getSdkInfo();
                        // Body keys are copied over the common parameters, so a key present in
                        // both keeps the caller's value.
                        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            json.put(key, body.opt(key));
                        }
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    int code = connection.getResponseCode();
                    // Any status outside 200–299 counts as an error, and that reply's body is not
                    // read.
                    if (code / 100 != 2) {
                        error = "HTTP " + code;
                    } else {
                        ByteArrayOutputStream reply = new ByteArrayOutputStream();
                        try (InputStream in = connection.getInputStream()) {
                            byte[] buffer = new byte[4096];
                            // read returns -1 at the end of the stream, which ends the loop.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                reply.write(buffer, 0, n);
                            }
                        }
                        response = new String(reply.toByteArray(), StandardCharsets.UTF_8);
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null message into "null", so error is non-null here
                    // and the failure still reaches onError.
                    error = String.valueOf(e.getMessage());
                }
                if (error != null) {
                    Logger.log("【 HTTPS 】", method + " " + target + " failed: " + error);
                    callback.onError(error);
                } else {
                    callback.onFinish(response);
                }
            }
        });
    }
}
