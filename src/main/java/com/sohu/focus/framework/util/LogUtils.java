package com.sohu.focus.framework.util;

import android.util.Log;

/**
 * Writes to the Android log only while DEBUG is on (EnvironmentManager turns it off for the
 * official environment).
 */
public class LogUtils {

    private static final String TAG = "focus";

    public static boolean DEBUG = true;

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void e(Exception e) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }
}
