package com.lantetia.skip.eventbus;

/**
 * Carries one of the codes in EventCode.
 */
public class EventMessage {
    private int code;

    public EventMessage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
