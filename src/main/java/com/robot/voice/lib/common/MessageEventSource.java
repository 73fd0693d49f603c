/*
 * Routes events by id to listener lists held in a ConcurrentHashMap, calling them on the
 * publisher's thread. computeIfAbsent creates a missing list atomically, and addIfAbsent keeps a
 * listener from being added twice under one id. Iteration runs over a copy-on-write snapshot, so
 * listeners added mid-delivery are not called for the current event.
 */
package com.robot.voice.lib.common;

import com.robot.voice.lib.interfaces.MessageEventListener;
import com.robot.voice.lib.model.MessageEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers each event to the listeners added under its id.
 */
public class MessageEventSource {
    private static final MessageEventSource singleton = new MessageEventSource();
    private final Map<Integer, CopyOnWriteArrayList<MessageEventListener>> listeners = new ConcurrentHashMap<Integer, CopyOnWriteArrayList<MessageEventListener>>();

    public static MessageEventSource getSingleton() {
        return singleton;
    }

    public void addLinstener(int id, MessageEventListener listener) {
        listeners.computeIfAbsent(id, k -> new CopyOnWriteArrayList<MessageEventListener>()).addIfAbsent(listener);
    }

    public void notifyMessageEvent(MessageEvent event) {
        // With no list for the id, the event goes nowhere.
        List<MessageEventListener> list = listeners.get(event.getbCode());
        if (list != null) {
            for (MessageEventListener listener : list) {
                // If a listener throws, later listeners are skipped and the exception reaches
                // notifyMessageEvent's caller.
                listener.handleMessageEvent(event);
            }
        }
    }
}
