/*
 * Reads this device's facts (channel, model, OS, network, screen, Android id) into a DeviceInfo,
 * and the id under which the backend knows this device once it has been activated.
 */
package app.shell;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.info.DeviceInfo;
import mobi.zendanix.integrate.game.Constants;

public class DeviceInfoProvider {
    private static DeviceInfoProvider instance;

    public static synchronized DeviceInfoProvider getInstance() {
        if (instance == null) {
            instance = new DeviceInfoProvider();
        }
        return instance;
    }

    public DeviceInfo getDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        info.setPlatform(Integer.parseInt(Constants.OS_ANDROID));
        info.setChannelId(Constants.SdkConfig.CHANNEL_LABEL);
        info.setModel(Build.MODEL);
        info.setOsVersion(Build.VERSION.SDK_INT);
        info.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.setScreenWidth(metrics.widthPixels);
        info.setScreenHeight(metrics.heightPixels);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        info.setNetworkType(network == null || !network.isConnected() ? -1 : network.getType());
        return info;
    }

    /** The device id the activation stored, or null while this device is not activated. */
    public String getClient(Context context) {
        String deviceId = SharedPrefsStore.getInstance().get(context, "ZendaNix", "device_id", "");
        return TextUtils.isEmpty(deviceId) ? null : deviceId;
    }
}
