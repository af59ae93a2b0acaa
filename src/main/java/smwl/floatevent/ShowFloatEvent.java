/*
 * Asks the float ball to show, on the default EventBus ("first_show_float" after a login).
 */
package smwl.floatevent;

public class ShowFloatEvent {
    public String type;

    public ShowFloatEvent(String type) {
        this.type = type;
    }
}
