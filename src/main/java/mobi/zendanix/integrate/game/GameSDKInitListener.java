/*
 * Told whether the SDK's initialization with the server succeeded.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKInitListener {
    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
