/*
 * Mutable text-to-voice answer with result, message, audio url and ext, read only through
 * toString.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * The answer to a text-to-voice request.
 */
public class TextAudioResp {
	private int result;
	private String msg;
	private String url;
	private String ext;

	public void setResult(int result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	@Override
	public String toString() {
		return "TextAudioResp{result=" + result + ", msg=" + msg + ", url=" + url + ", ext=" + ext + "}";
	}
}
