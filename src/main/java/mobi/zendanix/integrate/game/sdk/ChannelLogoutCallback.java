/*
 * The outcome of a logout through the channel layer.
 */
package mobi.zendanix.integrate.game.sdk;

public interface ChannelLogoutCallback {
    void onLogoutSuccess();

    void onLogoutFailed(int code, String msg);
}
