/*
 * Immutable record of a third-party login answer, filled once by its constructor. With no getters,
 * its seven fields can only be read through toString.
 */
package com.fenberix.im.sdk.lib.model.login;

/**
 * The answer to a third-party login (Binding). expiresIn is in seconds.
 */
public class ImThirdLoginResp {
	private final int result;
	private final String thirdUserId;
	/**
	 * A count of seconds held as a long; for example, 7200 means two hours.
	 */
	private final long expiresIn;
	private final String token;
	private final String thirdUserName;
	private final String thirdPlatform;
	private final String headUrl;

	public ImThirdLoginResp(int result, String thirdUserId, long expiresIn, String token, String thirdUserName,
			String thirdPlatform, String headUrl) {
		this.result = result;
		this.thirdUserId = thirdUserId;
		this.expiresIn = expiresIn;
		this.token = token;
		this.thirdUserName = thirdUserName;
		this.thirdPlatform = thirdPlatform;
		this.headUrl = headUrl;
	}

	@Override
	public String toString() {
		return "ImThirdLoginResp{result=" + result + ", thirdUserId=" + thirdUserId + ", expiresIn=" + expiresIn
				+ ", token=" + token + ", thirdUserName=" + thirdUserName + ", thirdPlatform=" + thirdPlatform
				+ ", headUrl=" + headUrl + "}";
	}
}
