/*
 * Pairs the id by which MessageEventSource picks listeners (bCode) with a RespInfo. Both are
 * final, so an event cannot be rerouted once built.
 */
package com.robot.voice.lib.model;

/**
 * An event published under an id through the library's MessageEventSource.
 */
public class MessageEvent {
    private final int bCode;
    private final RespInfo message;

    public MessageEvent(int bCode, RespInfo message) {
        this.bCode = bCode;
        this.message = message;
    }

    public int getbCode() {
        return bCode;
    }

    public RespInfo getMessage() {
        return message;
    }
}
