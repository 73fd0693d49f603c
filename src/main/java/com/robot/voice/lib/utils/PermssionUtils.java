/*
 * Checks one permission against the app's own grants.
 */
package com.robot.voice.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermssionUtils {
    /**
     * Whether the app holds permission.
     */
    public static boolean checkPermision(Context context, String permission) {
        // Context.checkSelfPermission exists only from API 23, so callers need at least that
        // level.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
