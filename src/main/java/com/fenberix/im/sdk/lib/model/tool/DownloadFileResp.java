/*
 * Mutable record filled field by field through setters; with no getters, toString is its only
 * output.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * The progress or end of a file download.
 */
public class DownloadFileResp {
	private int result;
	private String msg;
	private String filename;
	private String fileid;
	/**
	 * Progress as a whole percent, 0 until set.
	 */
	private int percent;

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	@Override
	public String toString() {
		return "DownloadFileResp{result=" + result + ", msg=" + msg + ", filename=" + filename + ", fileid=" + fileid
				+ ", percent=" + percent + "}";
	}
}
