/*
 * Shows one of the SDK's web pages (customer service, a page the game or a web page opens, the
 * info-collect page) in a GameWebView under a title bar. The page's title shows in the bar; the
 * page may close itself, share to the forum (handed on as a "forum_share" web event) or be closed
 * through "close_web_page". The page's file chooser answers through this activity's results. The
 * info-collect page the server forces can't be closed by the player.
 */
package mobi.zendanix.integrate.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.view.GameWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.shell.LoginStateManager;
import app.shell.ResourceHelper;
import smwl.event.EventMessage;
import smwl.event.WebEventMessage;
import smwl.net.UrlBuilder;
import smwl.util.WebViewCallback;

public class WebPageActivity extends Activity implements WebViewCallback {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_INFO_COLLECT = "info_collect";

    protected GameWebView webView;
    private boolean closable = true;

    /** The customer service: the FAQ or the live service, as /sdk/init set it. */
    public static void start(Activity activity) {
        boolean faq = LoginStateManager.getInstance().isFaqService(activity);
        start(activity, faq ? Constants.WebPageType.SERVICE_FAQ : Constants.WebPageType.SERVICE_CRM,
                UrlBuilder.buildWebPageUrl(activity, faq ? Constants.SdkUrl.SERVICE_FAQ : Constants.SdkUrl.SERVICE_CRM),
                Constants.CollectState.NO_OPEN);
    }

    public static void startCustomerService(Activity activity) {
        start(activity);
    }

    public static void start(Activity activity, String url) {
        start(activity, Constants.WebPageType.COMMON, url, Constants.CollectState.NO_OPEN);
    }

    public static void start(Activity activity, int type, String url, int infoCollect) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra(EXTRA_TYPE, type).putExtra(EXTRA_URL, url).putExtra(EXTRA_INFO_COLLECT, infoCollect);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "sm_activity_web_layout"));
        closable = getIntent().getIntExtra(EXTRA_INFO_COLLECT, 0) != Constants.CollectState.FORCE;
        webView = new GameWebView(this);
        webView.setWebViewCallBack(this);
        ViewGroup container = findViewById(ResourceHelper.getId(this, "layout_webview_container"));
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View close = findViewById(ResourceHelper.getId(this, "iv_top_right_base"));
        close.setVisibility(closable ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(ResourceHelper.getId(this, "iv_top_left_base")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        EventBus.getDefault().register(this);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (closable) {
            finish();
        }
    }

    /** The page's file chooser answers here. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onFileChooserResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        webView.destroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if ("close_web_page".equals(message.type)) {
            finish();
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onPageFinished() {
    }

    @Override
    public void onTitleReceived(String title) {
        ((TextView) findViewById(ResourceHelper.getId(this, "tv_title_base"))).setText(title);
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onShare(String json) {
        EventBus.getDefault().post(new WebEventMessage("forum_share", json));
    }
}
