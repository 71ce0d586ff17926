/*
 * Logs each message at debug level.
 */
package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for the logger of the app-safety SDK that wraps calls such as startActivity: it only
 * logs the line through android.util.Log.
 */
public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
