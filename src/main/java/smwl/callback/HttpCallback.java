/*
 * The outcome of one HTTP request: the reply body, or why there is none.
 */
package smwl.callback;

public interface HttpCallback {
    void onFinish(String response);

    void onError(String reason);
}
