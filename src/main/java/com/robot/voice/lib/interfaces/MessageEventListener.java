/*
 * Receives events from this library's MessageEventSource for the ids it registered.
 */
package com.robot.voice.lib.interfaces;

import com.robot.voice.lib.model.MessageEvent;

public interface MessageEventListener {
    void handleMessageEvent(MessageEvent event);
}
