/*
 * Reads, writes and removes string entries in a single fixed preferences file, and every public
 * method takes a caller-supplied Context. The overloads without a mode pass MODE_PRIVATE to the
 * versions that take a mode, which open the file by name on each call instead of caching a handle.
 * A null context or key makes each method do nothing or return null. Writes go through apply, so
 * they reach memory at once and disk later.
 */
package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    /**
     * Uses the private mode; a null context or key yields null.
     */
    public static String getString(Context context, String key) {
        if (context != null)
            return getString(context, key, Context.MODE_PRIVATE);
        else
            return null;
    }

    /**
     * Returns null both when the key is missing and when the context or key is null, so callers
     * cannot tell these cases apart.
     */
    public static String getString(Context context, String key, int mode) {
        String value = null;

        if ((context == null) || (key == null)) {
            return value;
        } else {
            SharedPreferences sharedPrefs = context.getSharedPreferences("SDK_SHARED_PREFERENCES_FILE_NAME", mode);
            if (sharedPrefs != null)
                value = sharedPrefs.getString(key, null);

            return value;
        }
    }

    public static void putString(Context context, String key, String value) {
        if (context != null)
            putString(context, key, value, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value, int mode) {
        if (context != null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("SDK_SHARED_PREFERENCES_FILE_NAME", mode);
            if ((sharedPrefs != null) && (key != null)) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // A null value here removes the key instead of storing null.
                editor.putString(key, value);
                editor.apply();
            }
        }
    }

    /**
     * The default is returned only when the key is absent from the file; a null context or key
     * still yields null, not the default.
     */
    public static String getStringOrDefault(Context context, String key, String defaultValue, int mode) {
        String value = null;

        if ((context == null) || (key == null))
            return value;

        SharedPreferences sharedPrefs = context.getSharedPreferences("SDK_SHARED_PREFERENCES_FILE_NAME", mode);
        if (sharedPrefs != null)
            value = sharedPrefs.getString(key, defaultValue);
        return value;
    }

    public static void remove(Context context, String key) {
        if (context != null)
            remove(context, key, Context.MODE_PRIVATE);
    }

    public static void remove(Context context, String key, int mode) {
        if ((context != null) && (key != null)) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("SDK_SHARED_PREFERENCES_FILE_NAME", mode);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }
}
