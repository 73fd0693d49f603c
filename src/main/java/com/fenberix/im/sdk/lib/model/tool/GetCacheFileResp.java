/*
 * Mutable record pairing a url with its cached file path plus a result and message. It is filled
 * by setters and read only through toString.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * The local cache file of a url.
 */
public class GetCacheFileResp {
	private int result;
	private String msg;
	private String url;
	private String filepath;

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	@Override
	public String toString() {
		return "GetCacheFileResp{result=" + result + ", msg=" + msg + ", url=" + url + ", filepath=" + filepath + "}";
	}
}
