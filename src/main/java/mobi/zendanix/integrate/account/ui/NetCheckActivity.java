/*
 * The network check a web page can open: shows the app's and the device's facts, asks the backend
 * which addresses to check (Detect/config), times a request to each, shows the results and reports
 * them (Detect/report). Both texts can be copied for the customer service.
 */
package mobi.zendanix.integrate.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.shell.MainThreadExecutor;
import app.shell.ResourceHelper;
import app.shell.ToastUtil;
import smwl.callback.HttpCallback;
import smwl.net.HttpClient;
import smwl.util.ClipboardHelper;

/**
 * A check runs as a chain: the config request, then one timed request per host in order, then the
 * upload, then done on the main thread. The results and report fields are reset at the start of
 * each check and filled along the chain.
 */
public class NetCheckActivity extends Activity implements View.OnClickListener {
    private TextView netInfo;
    private final StringBuilder results = new StringBuilder();
    /**
     * Holds one {host, ok, ms} object per host and is sent as "results" by the upload.
     */
    private JSONArray report;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NetCheckActivity.class));
    }

    /**
     * Resolves a view from its resource name through ResourceHelper.
     */
    private View view(String name) {
        return findViewById(ResourceHelper.getId(this, name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "sm_check_net_layout"));
        ((TextView) view("apk_info_tv")).setText(getPackageName() + " " + Conf.appVer + "\nSDK " + Constants.SdkConfig.SDK_VERSION_NAME);
        ((TextView) view("device_info_tv")).setText(Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid " + Build.VERSION.RELEASE
                + "\n" + ResourceHelper.getString(this, "device_code") + ": " + Conf.deviceCode);
        netInfo = (TextView) view("net_info_tv");
        view("btn_copy_apk_info").setOnClickListener(this);
        view("btn_copy_net_info").setOnClickListener(this);
        view("btn_check_net").setOnClickListener(this);
        // A first check starts as soon as the screen opens.
        check();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceHelper.getId(this, "btn_check_net")) {
            check();
            return;
        }
        // Any click other than the check button copies text: the apk button copies apk_info_tv,
        // and every other button copies net_info_tv.
        TextView source = (TextView) view(v.getId() == ResourceHelper.getId(this, "btn_copy_apk_info") ? "apk_info_tv" : "net_info_tv");
        ClipboardHelper.copyText(this, source.getText().toString());
        ToastUtil.getInstance().show(this, ResourceHelper.getString(this, "copy_success"));
    }

    private void check() {
        view("progress_bar_net_info").setVisibility(View.VISIBLE);
        // The button stays disabled until done re-enables it, so a second check cannot reset
        // results and report while a chain is still running.
        view("btn_check_net").setEnabled(false);
        results.setLength(0);
        report = new JSONArray();
        HttpClient.getInstance().post(this, Constants.SdkUrl.NET_CHECK_CONFIG, new JSONObject(), new HttpCallback() {
            @Override
            public void onFinish(String response) {
                try {
                    // Expects a body shaped like {"data":{"hosts":[...]}}. A missing key or an
                    // unparseable body ends the check with acquisition_fail, and an empty hosts
                    // array goes straight to the upload.
                    ping(new JSONObject(response).getJSONObject("data").getJSONArray("hosts"), 0);
                } catch (JSONException e) {
                    done(ResourceHelper.getString(NetCheckActivity.this, "acquisition_fail"));
                }
            }

            @Override
            public void onError(String reason) {
                done(ResourceHelper.getString(NetCheckActivity.this, "network_unavailable") + " " + reason);
            }
        });
    }

    /** Times a request to each address in turn, then reports them all. */
    private void ping(final JSONArray hosts, final int index) throws JSONException {
        // The chain ends when index reaches the array's length. With 3 hosts, requests run at
        // indices 0, 1 and 2, and the upload runs at 3.
        if (index == hosts.length()) {
            JSONObject body = new JSONObject().put("results", report);
            HttpClient.getInstance().post(this, Constants.SdkUrl.NET_CHECK_UPLOAD, body, new HttpCallback() {
                @Override
                public void onFinish(String response) {
                    // The upload's outcome does not change the screen: success and failure both
                    // show the per-host lines.
                    done(results.toString());
                }

                @Override
                public void onError(String reason) {
                    done(results.toString());
                }
            });
            return;
        }
        final String host = hosts.getString(index);
        // The start time is taken just before the request, so ms covers the whole round trip up to
        // the callback.
        final long start = System.currentTimeMillis();
        HttpClient.getInstance().get(this, host, new HttpCallback() {
            @Override
            public void onFinish(String response) {
                record(true);
            }

            @Override
            public void onError(String reason) {
                record(false);
            }

            // Both outcomes record a line and move on, so one failing host does not stop the
            // remaining ones.
            private void record(boolean ok) {
                long ms = System.currentTimeMillis() - start;
                results.append(host).append(ok ? "  OK " + ms + " ms" : "  failed").append('\n');
                try {
                    report.put(new JSONObject().put("host", host).put("ok", ok).put("ms", ms));
                    // The next host starts from inside this callback, so the requests run strictly
                    // one after another.
                    ping(hosts, index + 1);
                } catch (JSONException e) {
                    done(results.toString());
                }
            }
        });
    }

    private void done(final String text) {
        // HTTP callbacks may arrive off the main thread, so the views are touched only inside the
        // posted Runnable.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                netInfo.setText(text);
                view("progress_bar_net_info").setVisibility(View.GONE);
                view("btn_check_net").setEnabled(true);
            }
        });
    }
}
