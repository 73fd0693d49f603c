/*
 * Immutable record holding one login flag, which can only be read through toString.
 */
package com.fenberix.im.sdk.lib.model.login;

/**
 * The login state after a reconnection.
 */
public class ReconnectNotify {
	private final long loginFlag;

	public ReconnectNotify(long loginFlag) {
		this.loginFlag = loginFlag;
	}

	@Override
	public String toString() {
		return "ReconnectNotify{loginFlag=" + loginFlag + "}";
	}
}
