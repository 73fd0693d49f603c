/*
 * Holds one Context in a static field, which FenberixImSdk.init sets.
 */
package com.fenberix.im.sdk.lib;

import android.content.Context;

/**
 * The context the IM SDK was initialised with.
 */
public class YvLoginInit {
	public static Context context;
}
