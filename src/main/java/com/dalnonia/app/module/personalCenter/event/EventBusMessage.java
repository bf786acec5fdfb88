/*
 * Carries an event-bus payload: a message type string that subscribers compare, plus an optional
 * object, which stays null when the type-only constructor is used.
 */
package com.dalnonia.app.module.personalCenter.event;

public class EventBusMessage {
    private Object object;
    private String messageType;

    public EventBusMessage(Object object, String messageType) {
        this.object = object;
        this.messageType = messageType;
    }

    public EventBusMessage(String messageType) {
        this.messageType = messageType;
    }
    public Object getObject() {
        return object;
    }

    public String getMessageType() {
        return messageType;
    }
}
