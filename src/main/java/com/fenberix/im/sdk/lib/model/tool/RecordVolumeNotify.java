/*
 * Mutable volume sample with its ext tag, filled by setters and read through toString.
 */
package com.fenberix.im.sdk.lib.model.tool;

/**
 * The volume while recording.
 */
public class RecordVolumeNotify {
	private String ext;
	private int volume;

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	@Override
	public String toString() {
		return "RecordVolumeNotify{ext=" + ext + ", volume=" + volume + "}";
	}
}
