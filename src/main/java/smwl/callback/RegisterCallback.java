/*
 * The outcome of a registration started through AccountBinder.
 */
package smwl.callback;

import smwl.request.LoginRequest;

public interface RegisterCallback {
    void registerFail(int code, String msg);

    void registerSuccess(LoginRequest request);
}
