/*
 * Static helpers for the statistics code: a connectivity check, a background-data restriction
 * check, a stream-to-bytes reader and a timestamp formatter. The two network checks return false
 * on any exception instead of throwing.
 */
package com.quatatec.statistic.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 网络状态、流读取和时间格式
 */
public class f {

    /**
     * 当前网络是否可用
     */
    public static boolean c(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 系统限制后台流量（省流量模式）时上报需等待
     */
    public static boolean d(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                return cm.isActiveNetworkMetered()
                        && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads in 4096-byte chunks until read returns -1; the stream is left open for the caller to
     * close.
     */
    public static byte[] a(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * Builds a new SimpleDateFormat on each call, so concurrent callers share no formatter; the
     * default time zone applies, for example 0 becomes 1970-01-01 00:00:00 under UTC.
     */
    public static String a(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
