/*
 * Immutable record of a login answer, filled once by its constructor. It has no getters, so its
 * values can only be read through toString, which prints all five fields.
 */
package com.fenberix.im.sdk.lib.model.login;

/**
 * The answer to a login.
 */
public class ImLoginResp {
	private final int result;
	private final String userCode;
	private final String nickName;
	private final long userId;
	private final String reserved;

	public ImLoginResp(int result, String userCode, String nickName, long userId, String reserved) {
		this.result = result;
		this.userCode = userCode;
		this.nickName = nickName;
		this.userId = userId;
		this.reserved = reserved;
	}

	@Override
	public String toString() {
		return "ImLoginResp{result=" + result + ", userCode=" + userCode + ", nickName=" + nickName + ", userId="
				+ userId + ", reserved=" + reserved + "}";
	}
}
