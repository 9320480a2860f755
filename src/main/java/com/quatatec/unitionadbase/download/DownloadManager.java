/*
 * Wraps an okdownload DownloadTask for a single URL. The Builder collects the context, URL,
 * optional directory, file name, Wi-Fi-only flag and listener, and build creates the task at once,
 * throwing if the URL is empty. checkDownLoad and isSameTaskPendingOrRunning ask StatusUtil about
 * that task. downloadFile enqueues it and turns the library's callbacks into the simpler
 * DownLoadListener taskStart, progress and taskEnd, remembering the total length from infoReady. A
 * file that is already complete skips the download and reports start and end at once.
 */
package com.quatatec.unitionadbase.download;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.quatatec.unitionadbase.download.listener.DownLoadListener;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DownloadManager {

    /**
     * The listener given to the Builder, used when downloadFile is called with null.
     */
    private DownLoadListener listener;
    /**
     * Set once in the constructor; initTask either assigns it or throws.
     */
    private DownloadTask task;


    private DownloadManager(Context context, String url, String path, String fileName, boolean isOnlyWify, DownLoadListener listener) {
        initTask(context, url, path, fileName, isOnlyWify, listener);
    }

    private void initTask(Context context, String url, String path, String fileName, boolean isOnlyWify, DownLoadListener listener) {
        this.listener = listener;

        // Thrown before any task exists, so Builder.build fails for an empty URL.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("url is null");
        }

        File file;
        // With no path given, the file goes to the external cache directory, or to the internal
        // cache when external storage is unavailable.
        if (TextUtils.isEmpty(path)) {
            file = getParentFile(context);
        } else {
            file = new File(path);
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = url.substring(url.lastIndexOf("/") + 1);
            if (TextUtils.isEmpty(fileName)) {
                fileName = System.currentTimeMillis() + ".apk";
            }
        }

        // Progress callbacks come at least 16 ms apart. With pass-if-completed off, the library
        // would fetch again rather than skip a finished file, so downloadFile checks for
        // completion itself before enqueueing.
        task = new DownloadTask.Builder(url, file)
                .setFilename(fileName)
                .setMinIntervalMillisCallbackProcess(16)
                .setPassIfAlreadyCompleted(false)
                .setWifiRequired(isOnlyWify)
                .build();

    }

    private static File getParentFile(Context context) {
        File externalSaveDir = context.getExternalCacheDir();
        if (externalSaveDir == null) {
            return context.getCacheDir();
        } else {
            return externalSaveDir;
        }
    }

    public boolean checkDownLoad() {
        if (task == null) {
            throw new RuntimeException("task is null");
        }
        return StatusUtil.getStatus(task) == StatusUtil.Status.COMPLETED;
    }

    public boolean isSameTaskPendingOrRunning() {
        if (task == null) {
            throw new RuntimeException("task is null");
        }
        return StatusUtil.isSameTaskPendingOrRunning(task);
    }

    /**
     * The task's directory joined with the chosen file name.
     */
    public String getFilePath() {
        return task.getFile().getPath();
    }


    public void downloadFile(DownLoadListener downLoadListener) {
        // Without a listener here, the one given to the Builder gets the callbacks.
        final DownLoadListener listener = downLoadListener != null ? downLoadListener : this.listener;
        if (task == null) {
            throw new RuntimeException("task is null");
        }

        // A finished file reports start then end with no progress in between, so the caller's end
        // handling still runs.
        if (StatusUtil.getStatus(task) == StatusUtil.Status.COMPLETED) {
            if (listener != null) {
                listener.taskStart();
                listener.taskEnd();
            }
            return;
        }

        task.enqueue(new DownloadListener4WithSpeed() {

            // Stays 0 until infoReady, so any progress reported before it carries a total of 0.
            private long totalLength;

            @Override
            public void taskStart(DownloadTask task) {
                if (listener != null) {
                    listener.taskStart();
                }
            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // Filled in from the breakpoint info once the library knows the content length.
                totalLength = info.getTotalLength();
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
                if (listener != null) {
                    // currentOffset is the total downloaded so far, summed over all blocks.
                    listener.progress(currentOffset, totalLength);
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator taskSpeed) {
                if (listener != null) {
                    // Forwarded for every EndCause; neither the cause nor realCause is passed to
                    // the listener.
                    listener.taskEnd();
                }
            }

            // The per-connection and per-block callbacks are required by
            // DownloadListener4WithSpeed but have nothing to forward.
            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {

            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {

            }
        });
    }


    public static class Builder {
        final Context context;
        final String url;
        private String filePath;
        /**
         * False by default, so downloads run on any network.
         */
        private boolean isOnlyWify = false;
        private String fileName;
        private DownLoadListener loadListener;

        /**
         * The URL is not checked here; an empty one only fails in build.
         */
        public Builder(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        /**
         * 只能在wify下下载
         */
        public Builder setOnlyWify(boolean isOnlyWify) {
            this.isOnlyWify = isOnlyWify;
            return this;
        }

        /**
         * 设置文件下载的路径
         */
        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * 设置文件名
         */
        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        /**
         * 设置监听
         */
        public Builder setListener(DownLoadListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        /**
         * Each call builds a new DownloadTask from the current settings.
         */
        public DownloadManager build() {
            return new DownloadManager(context, url, filePath, fileName, isOnlyWify, loadListener);
        }
    }


}
