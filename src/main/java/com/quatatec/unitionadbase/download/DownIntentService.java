/*
 * IntentService that downloads a file on its worker thread and installs it, and also handles
 * install-only requests sent back from the finished-download notification. startDownIntentService
 * packs the URL, name and icon URL into an ACTION_DOWNLOAD intent. onHandleIntent either downloads
 * or, for any other action, installs the file at EXTRA_PATH. A download is skipped if the same
 * task is already running, installed at once if the file is already complete, and otherwise
 * enqueued. While it runs, a notification tracks its progress and the file is installed when the
 * task ends. Toasts are posted to the main looper because this code runs off the main thread.
 */
package com.quatatec.unitionadbase.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.quatatec.unitionadbase.download.bean.DownloadParameter;
import com.quatatec.unitionadbase.download.listener.DownLoadListener;
import com.quatatec.unitionadbase.utils.ContextUtils;

public class DownIntentService extends IntentService {

    private static final String TAG = "DownIntentService";

    public static final String ACTION_INSTALL = "ACTION_INSTALL";

    public static final String ACTION_DOWNLOAD = "ACTION_DOWNLOAD";

    public static final String EXTRA_URL = "EXTRA_URL";

    public static final String EXTRA_FILE_NAME = "EXTRA_FILE_NAME";

    public static final String EXTRA_ICON_URL = "EXTRA_ICON_URL";

    public static final String EXTRA_PATH = "EXTRA_PATH";


    /**
     * An empty name or icon URL is left out of the intent, so the service reads it back as null
     * and picks a default name itself.
     */
    public static void startDownIntentService(DownloadParameter downloadParameter) {
        Intent intent = new Intent(downloadParameter.getContext(), DownIntentService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_URL, downloadParameter.getUrl());
        String fileName = downloadParameter.getName();
        if (!TextUtils.isEmpty(fileName)) {
            intent.putExtra(EXTRA_FILE_NAME, fileName);
        }
        String iconUrl = downloadParameter.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            intent.putExtra(EXTRA_ICON_URL, iconUrl);
        }
        downloadParameter.getContext().startService(intent);
    }

    public DownIntentService() {
        // Names the worker thread on which onHandleIntent runs.
        super("DownIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_DOWNLOAD.equals(intent.getAction())) {
            String url = intent.getStringExtra(EXTRA_URL);
            String name = intent.getStringExtra(EXTRA_FILE_NAME);
            String iconUrl = intent.getStringExtra(EXTRA_ICON_URL);
            onDownloadFile(url, name, iconUrl);
        } else {
            // Any action other than ACTION_DOWNLOAD lands here, including the notification's tap
            // intent, which sets only EXTRA_PATH and no action.
            String path = intent.getStringExtra(EXTRA_PATH);
            if (!TextUtils.isEmpty(path)) {
                installApp(this, path);
            }
        }
    }


    /**
     * 下载文件.
     */
    private void onDownloadFile(final String url, String fileName, final String iconUrl) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            // Passes the APK MIME type as the type hint when guessing a name from the URL.
            fileName = URLUtil.guessFileName(url, "", "application/vnd.android.package-archive");
        }
        final DownloadManager downloadManager = new DownloadManager
                .Builder(this, url)
                .setFileName(fileName)
                .build();

        // The running check comes first, so a repeated request for an active download only shows a
        // toast. A file that is already complete is then installed without being fetched again.
        if (downloadManager.isSameTaskPendingOrRunning()) {
            Log.d(TAG, "下载中。。。");
            showToastByRunnable("正在下载" + fileName);
            return;
        }

        if (downloadManager.checkDownLoad()) {
            Log.d(TAG, "下载完成");
            showToastByRunnable(fileName + "已经下载完成");
            //安装apk
            installApp(getApplicationContext(), downloadManager.getFilePath());
            return;
        }

        showToastByRunnable(fileName + "正在下载中");

        final DownLoadNotificationHelper downLoadNotificationHelper = new DownLoadNotificationHelper.Builder(getApplication())
                .setAppName(fileName)
                .build();

        // Taken once per download, so every progress update and the finish notice replace the same
        // notification. Each download gets the next value from the shared counter.
        final int notifyId = DownLoadNotificationHelper.getNotifyId();

        downloadManager.downloadFile(new DownLoadListener() {
            @Override
            public void taskStart() {
                Log.d(TAG, "taskStart");
            }

            @Override
            public void progress(long currentOffset, long totalLength) {
                Log.d(TAG, "progress， currentOffset=" + currentOffset + ", totalLength=" + totalLength);
                // Runs on the download library's callback thread, at most about once every 16 ms
                // as set on the task.
                downLoadNotificationHelper.showNotify(notifyId, (int) totalLength, (int) currentOffset);
            }

            @Override
            public void taskEnd() {
                Log.d(TAG, "taskEnd");
                //安装apk
                installApp(getApplicationContext(), downloadManager.getFilePath());
                // Turns the same notification into a finished notice whose tap sends the file path
                // back to this service for installing.
                downLoadNotificationHelper.downloadFinshShowNotify(notifyId, downloadManager.getFilePath());
            }
        });
    }

    /**
     * An empty path is ignored; the install itself is left to DownloadUtils.
     */
    private void installApp(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Log.d(TAG, "开始安装。。。");
        DownloadUtils.getInstance().installApp(context, path);
    }

    /**
     * 使用Runnable显示toast.
     *
     * @param message 显示文案.
     */
    private void showToastByRunnable(final String message) {
        // onHandleIntent runs on a worker thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextUtils.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
