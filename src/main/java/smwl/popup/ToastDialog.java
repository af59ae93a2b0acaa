/*
 * A web page in a dialog (Constants.WebDialogType): 1 the privacy policy, 2 the user agreement,
 * 3 the system gift page, 4 the page given (a notice's detail).
 */
package smwl.popup;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.view.GameWebView;

import app.shell.ResourceHelper;
import smwl.net.UrlBuilder;

/**
 * Which page loads is decided by type; the extra url is read only for a type without a fixed page.
 */
public class ToastDialog extends Dialog {
    private final Activity activity;
    private final int type;
    private final String url;
    /**
     * Built in onCreate and destroyed in dismiss.
     */
    private GameWebView webView;

    /**
     * For the fixed-page types, where url is never read.
     */
    public ToastDialog(Activity activity, int type) {
        this(activity, type, null);
    }

    public ToastDialog(Activity activity, int type, String url) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.url = url;
    }

    /**
     * Types 1 to 3 build their address from a fixed SDK page through UrlBuilder. Any other type, 4
     * included, falls back to the url the caller gave.
     */
    private String pageUrl() {
        switch (type) {
            case Constants.WebDialogType.PRIVACY:
                return UrlBuilder.buildWebPageUrl(activity, Constants.SdkUrl.PRIVACY);
            case Constants.WebDialogType.USER_AGREEMENT:
                return UrlBuilder.buildWebPageUrl(activity, Constants.SdkUrl.AGREEMENT_TW);
            case Constants.WebDialogType.GIFT:
                return UrlBuilder.buildWebPageUrl(activity, Constants.SdkUrl.SYSTEM_GIFT);
            default:
                return url;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since Android rejects a window feature request once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title set next reads privacy_policy for type 1, user_agreement for type 2 and
        // tips_title for anything else, so the gift page and a notice share one title.
        setContentView(ResourceHelper.getLayoutId(activity, "sm_web_layout"));
        ((TextView) findViewById(ResourceHelper.getId(activity, "tv_title"))).setText(ResourceHelper.getString(activity,
                type == Constants.WebDialogType.PRIVACY ? "privacy_policy"
                        : type == Constants.WebDialogType.USER_AGREEMENT ? "user_agreement" : "tips_title"));
        // The web view is made in code with the activity and added to fill the layout's container,
        // rather than coming from the layout.
        webView = new GameWebView(activity);
        ((ViewGroup) findViewById(ResourceHelper.getId(activity, "layout_webview_container"))).addView(webView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(ResourceHelper.getId(activity, "iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Loading comes last, after the view is attached and the close button is wired.
        webView.loadUrl(pageUrl());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The web view is destroyed after the dialog goes; the close button and every other
        // dismiss take this path.
        webView.destroy();
    }
}
