package com.dralavia.medichartconnect.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one store of profile values. init must run once with the application context (done
 * in MainApplication.onCreate) before getInstance is used. Unset values read as "", 0 and false.
 */
public class MySharedPreferences {

    private static final String PREFS_NAME = "medichart_prefs";
    private static MySharedPreferences instance;
    private final SharedPreferences mPreferences;

    private MySharedPreferences(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new MySharedPreferences(context.getApplicationContext());
    }

    public static MySharedPreferences getInstance() {
        return instance;
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }
}
