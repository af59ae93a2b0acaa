/*
 * Told how a login ended: the logged-in user, a failure, or the player's cancel.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKLoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int code, String msg);

    void onLoginCancel();
}
