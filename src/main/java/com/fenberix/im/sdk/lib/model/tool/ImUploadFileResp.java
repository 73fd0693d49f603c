/*
 * Immutable record of an upload answer: result, local file, message, url and size. It can be read
 * only through toString.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * The answer to a file upload.
 */
public class ImUploadFileResp {
	private final int result;
	private final String filePath;
	private final String msg;
	private final String url;
	private final int fileSize;

	public ImUploadFileResp(int result, String filePath, String msg, String url, int fileSize) {
		this.result = result;
		this.filePath = filePath;
		this.msg = msg;
		this.url = url;
		this.fileSize = fileSize;
	}

	@Override
	public String toString() {
		return "ImUploadFileResp{result=" + result + ", filePath=" + filePath + ", msg=" + msg + ", url=" + url
				+ ", fileSize=" + fileSize + "}";
	}
}
