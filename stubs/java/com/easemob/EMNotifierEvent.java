/*
 * Stand-in for the Easemob chat SDK 2.x class EMNotifierEvent. The stand-in raises only
 * EventNewMessage, with the received EMMessage as its data (messages that arrived while the user
 * was logged out come the same way at the next login).
 */
package com.easemob;

public class EMNotifierEvent {
    public enum Event { EventNewMessage, EventOfflineMessage, EventDeliveryAck, EventReadAck }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    public Object getData() {
        return data;
    }
}
