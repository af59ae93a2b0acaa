/*
 * What a web page in a GameWebView reports to the screen that holds it.
 */
package smwl.util;

public interface WebViewCallback {
    void onProgress(int progress);

    void onPageFinished();

    void onTitleReceived(String title);

    void onClose();

    void onShare(String json);
}
