/*
 * Wraps one named, app-private SharedPreferences file for reading and writing string values.
 */
package com.fenrilio.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the SharedPreferences of the given name.
 */
public class AppPreferences {

    private SharedPreferences mPreferences;

    public AppPreferences(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return mPreferences.getString(key, def);
    }

    public void putString(String key, String value) {
        // commit writes the change to storage before returning, on the calling thread; its success
        // flag is ignored.
        mPreferences.edit().putString(key, value).commit();
    }
}
