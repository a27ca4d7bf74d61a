/*
 * Wraps one SharedPreferences file, the app's default one or a named private one, picked by the
 * two factories. Reads return null or the given default for missing keys; writes and removals are
 * applied at once.
 */
package com.solnorix.utils.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 读写；写入立即保存
 */
public class SharedPrefs {

    private final SharedPreferences preferences;

    private SharedPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static SharedPrefs getDefaultPreferences(Context context) {
        return new SharedPrefs(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static SharedPrefs getPreferences(Context context, String name) {
        return new SharedPrefs(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String get(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Saves at once; the returned editor has already been applied.
     */
    public SharedPreferences.Editor putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit().putString(key, value);
        // apply updates memory at once and writes to disk in the background, reporting no result.
        editor.apply();
        // Further puts on the returned editor are not saved unless it is applied again.
        return editor;
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
