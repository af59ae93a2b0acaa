/*
 * Told whether the player confirmed leaving the game.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKExitListener {
    void onExit(int code, String msg);

    void onCancel(int code, String msg);
}
