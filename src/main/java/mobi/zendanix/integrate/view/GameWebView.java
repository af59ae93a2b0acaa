/*
 * Hosts web pages in a WebView that draws its own top progress bar. It keeps http and https links
 * inside and hands every other scheme to the system, and it passes file-chooser results back to
 * the page. Two JavaScript bridges let the page read device, SDK and session data, and let it open
 * pages, dialogs and the browser. Calls that open or navigate are posted to the main thread.
 * pageUrl, recorded as each page starts, decides whether URLs and session data get the app's own
 * handling. The host Activity must forward activity results to onFileChooserResult and call
 * destroy to end the EventBus subscription.
 */
package mobi.zendanix.integrate.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import mobi.zendanix.integrate.account.ui.NetCheckActivity;
import mobi.zendanix.integrate.common.ui.WebPageActivity;
import mobi.zendanix.integrate.game.Conf;
import mobi.zendanix.integrate.game.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.shell.MainThreadExecutor;
import smwl.util.ClipboardHelper;
import app.shell.DeviceInfoProvider;
import app.shell.DialogLauncher;
import app.shell.ResourceHelper;
import smwl.util.SslHelper;
import app.shell.ToastUtil;
import smwl.util.WebViewCallback;
import smwl.gift.LeadCodeManager;
import smwl.net.UrlBuilder;
import smwl.event.EventMessage;
import smwl.event.EventNotice;
import smwl.log.Logger;
import user.session.UserSession;

/**
 * Game WebView
 * 1、覆盖处理事件
 * 2、对象
 * 3、设置
 * 4、图片上传
 * 5、设备信息
 * 6、登录注册
 */
@SuppressLint("SetJavaScriptEnabled")
public class GameWebView extends WebView {

    /**
     * Set in init by casting the constructor context, so this view must be built with an Activity
     * context. It is used for dialogs, for startActivityForResult and for the bridge actions.
     */
    private Activity activity;
    /**
     * Optional; every use below checks it for null first.
     */
    private WebViewCallback callback;
    private ProgressBar progressBar;

    private Context context;
    /**
     * Holds the page's pending file-chooser callback from onShowFileChooser until
     * onFileChooserResult or clearFileCallback answers it. It is nulled after each answer so the
     * same callback is not answered twice.
     */
    private ValueCallback fileCallback;

    private long timestamp = 0L;
    /** The page the WebView shows, kept for the bridges, which run off the UI thread. */
    private volatile String pageUrl;

    /**
     * Each constructor stores the context before calling init, because init reads it at once.
     */
    public GameWebView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * 设置回调
     */
    public void setWebViewCallBack(WebViewCallback callback) {
        this.callback = callback;
    }

    private void init() {

        // The Activity cast happens here, so a non-Activity context fails during construction.
        activity = (Activity) context;

        // 进度条
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // This value is used as the bar's height, not as padding.
        int padding = ResourceHelper.dipToPx(context, 4.0F);
        // WebView is an AbsoluteLayout, so these params pin the bar at x 0 and y 0 across the full
        // width of the view.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, padding, 0, 0);
        progressBar.setLayoutParams(params);
        addView(progressBar);

        initSettings();
        setupClients();

        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // repeated init.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initSettings() {

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);

        if (isSamsungNewer()) {
            // Text is scaled to 70 percent only on Samsung devices running API 31 or later.
            settings.setTextZoom(70);
        }
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // 启用地理定位
        settings.setGeolocationEnabled(true);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setLoadWithOverviewMode(true);

