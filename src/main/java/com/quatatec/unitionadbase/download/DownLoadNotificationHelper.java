/*
 * Builds and updates one progress notification per download. Builder.build runs init at once,
 * which gets the NotificationManager, creates a low-importance channel on Android O and later, and
 * picks the small icon. It then sets a "downloading" title with the app name and makes the
 * notification ongoing. showNotify redraws the progress bar and size text under a caller-given id.
 * downloadFinshShowNotify reuses the same builder, adds a tap intent that asks DownIntentService
 * to install the file, and makes the notice dismissible. The static getNotifyId counter hands out
 * the ids.
 */
package com.quatatec.unitionadbase.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;

import com.quatatec.unitionadbase.R;

import java.lang.reflect.Method;

public class DownLoadNotificationHelper {

    private String iconUrl;

    private String appName;

    private Context context;

    private NotificationManager mNotificationManager = null;

    private Notification.Builder mBuilder = null;

    private DownLoadNotificationHelper(Builder builder) {
        this.context = builder.context;
        iconUrl = builder.iconUrl;
        appName = builder.appName;
        init(context);
    }

    /**
     * Shared by all helpers and advanced on each read: the first call returns 2000, the next 2001,
     * and so on.
     */
    private static int notify_id = 2000;

    public static int getNotifyId() {
        return notify_id++;
    }

    public void init(Context context) {
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new Notification.Builder(context);

        // Channels exist only from Android O; older versions post without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //设置channelId
            String channelId = "2000";
            String channelName = "下载进度";
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The platform accepts creating a channel whose id already exists, so each new helper
            // can repeat this call.
            createNotificationChannel(mNotificationManager, channelId, channelName, importance);
            mBuilder.setChannelId(channelId);
        }


        //smallIcon 获取不到时使用默认图标
        int drawableId = 0;
        // Loads the host app's own APK into a fresh AssetManager through the reflective
        // addAssetPath and resolves its icon there. Only if nothing throws is the icon id kept. A
        // missing or zero icon id, or any reflection failure, leaves drawableId at 0.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageinfo = pm.getPackageInfo(context.getPackageName(), 0);
            int iconId = packageinfo.applicationInfo.icon;//应用图标的资源ID
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, packageinfo.applicationInfo.sourceDir);
            Resources resources = context.getResources();
            Resources appResources = new Resources(assetManager,
                    resources.getDisplayMetrics(), resources.getConfiguration());
            // The drawable is discarded; the call only proves that the id resolves.
            appResources.getDrawable(iconId);
            assetManager.close();
            drawableId = iconId;
        } catch (Exception e) {
        }
        int smallIconId = R.mipmap.iv_midas_small_icon_default;
        //回退
        if (drawableId != 0) {
            smallIconId = drawableId;
        }

        // Ongoing and not auto-cancelled, so the user cannot swipe it away mid-download;
        // downloadFinshShowNotify reverses both.
        mBuilder.setSmallIcon(smallIconId)
                .setContentTitle("正在下载" + appName)
                .setPriority(Notification.PRIORITY_MAX)
                .setOngoing(true)
                .setAutoCancel(false);
    }

    /**
     * build calls init straight away, so the returned helper already has its manager and builder
     * ready.
     */
    public static class Builder {


        final Context context;
        private String iconUrl;
        private String appName;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public DownLoadNotificationHelper build() {
            return new DownLoadNotificationHelper(this);
        }
    }


    /**
     * 创建通知通道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(NotificationManager notificationManager,
                                           String channelId, String channelName,
                                           int importance) {
        // Lights and vibration are off, and private visibility hides the content on a secure lock
        // screen.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setLightColor(Color.parseColor("#FFB000")); //指示灯颜色
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE); //设置通知出现时的可见性
        notificationManager.createNotificationChannel(channel);
    }


    /**
     * Reuses the one builder, so each call replaces the notification for notifyId. For example,
     * total 1048576 and offset 524288 show a half-full bar, with both sizes formatted by
     * ByteUtils.getPrintSize.
     */
    public void showNotify(int notifyId, int totalLength, int currentOffset) {
        if (mBuilder == null) {
            return;
        }
        if (mNotificationManager == null) {
            return;
        }
        mBuilder.setProgress(totalLength, currentOffset, false)
                .setContentText(ByteUtils.getPrintSize(currentOffset) + "/"
                        + ByteUtils.getPrintSize(totalLength));
        mNotificationManager.notify(notifyId,
                mBuilder.build());
    }

    public void downloadFinshShowNotify(int notifyId, String filePath) {
        if (mBuilder == null) {
            return;
        }
        if (mNotificationManager == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // Posts the builder's current state once before the tap intent and finished text are
        // added.
        mNotificationManager.notify(notifyId, mBuilder.build());
        // The intent carries no action, so DownIntentService treats it as an install request.
        // Using notifyId as the request code keeps each download's PendingIntent separate, and
        // FLAG_UPDATE_CURRENT refreshes the path extra if a matching one exists.
        Intent intent = new Intent(context, DownIntentService.class);
        intent.putExtra(DownIntentService.EXTRA_PATH, filePath);
        // Android 12 and later refuse a PendingIntent whose mutability is not given.
        PendingIntent pendingIntent = PendingIntent.getService(context, notifyId, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);

        // Once finished, the notice can be swiped away and is removed when tapped.
        mBuilder.setContentIntent(pendingIntent)
                .setContentText("下载完成， 请点击安装")
                .setOngoing(false)
                .setAutoCancel(true);
        mNotificationManager.notify(notifyId, mBuilder.build());
    }

    /**
     * Re-posts the builder's current state without changing it.
     */
    public void showNotify(int notifyId) {
        if (mBuilder == null) {
            return;
        }
        if (mNotificationManager == null) {
            return;
        }
        mNotificationManager.notify(notifyId,
                mBuilder.build());
    }


}
