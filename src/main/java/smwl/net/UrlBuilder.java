/*
 * Adds to a page URL what the SDK's web pages read: the language, the game, the device and, once
 * logged in, the account and its session.
 */
package smwl.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import mobi.zendanix.integrate.game.Conf;
import user.session.UserSession;

public class UrlBuilder {

    public static String buildUrl(Context context, String url) {
        String lang = TextUtils.isEmpty(Conf.languageLabel) ? Locale.getDefault().toLanguageTag() : Conf.languageLabel;
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? "&" : "?");
        sb.append("lang=").append(Uri.encode(lang));
        sb.append("&game_id=").append(Conf.gameId);
        sb.append("&device_code=").append(Uri.encode(Conf.deviceCode));
        String account = UserSession.getInstance().getLoginAccount(context);
        if (!TextUtils.isEmpty(account)) {
            sb.append("&login_account=").append(Uri.encode(account));
            sb.append("&session_id=").append(Uri.encode(UserSession.getInstance().getSessionKey(context)));
        }
        return sb.toString();
    }

    public static String buildWebPageUrl(Context context, String url) {
        return buildUrl(context, url);
    }
}
