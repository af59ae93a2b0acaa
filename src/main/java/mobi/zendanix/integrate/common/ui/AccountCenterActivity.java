/*
 * The account centre: the web page /sdk/init names, opened for the logged-in player.
 */
package mobi.zendanix.integrate.common.ui;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.integrate.game.Constants;

import smwl.net.UrlBuilder;

public class AccountCenterActivity extends WebPageActivity {

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, AccountCenterActivity.class);
        intent.putExtra(EXTRA_TYPE, Constants.WebPageType.WITH_TITLE).putExtra(EXTRA_URL, UrlBuilder.buildUrl(activity, url));
        activity.startActivity(intent);
    }
}
