/*
 * Mutable playback progress, a percent and an ext tag, filled by setters and read through
 * toString.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * The progress of a playback, in percent.
 */
public class PlayPercentNotify {
	private int percent;
	private String ext;

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	@Override
	public String toString() {
		return "PlayPercentNotify{percent=" + percent + ", ext=" + ext + "}";
	}
}
