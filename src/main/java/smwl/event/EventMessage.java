/*
 * A message between the SDK's screens and its managers on the default EventBus: what happened, and
 * for login events the request to carry out.
 */
package smwl.event;

import smwl.request.LoginRequest;

public class EventMessage {
    public String type;
    public LoginRequest loginRequest;

    public EventMessage(String type) {
        this.type = type;
    }

    public EventMessage(String type, LoginRequest loginRequest) {
        this.type = type;
        this.loginRequest = loginRequest;
    }
}
