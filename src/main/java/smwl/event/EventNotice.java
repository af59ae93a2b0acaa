/*
 * A notice for the SDK's web pages on the default EventBus, such as "bind_ok".
 */
package smwl.event;

public class EventNotice {
    public String name;

    public EventNotice(String name) {
        this.name = name;
    }
}
