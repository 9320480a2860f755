/*
 * Debug logging helpers. Each method writes to android.util.Log at debug, warn or info level only
 * while ad.a_4 is true and otherwise does nothing; exceptions are logged under one fixed tag.
 */
package com.quatatec.statistic;

import android.util.Log;

/**
 * 统计日志，ad.a_4 打开时输出
 */
class ac {

    static void a(String tag, String msg) {
        if (ad.a_4) {
            Log.d(tag, msg);
        }
    }

    static void b(String tag, String msg) {
        if (ad.a_4) {
            Log.w(tag, msg);
        }
    }

    static void b(String tag, String msg, Throwable throwable) {
        if (ad.a_4) {
            Log.w(tag, msg, throwable);
        }
    }

    static void c(String tag, String msg) {
        if (ad.a_4) {
            Log.i(tag, msg);
        }
    }

    static void a(Exception e) {
        if (ad.a_4) {
            Log.w("QuataTec.Statistic", e);
        }
    }
}
