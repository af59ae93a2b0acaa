/*
 * The outcome of a login started through AccountBinder.
 */
package smwl.callback;

public interface LoginCallback {
    void loginFail(int code, String msg);

    void loginSuccess();

    void regSuccess();
}