        // Pages reach these objects as window.sdk_js_bridge and window.over_seas_js_interface.
        // Their methods run on the WebView's own bridge thread, not the main thread.
        addJavascriptInterface(new SdkJsObject(), "sdk_js_bridge");
        addJavascriptInterface(new NewWebJSObject(), "over_seas_js_interface");
    }

    private boolean isSamsungNewer() {
        // Build.BRAND must equal "samsung" exactly, in lower case.
        return "samsung".equals(Build.BRAND) && Build.VERSION.SDK_INT >= 31;
    }

    private void setupClients() {

        setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger.log("【 WebView 】", "onReceivedSslError() error = " + error);
                try {
                    // The decision to proceed or cancel is left to SslHelper; any exception it
                    // throws is only printed.
                    SslHelper.handleSslError(handler, activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before the page loads, so bridge calls made by the new page are checked
                // against the new URL.
                pageUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("【 WebView 】","shouldOverrideUrlLoading() url = " + url);
                // Returning false lets the WebView load web links itself. Every other scheme is
                // turned into an Intent below, and true is returned so the WebView never tries to
                // load it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    Intent intent = null;
                    // Below API 22, an android-app link leaves intent null and falls through to a
                    // plain ACTION_VIEW of the raw URL.
                    if (url.startsWith("android-app://")) {
                        // android-app: 协议需要等于或大于 API 22 才支持
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                            intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                        }
                    } else if (url.startsWith("intent://")) {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    }

                    if (intent == null) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    } else {
                        // Clearing the component and selector makes the system resolve the parsed
                        // intent by action, data and category, limited to browsable activities,
                        // instead of a class named in the link.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                    }

                    // A bad URI or a missing handler throws here and is caught; true is still
                    // returned, so the link is consumed either way.
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (callback != null) {
                    callback.onProgress(newProgress);
                    if (newProgress == 100) {
                        callback.onPageFinished();
                    }
                }

                if (progressBar != null) {

                    if (newProgress >= 100) {
                        progressBar.setVisibility(GONE);
                    } else {
                        if (progressBar.getVisibility() == GONE) {
                            progressBar.setVisibility(VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.log("【 WebView 】", "onReceivedTitle() title = " + title);
                if (callback != null) {
                    callback.onTitleReceived(title);
                }

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, FileChooserParams fileChooserParams) {

                Logger.log("【 WebView 】", "onShowFileChooser() fileChooserParams = " + fileChooserParams);
                fileCallback = valueCallback;

                if (fileChooserParams != null) {
                    Intent intent = fileChooserParams.createIntent();
                    GameWebView.this.openFileChooser(intent);
                }

                return true;
            }
        });

    }

    /**
     * 打开文件选择器
     */
    private void openFileChooser(Intent intent) {

        // The request code 91002 must match the check in onFileChooserResult.
        activity.startActivityForResult(intent, 91002);
    }

    /**
     * 文件选择器返回结果
     */
    public void onFileChooserResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 91002) {
            if (fileCallback != null) {
                try {

                    if (resultCode == Activity.RESULT_OK) {
                        // A null data intent with RESULT_OK throws here and is caught below, which
                        // answers null.
                        String dataString = data.getDataString();
                        if (dataString != null) {
                            Uri[] results = new Uri[]{Uri.parse(dataString)};
                            fileCallback.onReceiveValue(results);
                            fileCallback = null;
                        } else if (data.getClipData() != null) {
                            // Several files come back as clip data, one item each.
                            Uri[] results = new Uri[data.getClipData().getItemCount()];
                            for (int i = 0; i < results.length; i++) {
                                results[i] = data.getClipData().getItemAt(i).getUri();
                            }
                            fileCallback.onReceiveValue(results);
                            fileCallback = null;
                        } else {
                            clearFileCallback();
                        }
                    } else {
                        clearFileCallback();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    clearFileCallback();
                }
            }
        }
    }

    /**
     * 清理文件回调
     */
    private void clearFileCallback() {
        // Null is the cancel answer that WebView expects, and nulling the field afterwards keeps a
        // second call harmless.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }

    }

    /**
     * EventBus delivers this on the main thread, which evaluateJavascript requires. Only the
     * "bind_ok" notice acts: it calls the page's global refresh() and logs the returned value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventNotice event) {
        if (event != null) {
            if ("bind_ok".equals(event.name)) {//刷新webview 的 html
                String customUrl = "refresh()";
                evaluateJavascript(customUrl, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Logger.log("【 WebView 】", "JS.refresh() onReceiveValue = " + s);
                    }
                });
            }
        }
    }

    @Override
    public void destroy() {
        // Unregistering first drops EventBus's reference to this view; without it, the destroyed
        // view would keep receiving events.
        EventBus.getDefault().unregister(this);
        super.destroy();
    }

    /**
     * 游戏webview 端 js方法。新的统一
     */
    public class NewWebJSObject {

        @JavascriptInterface
        public void faultDetection() {
            Logger.log("【 WebView 】", "JS.faultDetection()");
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    NetCheckActivity.start(activity);
                }
            });
        }


        @JavascriptInterface
        public void close() {
            Logger.log("【 WebView 】", "JS.close()");
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            });
        }


        @JavascriptInterface
        public void forumShare(final String json) {
            Logger.log("【 WebView 】", "JS.forumShare() json = " + json);
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onShare(json);
                    }
                }
            });
        }

        @JavascriptInterface
        public void finishVerifyDelAccount() {
            Logger.log("【 WebView 】", "JS.finishVerifyDelAccount()");
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DialogLauncher.showAgreementDialog(activity);
                }
            });
        }

        @JavascriptInterface
        public void invoke(final int type, final String url) {

            Logger.log("【 WebView 】", "JS.invoke() type = " + type + " url = " + url);

            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // type selects the page or dialog to open
                    switch (type) {

                        case Constants.MethodType.OPEN_SERVICE:
                            WebPageActivity.start(activity);
                            break;

                        case Constants.MethodType.OPEN_BROWSER:
                            // When the current page is the app's own, the URL is first rebuilt
                            // through UrlBuilder.buildUrl; otherwise the page's URL is opened as
                            // given. NEW_TASK is added and no exception is caught, so a URL with
                            // no handler throws on the main thread.
                            Uri uri = Uri.parse(Constants.CompanySubject.isOwnPage(pageUrl) ? UrlBuilder.buildUrl(activity, url) : url);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(uri);
                            context.startActivity(intent);
                            break;

                        case Constants.MethodType.OPEN_ACCOUNT_BIND:
                            DialogLauncher.showAccountBindDialog(activity);
                            break;

                        case Constants.MethodType.OPEN_UPDATE_PASSWORD:
                            DialogLauncher.showUnbindDialog(activity);
                            break;

                        case Constants.MethodType.OPEN_DEL_ACCOUNT:
                            DialogLauncher.showRegisterDialog(activity);
                            break;

                        case Constants.MethodType.OPEN_MESSAGE:
                            DialogLauncher.showPhoneNumberDialog(activity);
                            break;

                        case Constants.MethodType.OPEN_EMAIL_BIND:
                            DialogLauncher.showPhoneLoginDialog(activity);
                            break;

                        case Constants.MethodType.OPEN_MG_BIND:
                            DialogLauncher.showSmsLoginDialog(activity);
                            break;

                        case Constants.MethodType.OPEN_LEAD_CODE:
                            // A signed-in user opens the lead-code screen; anyone else gets the
                            // reserve dialog instead.
                            if (UserSession.getInstance().isLoggedIn(activity)) {
                                LeadCodeManager.getInstance().open(activity);
                            } else {
                                DialogLauncher.showReserveDialog(activity);
                            }
                            break;

                        default:
                            break;
                    }

                }
            });

        }

        @JavascriptInterface
        public boolean isLandscape() {

            Logger.log("【 WebView 】", "JS.isLandscape()");
            // Answers directly on the bridge thread from the shared Conf.screenOrient, with no
            // posting.
            boolean isLandscape = Conf.screenOrient == Constants.LANDSCAPE;
            Logger.log("【 WebView 】", "JS.isLandscape() return: " + isLandscape);
            return isLandscape;
        }

        @JavascriptInterface
        public void openBrowser(final String url) {
            Logger.log("【 WebView 】", "JS.openBrowser() url = " + url);
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Unlike the OPEN_BROWSER case in invoke, the URL is never rebuilt here, and a
                    // missing handler is caught.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void openForgetPwd() {

            Logger.log("【 WebView 】", "JS.openForgetPwd()");

            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The close event is posted before the forget-password event, so subscribers
                    // see the web page close first.
                    EventBus.getDefault().post(new EventMessage("close_web_page"));
                    EventBus.getDefault().post(new EventMessage("open_forget_pwd"));
                }
            });
        }

        @JavascriptInterface
        public void openWebPage(final String url) {

            Logger.log("【 WebView 】", "JS.openWebPage() url = " + url);
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // A URL that contains all three markers counts as already built and is opened
                    // as is; for example, a query of lang=en&game_id=7&device_code=x passes. Any
                    // other URL is rebuilt through UrlBuilder.buildWebPageUrl, but only when the
                    // current page is the app's own.
                    if (url.contains("lang=") && url.contains("&game_id=") && url.contains("&device_code=")){
                        WebPageActivity.start(activity,url);
                    } else {
                        WebPageActivity.start(activity, Constants.CompanySubject.isOwnPage(pageUrl) ? UrlBuilder.buildWebPageUrl(context, url) : url);
                    }
                }
            });
        }
    }


    /**
     * 统一游戏js的方法。
     */
    public class SdkJsObject {

        @JavascriptInterface
        public void copyCode(String code) {

            Logger.log("【 WebView 】", "JS.copyCode() code = " + code);
            // Runs on the bridge thread and copies the text given by the page without checking it.
            ClipboardHelper.copyText(context, code);
        }

        @JavascriptInterface
        public String getSDKInfo() {

            // Builds a JSON string with the fields below and a fixed platform of "1". If a put
            // throws, the keys added so far are still returned.
            Logger.log("【 WebView 】", "JS.getSDKInfo()");
            JSONObject object = new JSONObject();
            try {
                object.put("android_id", DeviceInfoProvider.getInstance().getDeviceInfo(activity).getAndroidId());
                object.put("sdk_version", Constants.SdkConfig.SDK_VERSION_NAME);
                object.put("game_id", Conf.gameId);
                object.put("package_id", Conf.packetId);
                object.put("lang", Conf.languageLabel);

                object.put("platform", "1");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Logger.log("【 WebView 】", "JS.getSDKInfo() return: " + object.toString());
            return object.toString();
        }

        @JavascriptInterface
        public String getUserInfo() {

            Logger.log("【 WebView 】", "JS.getUserInfo()");
            // On any page that is not the app's own, this returns "{}".
            JSONObject object = new JSONObject();
            try {
                // Only the company's own pages get the account and its session.
                if (Constants.CompanySubject.isOwnPage(pageUrl)) {
                    object.put("login_account", UserSession.getInstance().getLoginAccount(context));
                    object.put("session_id", UserSession.getInstance().getSessionKey(context));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // only the keys are logged, the session id stays out of the log
            Logger.log("【 WebView 】", "JS.getUserInfo() return: " + object.names());
            return object.toString();
        }

        @JavascriptInterface
        public void goBack() {

            Logger.log("【 WebView 】", "JS.goBack()");
            MainThreadExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Refers to the outer WebView's goBack, because this bridge method has the
                    // same name; it is posted because WebView navigation must run on the main
                    // thread.
                    GameWebView.this.goBack();
                }
            });
        }

        @JavascriptInterface
        public void showToast(String msg) {

            Logger.log("【 WebView 】", "JS.showToast() msg = " + msg);
            // Runs on the bridge thread with no posting to the main thread.
            ToastUtil.getInstance().show(activity, msg);
        }

    }
}
