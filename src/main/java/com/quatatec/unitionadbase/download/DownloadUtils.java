/*
 * Lazily created singleton whose installApp passes an apk path to an activity that handles the apk
 * MIME type through an ACTION_VIEW intent. From API 24 the file goes out as a content Uri from the
 * FileProvider registered as the package name plus ".fileprovider", with read permission granted.
 * Older versions use a file Uri. Any failure, such as a path outside the provider's configured
 * roots, is only printed.
 */
package com.quatatec.unitionadbase.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装下载好的 apk
 */
public class DownloadUtils {

    private volatile static DownloadUtils sInstance;

    public static DownloadUtils getInstance() {
        if (sInstance == null) {
            synchronized (DownloadUtils.class) {
                if (sInstance == null) {
                    sInstance = new DownloadUtils();
                }
            }
        }
        return sInstance;
    }

    private DownloadUtils() {
    }

    /**
     * 7.0 起通过 manifest 中声明的 FileProvider 交出文件
     */
    public void installApp(Context context, String path) {
        try {
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the context may not be an Activity, such as a service, and starting
            // an activity from such a context without a new task throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Throws IllegalArgumentException when the file lies outside the provider's
                // configured paths, which ends in the catch below.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
