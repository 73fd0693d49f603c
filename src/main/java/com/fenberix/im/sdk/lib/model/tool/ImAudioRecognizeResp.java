/*
 * Immutable record of a recognition answer. Only url and resultInfo have getters; result, type and
 * ext appear only in toString.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * The answer to speech recognition: the recognised text and the recording's url.
 */
public class ImAudioRecognizeResp {
	private final int result;
	private final String type;
	private final String resultInfo;
	private final String url;
	private final String ext;

	public ImAudioRecognizeResp(int result, String type, String resultInfo, String url, String ext) {
		this.result = result;
		this.type = type;
		this.resultInfo = resultInfo;
		this.url = url;
		this.ext = ext;
	}

	/**
	 * Gives the recording's url.
	 */
	public String getUrl() {
		return url;
	}

	public String getResultInfo() {
		return resultInfo;
	}

	@Override
	public String toString() {
		return "ImAudioRecognizeResp{result=" + result + ", type=" + type + ", resultInfo=" + resultInfo + ", url="
				+ url + ", ext=" + ext + "}";
	}
}
