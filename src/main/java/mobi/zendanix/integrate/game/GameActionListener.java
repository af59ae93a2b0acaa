/*
 * Receives requests that the game handles itself, such as a forum share with its JSON data.
 */
package mobi.zendanix.integrate.game;

public interface GameActionListener {
    void onForumShare(String json);
}
