/*
 * Immutable record of a stopped recording. time (milliseconds) and strfilepath have getters, while
 * ext is reachable only through toString.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * The answer to a recording's stop: its length in milliseconds and the file it was written to.
 */
public class ImAudioRecordResp {
	private final int time;
	private final String strfilepath;
	private final String ext;

	public ImAudioRecordResp(int time, String strfilepath, String ext) {
		this.time = time;
		this.strfilepath = strfilepath;
		this.ext = ext;
	}

	public int getTime() {
		return time;
	}

	public String getStrfilepath() {
		return strfilepath;
	}

	@Override
	public String toString() {
		return "ImAudioRecordResp{time=" + time + ", strfilepath=" + strfilepath + ", ext=" + ext + "}";
	}
}
