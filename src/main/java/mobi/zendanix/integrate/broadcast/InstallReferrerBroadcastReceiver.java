/*
 * Receives a broadcast, finds where the app install came from, and posts that source to a server.
 * `onReceive` stores the context and intent in fields, then picks a path by the installed Play
 * Store version code. The old path reads the "referrer" extra from the intent. The new path
 * connects an `InstallReferrerClient`, and on an OK response a background task reads the referrer
 * details. Both paths pass the intent to `CampaignTrackingReceiver` and send the referrer string,
 * split into JSON key/value pairs, through `HttpClient`.
 */
package mobi.zendanix.integrate.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.analytics.CampaignTrackingReceiver;

import org.json.JSONObject;

import app.shell.BackgroundExecutor;
import app.shell.DeviceInfoProvider;
import smwl.net.HttpClient;
import smwl.callback.HttpCallback;
import smwl.log.Logger;

/**
 * 获取应用下载来源
 */
public class InstallReferrerBroadcastReceiver extends BroadcastReceiver {
    /**
     * Shared between `onReceive` and the asynchronous callbacks; each broadcast overwrites them,
     * and later callbacks read whatever values are current.
     */
    private Context context;
    private Intent intent;
    private InstallReferrerClient referrerClient;

    /**
     * Returns -1 when the Play Store package is absent or any lookup fails; -1 is below the
     * threshold in `onReceive`, so that case takes the intent-extra path.
     */
    public static int getAppVersionCode(Context context) {
        try {
            String pkg = "com.android.vending";
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkg, 0);

            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Each call builds a new client and replaces the field, but always registers the same
     * listener, so every connection result arrives at one place.
     */
    private void getConnect() {
        try {
            //通过Builder创建InstallReferrerClient
            referrerClient = InstallReferrerClient.newBuilder(context).build();
            //调用startConnection连接服务
            referrerClient.startConnection(installReferrerStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getInstallReferrerData() {
        try {
            // Upload happens only when the extras hold a referrer; the forward to
            // `CampaignTrackingReceiver` below runs either way.
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.getString("referrer") != null) {
                String install_referrerData = bundle.getString("referrer");
                // 组合数据上报
                uploadInstallReferrer(install_referrerData);
            }

            // 上报给谷歌
            new CampaignTrackingReceiver().onReceive(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数据拆分
     */
    private JSONObject getSplitData(String data) {
        // Example: "utm_source=google&utm_medium=cpc" gives
        // {"utm_source":"google","utm_medium":"cpc"}. For "a=b=c" only a→b is kept. A token with
        // no "=" makes `keyValue[1]` throw, which is caught and printed, so that token adds nothing;
        // an empty string gives an empty object.
        JSONObject jsonObject = new JSONObject();
        String[] pairs = data.split("&");
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            for (int i = 0; i < keyValue.length; i++) {
                try {
                    jsonObject.put(keyValue[0], keyValue[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    /**
     * Created as a field initializer, so it exists before `getConnect` first uses it. After any
     * response code but OK it ends the connection; after OK, the upload ends it once it has read
     * the details.
     */
    private InstallReferrerStateListener installReferrerStateListener = new InstallReferrerStateListener() {
        @Override
        public void onInstallReferrerSetupFinished(int responseCode) {
            Logger.log("【 Callback 】", getClass().getName() + ".onInstallReferrerSetupFinished() responseCode = " + responseCode);
            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    Logger.log("【 Callback 】", getClass().getName() + ".onInstallReferrerSetupFinished() InstallReferrerResponse.OK");

                    // 上报给谷歌
                    new CampaignTrackingReceiver().onReceive(context, intent);

                    // 组合数据上报
                    uploadInstallMessage();
                    break;
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    Logger.log("【 Callback 】", getClass().getName() + ".onInstallReferrerSetupFinished() InstallReferrerResponse.FEATURE_NOT_SUPPORTED");
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    Logger.log("【 Callback 】", getClass().getName() + ".onInstallReferrerSetupFinished() InstallReferrerResponse.SERVICE_UNAVAILABLE");
                    break;
            }
            if (referrerClient != null && responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                referrerClient.endConnection();
                Logger.log("【 Callback 】", "InstallReferrerClient.endConnection()");
            }
        }

        @Override
        public void onInstallReferrerServiceDisconnected() {
            Logger.log("【 Callback 】", getClass().getName() + ".onInstallReferrerServiceDisconnected()");
            // Reconnects by building a fresh client through `getConnect`.
            getConnect();
        }
    };

    /**
     * 组合数据上报
     */
    private void uploadInstallMessage() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    // Reads details from the current `referrerClient` on the background thread;
                    // any throwable is caught and printed, and nothing is uploaded then.
                    ReferrerDetails response = referrerClient.getInstallReferrer();
                    referrerClient.endConnection();
                    String referrerDetailinstallReferrer = response.getInstallReferrer();

                    // Appends the timestamps as extra pairs so `getSplitData` turns them into JSON
                    // keys; for example, "utm_source=google" becomes
                    // "utm_source=google&referrerClickTimestampSeconds=100&installBeginTimestampSeconds=120".
                    String referrerDetailinstallReferrerAll = referrerDetailinstallReferrer + "&referrerClickTimestampSeconds=" + response.getReferrerClickTimestampSeconds();

                    referrerDetailinstallReferrerAll = referrerDetailinstallReferrerAll + "&installBeginTimestampSeconds=" + response.getInstallBeginTimestampSeconds();

                    String finalReferrerDetailinstallReferrerAll = referrerDetailinstallReferrerAll;
                    uploadInstallReferrer(finalReferrerDetailinstallReferrerAll);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private void uploadInstallReferrer(String data) {
        JSONObject jsonObject = getSplitData(data);
        try {
            // The post is sent only when `DeviceInfoProvider` returns a client; otherwise the data
            // is dropped without a log line.
            if (DeviceInfoProvider.getInstance().getClient(context) != null) {
                String url = "https://api.example/log/install";
                HttpClient.getInstance().post(context, url, jsonObject, new HttpCallback() {
                    @Override
                    public void onError(String error) {
                        Logger.log(" ", "onError() at uploadInstallReferrer(): " + error);
                    }

                    @Override
                    public void onFinish(String response) {
                        Logger.log(" ", "上报渠道来源数据 response result: " + response);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int versionCode = getAppVersionCode(context);
        this.context = context;
        this.intent = intent;

        String action = intent.getAction();
        Logger.log("【 Callback 】", getClass().getName() + ".onReceive() action = " + action);

        // 按 Google Play 商店版本选择获取方式
        if (versionCode < 80837300) {
            Logger.log(" ", "旧版获取渠道来源数据");
            getInstallReferrerData();
        } else {
            Logger.log(" ", "新版获取渠道来源数据");
            getConnect();
        }
    }
}
