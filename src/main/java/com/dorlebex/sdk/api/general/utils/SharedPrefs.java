package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method reads and writes the same preferences file, so keys share one namespace across
 * callers.
 */
public class SharedPrefs {
    /**
     * Uses mode 0, the private mode; a null context or key yields null.
     */
    public static String getString(Context paramContext, String paramString) {
        if (paramContext != null)
            return getString(paramContext, paramString, 0);
        else
            return null;
    }

    public static String getString(Context paramContext, String paramString, int paramInt) {
        String str = null;

        if ((paramContext == null) || (paramString == null)) {
            return str;
        } else {
            SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("SDK_SHARED_PREFERENCES_FILE_NAME", paramInt);
            // A missing key returns null, so callers cannot tell an absent value from a null
            // context.
            if (localSharedPreferences != null)
                str = localSharedPreferences.getString(paramString, null);

            return str;
        }
    }

    public static void putString(Context paramContext, String paramString1, String paramString2) {
        if (paramContext != null)
            putString(paramContext, paramString1, paramString2, 0);
    }

    /**
     * A null context or key is silently ignored; apply writes to disk asynchronously, so the
     * change is visible in memory at once.
     */
    public static void putString(Context paramContext, String key, String value, int mode) {
        if (paramContext != null) {
            SharedPreferences sharedPrefs = paramContext.getSharedPreferences("SDK_SHARED_PREFERENCES_FILE_NAME", mode);
            if ((sharedPrefs != null) && (key != null)) {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                // Storing a null value removes the key in SharedPreferences.
                editor.putString(key, value);
                editor.apply();
            }
        }
    }

    /**
     * Unlike getString, a missing key returns the given default, but a null context or key still
     * returns null.
     */
    public static String getStringOrDefault(Context paramContext, String paramString1, String paramString2, int paramInt) {
        String str = null;

        if ((paramContext == null) || (paramString1 == null))
            return str;

        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences("SDK_SHARED_PREFERENCES_FILE_NAME", paramInt);
        if (localSharedPreferences != null)
            str = localSharedPreferences.getString(paramString1, paramString2);
        return str;
    }

    public static void remove(Context context, String key) {
        if (context != null)
            remove(context, key, 0);
    }

    public static void remove(Context context, String key, int paramInt) {
        // Unlike putString, there is no null check on the preferences object.
        if ((context != null) && (key != null)) {
            SharedPreferences sharedPrefs = context.getSharedPreferences("SDK_SHARED_PREFERENCES_FILE_NAME", paramInt);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }
}
