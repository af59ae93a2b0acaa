/*
 * Asks the player whether to go on when a web page's certificate can't be trusted.
 */
package smwl.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import app.shell.ResourceHelper;

public class SslHelper {
    public static void handleSslError(final SslErrorHandler handler, Activity activity) {
        // The handler waits until proceed or cancel is called. The dialog can't be dismissed with
        // back or a touch outside, so the player must pick one of the two buttons.
        new AlertDialog.Builder(activity)
                .setMessage(ResourceHelper.getString(activity, "ssl_error"))
                .setPositiveButton(ResourceHelper.getString(activity, "ssl_continue"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Proceeding loads the page despite the certificate error; the other
                        // button cancels the load.
                        handler.proceed();
                    }
                })
                .setNegativeButton(ResourceHelper.getString(activity, "ssl_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
