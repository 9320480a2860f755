/*
 * Callbacks for one download: start, progress in bytes against total length, and end.
 */
package com.quatatec.unitionadbase.download.listener;

/**
 * 下载进度
 */
public interface DownLoadListener {

    void taskStart();

    void progress(long currentOffset, long totalLength);

    void taskEnd();
}
