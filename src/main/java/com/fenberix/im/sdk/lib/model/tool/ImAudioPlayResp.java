/*
 * Immutable record of a finished playback: result, file and ext. It can be read only through
 * toString.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * The end of a playback.
 */
public class ImAudioPlayResp {
	private final int result;
	private final String filePath;
	private final String ext;

	public ImAudioPlayResp(int result, String filePath, String ext) {
		this.result = result;
		this.filePath = filePath;
		this.ext = ext;
	}

	@Override
	public String toString() {
		return "ImAudioPlayResp{result=" + result + ", filePath=" + filePath + ", ext=" + ext + "}";
	}
}
