/*
 * Drives the host-app flow end to end under Robolectric against local stub servers and prints each
 * result. The flow covers SDK config, OAID lookup, statistics init, tourist login, one statistics
 * event, a two-step WXHelper login, an apk download with its install intent, and a popup opened
 * from a logo view. Asynchronous results arrive through listener callbacks that write the shared
 * answer field, or through stub-server and shadow state. Each is collected by await, which polls
 * while running the main looper. Order matters: the context and stub servers come first because
 * the configs read their URLs, and answer is cleared after each read so the next wait sees only a
 * fresh callback.
 */
package com.quatatec.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.quatatec.smartgamesdk.config.InitConfig;
import com.quatatec.smartgamesdk.constant.GlobalConfig;
import com.quatatec.smartgamesdk.http.GameApiProvider;
import com.quatatec.smartgamesdk.impl.TouristLoginListener;
import com.quatatec.smartgamesdk.impl.WeiXinLoginListener;
import com.quatatec.smartgamesdk.model.TouristModel;
import com.quatatec.smartgamesdk.model.WeiXinModel;
import com.quatatec.smartgamesdk.utils.MittHelper;
import com.quatatec.smartgamesdk.utils.WXHelper;
import com.quatatec.statistic.NiuDataAPI;
import com.quatatec.unitionadbase.R;
import com.quatatec.unitionadbase.download.DownIntentService;
import com.quatatec.unitionadbase.download.bean.DownloadParameter;
import com.quatatec.unitionadbase.utils.ContextUtils;
import com.quatatec.unitionadbase.widget.LeagueLogoLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stub.StubServers;

/**
 * The host app's part, played under Robolectric: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Written by whichever listener callback fires and read and reset by awaitAnswer; null means
     * no result has arrived yet.
     */
    private Object answer;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        // Started before the configs below, because every URL they hold comes from
        // StubServers.collectorUrl.
        StubServers.start();

        // Assigned before NiuDataAPI.init, which reads its server and business URLs back from this
        // object.
        GlobalConfig.sInitConfig = new InitConfig.Build()
                .setAppId("demo-app")
                .setChannel("demo")
                .setIsFormal(false)
                .setWxAppId("wx-demo")
                .setServerUrl(StubServers.collectorUrl("event"))
                .setBusinessUrl(StubServers.collectorUrl("business"))
                .setSplashBottomHeightDp(100)
                .build();
        System.out.println("splash bottom height: " + GlobalConfig.sInitConfig.getSplashBottomHeight() + " px");
        GlobalConfig.OAid = MittHelper.getOAid(app);
        System.out.println("OAID: " + GlobalConfig.OAid);

        NiuDataAPI.init(app, new NiuDataAPI.Build()
                .setServerUrl(GlobalConfig.sInitConfig.getServerUrl())
                .setBusinessUrl(GlobalConfig.sInitConfig.getBusinessUrl())
                .setErrorUrl(StubServers.collectorUrl("error"))
                .setHeartBeatUrl(StubServers.collectorUrl("heartbeat"))
                .setDebug(true));

        // Both callbacks write answer, so awaitAnswer returns on failure as well as on success and
        // prints either text.
        GameApiProvider.touristLogin(new TouristLoginListener() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                answer = "tourist login failed: " + errorCode + " " + errorMsg;
            }

            @Override
            public void onSuccess(TouristModel touristModel) {
                answer = "tourist id: " + touristModel.touristId;
            }
        });
        System.out.println(awaitAnswer());

        NiuDataAPI.onEvent("example_start", new JSONObject().put("level", 1));
        // The lambda below polls this list and returns its first entry once one is there; an empty
        // list counts as no answer.
        List<String> events = StubServers.received("event");
        System.out.println("collector received: " + await(() -> events.isEmpty() ? null : events.get(0)));

        WeiXinLoginListener wxListener = new WeiXinLoginListener() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                answer = "WeChat login failed: " + errorCode + " " + errorMsg;
            }

            @Override
            public void onSuccess(WeiXinModel weiXinModel) {
                answer = "WeChat profile: " + weiXinModel.json;
            }
        };
        WXHelper.getInstance().regToWx();
        // Registration runs first, then the login request with the listener that will write
        // answer.
        WXHelper.getInstance().wxLogin(wxListener);
        // Waits for the first callback caused by wxLogin itself; the handed-on code below then
        // triggers a second one.
        System.out.println(awaitAnswer());
        // the host's WeChat response handler hands the authorization code on
        WXHelper.getInstance().getWxLoginEventListener().authorizeSuccess("demo-code");
        System.out.println(awaitAnswer());

        // Android's part: okdownload's provider and a disk with room
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // Gives the shadow file system free blocks under the external cache dir, which is where
        // the downloaded file is read from below.
        ShadowStatFs.registerStats(app.getExternalCacheDir(), 10_000, 10_000, 10_000);
        File apk = new File(app.getFilesDir(), "demo-game.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // Serves 300 * 1024 = 307,200 zero bytes as the download.
            out.write(new byte[300 * 1024]);
        }
        DownIntentService.startDownIntentService(new DownloadParameter(app, StubServers.serveFile(apk), "demo-game.apk", null));
        // Robolectric only records startService, so the queued intent is taken and the service is
        // built, created and given one start command by hand (flags 0, startId 1).
        Robolectric.buildService(DownIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The install intent shows up as the next started activity; its data Uri is printed below.
        Intent install = await(() -> shadowOf(app).getNextStartedActivity());
        File downloaded = new File(app.getExternalCacheDir(), "demo-game.apk");
        System.out.println("downloaded " + downloaded.length() + " bytes, install: " + install.getData());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.show_arrow, "true").build();
        LeagueLogoLayout logo = new LeagueLogoLayout(activity, attrs);
        activity.setContentView(logo);
        logo.performClick();
        // Clicking the logo should show a popup; the shadow application's latest popup window is
        // polled until it is non-null.
        PopupWindow popup = await(() -> shadowOf(app).getLatestPopupWindow());
        System.out.println("popup: " + ((TextView) popup.getContentView().findViewById(R.id.midas_change_another_tv)).getText()
                + " / " + ((TextView) popup.getContentView().findViewById(R.id.midas_close_tv)).getText());
    }

    /**
     * Clears answer after reading it so a later call cannot return the same stale result at once.
     */
    private Object awaitAnswer() throws Exception {
        Object result = await(() -> answer);
        answer = null;
        return result;
    }

    /** Runs the main looper and the clock until the value is there. */
    private static <T> T await(Callable<T> value) throws Exception {
        // 1000 tries, each idling 10 ms of looper time and sleeping 10 ms, so the loop waits at
        // least about 10 s of real time before throwing.
        for (int i = 0; i < 1000; i++) {
            T result = value.call();
            if (result != null) {
                return result;
            }
            // Runs main-thread work, such as callbacks HttpHelp posts to the main looper, and
            // moves the clock; the real sleep below gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        throw new IllegalStateException("no answer");
    }
}
