/*
 * Writes debug messages to logcat under the fixed TraceAdLogger tag.
 */
package com.quatatec.unitionadbase.widget.logviewer;

import android.util.Log;

/**
 * SDK 调试日志
 */
public class TraceAdLogger {

    private static final String TAG = "TraceAdLogger";

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
