/*
 * Pairs the id that MessageEventSource routes by (bCode) with its RespInfo; both are fixed at
 * construction.
 */
package com.fenberix.im.sdk.lib.event;

/**
 * An event published under a MessageType id.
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
