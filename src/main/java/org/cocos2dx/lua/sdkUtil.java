/*
 * Keeps a random id per install in private preferences.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device helpers for the login post.
 */
class sdkUtil {
	private static final String PREFS = "sdkUtil";
	private static final String KEY_UUID = "uuid";

	/**
	 * An id for this install: made once, then kept in the app's preferences.
	 */
	static synchronized String getUUID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uuid = prefs.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes at once, and the class lock keeps two first calls from storing
			// different ids. Clearing app data yields a new id.
			prefs.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}
}
