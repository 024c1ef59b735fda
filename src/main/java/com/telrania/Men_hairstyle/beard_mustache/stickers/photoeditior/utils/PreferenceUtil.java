/*
 * Persists a per-permission boolean in a private preferences file, keyed by the permission string
 * itself.
 */
package com.telrania.Men_hairstyle.beard_mustache.stickers.photoeditior.utils;

import android.content.Context;

public class PreferenceUtil {
    private static String PREFS_FILE_NAME = "PocketSalon_Permission";

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(permission, isFirstTime).apply();
    }

    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        // Defaults to true, so a permission never stored counts as a first request.
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(permission, true);
    }
}
