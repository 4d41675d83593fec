/*
 * A lazily created singleton wrapping one SharedPreferences file; every getter reads straight from
 * it and every save commits a separate edit right away, so a value written by one screen is
 * visible to the next read anywhere.
 */
package com.sohu.focus.fxb.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (token, user, city, flags ...), kept in one private SharedPreferences file.
 * Each value is read with the getter of the type it was saved with.
 */
public class PreferenceManager {

    private static final String PREFERENCE_NAME = "fxb_preference";

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static PreferenceManager sInstance;

    private final SharedPreferences mPreferences;

    private PreferenceManager(Context context) {
        // The application context is used, so the instance does not keep any activity alive.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling it at once cannot each create an instance.
     */
    public static synchronized PreferenceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferenceManager(context);
        }
        return sInstance;
    }

    public boolean containsValue(String key) {
        return mPreferences.contains(key);
    }

    public String getStringData(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public long getLongData(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public int getIntData(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public boolean getBoolData(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void saveData(String key, String value) {
        // commit writes synchronously on the calling thread; a run of saves, as in a profile load,
        // is written one edit at a time.
        mPreferences.edit().putString(key, value).commit();
    }

    public void saveData(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }

    public void saveData(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    public void saveData(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }
}
