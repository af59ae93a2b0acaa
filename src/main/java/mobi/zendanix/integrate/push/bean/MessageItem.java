/*
 * One message in the player's inbox; read is "0" while unread and "1" once read.
 */
package mobi.zendanix.integrate.push.bean;

public class MessageItem {
    public String id;
    public String title;
    public String content;
    public String url;
    public String read;
}
