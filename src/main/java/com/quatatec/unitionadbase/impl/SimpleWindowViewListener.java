package com.quatatec.unitionadbase.impl;

/**
 * view 添加到窗口 / 从窗口移除
 */
public interface SimpleWindowViewListener {

    void onCreate();

    void onDestroy();
}
