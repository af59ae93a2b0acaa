/*
 * The background colour of a login type's button (client login types: 1 MG, 2 Facebook,
 * 3 Google, 5 LINE, 7 email, 9 Twitter, 10 Yahoo).
 */
package app.shell;

import android.content.Context;
import mobi.zendanix.integrate.game.Constants;

/**
 * Maps a client login type to the id of a colour resource named after that login, looked up in the
 * host app through ResourceHelper; getStatusRes gives the same answer.
 */
public class IconHelper {

    public static int getIcon(Context context, int type) {
        switch (type) {
            case Constants.ClientLoginType.FACEBOOK:
                return ResourceHelper.getColorId(context, "fb_bg");
            case Constants.ClientLoginType.GOOGLE:
                return ResourceHelper.getColorId(context, "google_bg");
            case Constants.ClientLoginType.LINE:
                return ResourceHelper.getColorId(context, "line_bg");
            case Constants.ClientLoginType.EMAIL:
                return ResourceHelper.getColorId(context, "email_bg");
            case Constants.ClientLoginType.TWITTER:
                return ResourceHelper.getColorId(context, "twitter_bg");
            case Constants.ClientLoginType.YAHOO:
                return ResourceHelper.getColorId(context, "yahoo_bg");
            // MG and every type without a case of its own fall back to mg_bg.
            default:
                // getIdentifier gives 0 when the app ships no colour by that name.
                return ResourceHelper.getColorId(context, "mg_bg");
        }
    }

    public static int getStatusRes(Context context, int type) {
        return getIcon(context, type);
    }
}
