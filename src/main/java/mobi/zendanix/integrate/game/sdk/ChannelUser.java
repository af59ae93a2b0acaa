/*
 * The logged-in user as the channel layer reports it.
 */
package mobi.zendanix.integrate.game.sdk;

public class ChannelUser {
    public String sessionId;
    public String account;
    public String username;
}
