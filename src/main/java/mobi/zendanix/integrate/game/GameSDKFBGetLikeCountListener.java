/*
 * Receives the like count of the game's Facebook page.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKFBGetLikeCountListener {
    void getCount(int count);
}
