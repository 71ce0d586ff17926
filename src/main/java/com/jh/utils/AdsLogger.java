/*
 * Both methods write at debug level under the tag AdsLog, which the tests read back through
 * ShadowLog.
 */
package com.jh.utils;

import android.util.Log;

public class AdsLogger {
    private static final String TAG = "AdsLog";

    public static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogDByDebug(String msg) {
        Log.d(TAG, msg);
    }
}
