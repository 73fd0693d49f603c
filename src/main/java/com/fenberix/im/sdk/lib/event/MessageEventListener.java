/*
 * Receives each event published under the ids it was added for.
 */
package com.fenberix.im.sdk.lib.event;

public interface MessageEventListener {
	void handleMessageEvent(MessageEvent event);
}
