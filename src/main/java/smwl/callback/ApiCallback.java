/*
 * The outcome of one API request: the parsed reply, or the server's (or the client's) error code.
 */
package smwl.callback;

public interface ApiCallback<R> {
    void onSuccess(R result);

    void onFail(int code, String msg);
}
