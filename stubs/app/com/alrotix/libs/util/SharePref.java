/*
 * Stand-in for the maker's library com.alrotix.libs (not served): the app's flags kept in
 * SharedPreferences.
 */
package com.alrotix.libs.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePref {
    private final SharedPreferences preferences;

    public SharePref(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void set(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
