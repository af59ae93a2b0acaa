/*
 * The device code that identifies this install to the backend: the MD5 of the Android id, or of a
 * random id kept in the preferences when the Android id can't be read.
 */
package app.shell;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import smst.tj.Md5Util;

public class DeviceCodeProvider {
    public static String getDeviceCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SharedPrefsStore.getInstance().get(context, "ZendaNix", "install_id", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SharedPrefsStore.getInstance().put(context, "ZendaNix", "install_id", id);
            }
        }
        return Md5Util.md5(id);
    }
}
