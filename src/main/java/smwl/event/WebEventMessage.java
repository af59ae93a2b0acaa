/*
 * A request from a web page on the default EventBus, such as "forum_share", with its JSON data.
 */
package smwl.event;

public class WebEventMessage {
    public String type;
    public String data;

    public WebEventMessage(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
