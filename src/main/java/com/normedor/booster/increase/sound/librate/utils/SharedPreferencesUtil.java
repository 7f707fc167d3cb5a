/*
 * Static helpers that read and write boolean and int values by key in one private preferences
 * file, returning the given default when a key is absent.
 */
package com.normedor.booster.increase.sound.librate.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and numbers of the rating, intro and mode choices, kept in their own preferences file.
 */
public class SharedPreferencesUtil {
    private static final String NAME = "librate";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isTagEnable(Context context, String tag, boolean defaultValue) {
        return get(context).getBoolean(tag, defaultValue);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a later read already
     * sees the new value.
     */
    public static void setTagEnable(Context context, String tag, boolean value) {
        get(context).edit().putBoolean(tag, value).apply();
    }

    public static int getTagValueInt(Context context, String tag, int defaultValue) {
        return get(context).getInt(tag, defaultValue);
    }

    public static void setTagValueInt(Context context, String tag, int value) {
        get(context).edit().putInt(tag, value).apply();
    }
}
