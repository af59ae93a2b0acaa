/*
 * The outcome of a login through the channel layer.
 */
package mobi.zendanix.integrate.game.sdk;

import smwl.request.LoginRequest;

public interface ChannelLoginCallback {
    void onLoginSuccess();

    void onLoginFailed(LoginRequest request, int code, String msg);

    void onLoginCancel();

    void onRegSuccess();

    void onRegFailed(LoginRequest request, int code, String msg);
}
