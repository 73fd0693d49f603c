/*
 * Declares native packet functions where packets are int handles. A call fails with
 * UnsatisfiedLinkError until the native library is loaded, which FenberixImSdk.init does.
 */
package com.fenberix.sdk;

/**
 * Binds the native packet calls. A packet is a native handle holding fields by byte tag; a tag may
 * hold several values, read back by index in the order they were set.
 */
public class YvPacketSdk {
	public static native int parser_new();

	public static native void parser_set_integer(int parser, byte tag, int value);

	public static native void parser_set_string(int parser, byte tag, String value);

	public static native int parser_get_integer(int parser, byte tag, int index);

	public static native String parser_get_string(int parser, byte tag, int index);

	public static native long parser_get_long(int parser, byte tag, int index);
}
