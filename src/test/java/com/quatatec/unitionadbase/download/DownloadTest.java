/*
 * Runs the SDK's APK download end to end under Robolectric. startDownIntentService leaves a
 * started-service Intent that Robolectric only records, so runStartedService plays Android's part,
 * and the file comes over HTTP from StubServers. The first test checks the bytes on disk, the
 * install Intent and its FileProvider URI, and the finished notification and its tap. It also
 * checks a repeat request and a null URL. The other tests drive DownLoadNotificationHelper
 * directly for per-id PendingIntents and progress text, plus ByteUtils sizes. setUp must run
 * first: Host.start, then okdownload's provider, then free-space stats.
 */
package com.quatatec.unitionadbase.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.quatatec.unitionadbase.download.bean.DownloadParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;

import stub.StubServers;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.start();
        // the host's part: Android creates okdownload's provider and the disk has room
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // Registers 10,000 total, free and available blocks for each cache directory, so a
        // free-space check on either one finds room.
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 10_000, 10_000, 10_000);
        ShadowStatFs.registerStats(app.getCacheDir(), 10_000, 10_000, 10_000);
    }

    /** Android's part: runs the service that the SDK started. */
    private void runStartedService() {
        // Pops the earliest recorded start not yet taken; Robolectric never runs a started service
        // itself, so each startDownIntentService call here is followed by this.
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownIntentService.class, intent).create().startCommand(0, 1);
    }

    private Intent awaitInstall() throws InterruptedException {
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so each wait sees only starts made
        // after the previous one; the one-element array lets the lambda keep it.
        Host.await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        return install[0];
    }

    @Test
    public void apkDownloadsWithNotificationsAndInstalls() throws Exception {
        File source = new File(app.getFilesDir(), "game.apk");
        // 300 KB from a fixed seed, compared byte for byte with the downloaded file.
        byte[] bytes = new byte[300 * 1024];
        new Random(7).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(bytes);
        }
        String url = StubServers.serveFile(source);

        DownIntentService.startDownIntentService(new DownloadParameter(app, url, "game.apk", null));
        runStartedService();
        Intent install = awaitInstall();
        File downloaded = new File(app.getExternalCacheDir(), "game.apk");
        assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("game.apk", uri.getLastPathSegment());
        assertEquals("com.quatatec.unitionadbase.fileprovider", uri.getAuthority());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download finishes off the main thread; the wait ends once a single notification is
        // left and it carries a tap Intent.
        Host.await(() -> shadowOf(manager).size() == 1 && shadowOf(manager).getAllNotifications().get(0).contentIntent != null);
        Notification done = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("下载完成， 请点击安装", done.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent gives the Intent wrapped inside the notification's PendingIntent.
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(downloaded.getPath(), tap.getStringExtra(DownIntentService.EXTRA_PATH));

        // a tap on the notification installs the file
        Robolectric.buildService(DownIntentService.class, tap).create().startCommand(0, 2);
        assertEquals(uri, awaitInstall().getData());

        // asked again: the finished file is installed at once
        DownIntentService.startDownIntentService(new DownloadParameter(app, url, "game.apk", null));
        runStartedService();
        assertEquals(uri, awaitInstall().getData());
        Host.await(() -> "game.apk已经下载完成".equals(ShadowToast.getTextOfLatestToast()));

        // no url: nothing happens
        DownIntentService.startDownIntentService(new DownloadParameter(app, null, "none.apk", null));
        runStartedService();
        // Moves both Android's clock and real time on by 300 ms, giving any background work a
        // chance to start an activity before the check.
        Host.pass(300);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachFinishedNotificationInstallsItsOwnFile() {
        // as DownIntentService does: a helper and a notify id for each download
        new DownLoadNotificationHelper.Builder(app).setAppName("a.apk").build().downloadFinshShowNotify(21, "/sdcard/a.apk");
        // Different ids, 21 and 22: the check on id 21 shows that posting b second leaves a's
        // PendingIntent with its own path.
        new DownLoadNotificationHelper.Builder(app).setAppName("b.apk").build().downloadFinshShowNotify(22, "/sdcard/b.apk");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent first = shadowOf(shadowOf(manager).getNotification(21).contentIntent).getSavedIntent();
        assertEquals("/sdcard/a.apk", first.getStringExtra(DownIntentService.EXTRA_PATH));
    }

    @Test
    public void progressIsShownInReadableSizes() {
        DownLoadNotificationHelper helper = new DownLoadNotificationHelper.Builder(app).setAppName("game.apk").build();
        // Id 7, total 300 KB, done 100 KB: the text shows done/total, so 102400 and 307200 bytes
        // read as 100.00KB/300.00KB.
        helper.showNotify(7, 300 * 1024, 100 * 1024);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(manager).getNotification(7);
        assertEquals("100.00KB/300.00KB", progress.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("正在下载game.apk", progress.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        assertEquals("512B", ByteUtils.getPrintSize(512));
        assertEquals("1.50MB", ByteUtils.getPrintSize(1536 * 1024));
        // 2L keeps the product a long; 2 * 1024^3 = 2,147,483,648 would overflow int.
        assertEquals("2.00GB", ByteUtils.getPrintSize(2L * 1024 * 1024 * 1024));
    }
}
