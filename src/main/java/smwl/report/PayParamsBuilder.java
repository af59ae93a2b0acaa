/*
 * Keeps the SDK's common request parameters (game, package, SDK version, device, tags), which every
 * request carries, and reports logins, registrations, payments and errors to the backend's event
 * log. A report that can't be sent is kept on the device and sent again later (CollectorStarter).
 */
package smwl.report;

import android.content.Context;
import android.os.Build;

import java.util.Iterator;
import java.util.Locale;

import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

import smst.tj.TjFileStore;
import smwl.callback.HttpCallback;
import smwl.net.HttpClient;

/**
 * The common parameters live in one static JSON object filled in stages: init, then
 * loadDeviceParams, then refreshParams whenever the changing values move. getSdkInfo hands out
 * copies of it.
 */
public class PayParamsBuilder {
    public static final String EVENT_URL = "https://api.platform.example/log/event";
    /**
     * Written only through put and read only in getSdkInfo, both synchronized on the class, so a
     * copy is never taken during a write.
     */
    private static final JSONObject params = new JSONObject();
    /**
     * Set in init to the application context of the context given.
     */
    private static Context appContext;

    /**
     * A JSONException is only printed, so a value that can't be stored is left out and the caller
     * goes on.
     */
    private static synchronized void put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the application context rather than the one passed in and records the values known at
     * start-up.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        put("sdk_version", Constants.SdkConfig.SDK_VERSION_NAME);
        put("os", Constants.OS_ANDROID);
        put("package_name", appContext.getPackageName());
    }

    /** Once data.sm and the device code are known. */
    public static void loadDeviceParams(Context context) {
        // These read Conf as it is at the time of the call; a value Conf gets later reaches the
        // parameters only when this runs again.
        put("game_id", Conf.gameId);
        put("package_id", Conf.packetId);
        put("app_version", Conf.appVer);
        put("device_code", Conf.deviceCode);
        put("device_code_new", Conf.deviceCodeNew);
        put("model", Build.MODEL);
        put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        // Ends with refreshParams so the changing values are in place too.
        refreshParams(context);
    }

    /** The values that change while the game runs (tags, ids, language). */
    public static void refreshParams(Context context) {
        put("sm_tag", Conf.smTag);
        put("google_adid", Conf.googleAdId);
        put("adjust_id", Conf.adjustId);
        put("company_id", Conf.companyId);
        // Read from the default locale on each call, so a locale change shows up on the next
        // refresh.
        put("lang", Locale.getDefault().toLanguageTag());
    }

    public static synchronized JSONObject getSdkInfo() {
        // Each key is copied into a new object, so a caller may add to the result, as build does,
        // without changing the shared parameters.
        JSONObject copy = new JSONObject();
        for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                copy.put(key, params.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return copy;
    }

    /** The body of an order request: the common parameters, the account and the role's standing. */
    public static JSONObject build(Context context, String loginAccount, RoleInfo roleInfo, PayInfo payInfo) {
        // If one put fails, the fields after it are skipped and the body built so far is still
        // returned.
        JSONObject data = getSdkInfo();
        try {
            data.put("login_account", loginAccount);
            data.put("role_level", roleInfo.getLevel());
            data.put("role_vip", roleInfo.getVip());
            data.put("game_name", Conf.gameName);
            data.put("game_version", Conf.gameVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Every event carries its name, the account and the send time in milliseconds; callers add
     * their own fields to the returned object.
     */
    private static JSONObject event(String name, String account) throws JSONException {
        return new JSONObject().put("event", name).put("login_account", account).put("time", System.currentTimeMillis());
    }

    /** Sends one event to the event log; keeps it on the device when it can't be sent. */
    public static void send(final Context context, final JSONObject event) {
        // A finished post needs no action; only an error leads to the event being stored, as its
        // JSON string.
        HttpClient.getInstance().post(context, EVENT_URL, event, new HttpCallback() {
            @Override
            public void onFinish(String response) {
            }

            @Override
            public void onError(String reason) {
                TjFileStore.saveData(context.getApplicationContext(), event.toString());
            }
        });
    }

    /** kind: 1 login, 2 register, 3 pay, 5 init and debug. */
    public static void reportError(Context context, int kind, String msg, String orderAccount, String account) {
        // kind is sent as given, and order_account is added beside login_account.
        try {
            send(context, event("error", account).put("kind", kind).put("message", msg).put("order_account", orderAccount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportLogin(Context context, String account, int loginType) {
        try {
            send(context, event("login", account).put("login_type", loginType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportRegister(Context context, String account) {
        try {
            send(context, event("register", account));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportPay(Context context, String account, String orderId, String cpOrderId, int payChannel,
                                 String currency, float totalFee, String roleId, String roleName, String serverId,
                                 String level, String vip) {
        try {
            // total_fee goes as text made from the float, e.g. 4.99f becomes "4.99"; level and vip
            // are sent as role_level and role_vip.
            send(context, event("pay", account).put("order_id", orderId).put("cp_order_id", cpOrderId)
                    .put("pay_channel", payChannel).put("currency", currency).put("total_fee", String.valueOf(totalFee))
                    .put("role_id", roleId).put("role_name", roleName).put("game_server_id", serverId)
                    .put("role_level", level).put("role_vip", vip));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
