/*
 * Mutable holder for a result code and a body of any type; they stay 0 and null until set.
 */
package com.fenberix.im.sdk.lib.event;

/**
 * A response: its result code and its model object.
 */
public class RespInfo {
	private int resultCode;
	private Object resultBody;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public Object getResultBody() {
		return resultBody;
	}

	public void setResultBody(Object resultBody) {
		this.resultBody = resultBody;
	}
}
