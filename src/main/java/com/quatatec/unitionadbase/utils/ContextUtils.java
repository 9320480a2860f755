/*
 * Keeps the Application passed to init in a static field. getContext returns null until init has
 * run.
 */
package com.quatatec.unitionadbase.utils;

import android.app.Application;

/**
 * 全局 Application，由宿主在启动时传入
 */
public class ContextUtils {

    private static Application sContext;

    public static void init(Application application) {
        sContext = application;
    }

    public static Application getContext() {
        return sContext;
    }
}
