/*
 * Lazily created singleton around one single-thread executor, so tasks passed to b run one at a
 * time, in submission order, on a background thread.
 */
package com.quatatec.statistic;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程按顺序执行入库任务
 */
class y {

    private volatile static y sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    static y a() {
        if (sInstance == null) {
            synchronized (y.class) {
                if (sInstance == null) {
                    sInstance = new y();
                }
            }
        }
        return sInstance;
    }

    void b(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
