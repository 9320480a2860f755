/*
 * Robolectric tests for NiuDataAPI uploads. StubServers keeps the posted bodies for each endpoint
 * name and lets tests choose the collector's reply code and HTTP status. build() points the four
 * URLs at those endpoints with a short flush interval. await() waits for a number of posts and
 * then a little longer, so that any extra post would show up.
 */
package com.quatatec.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quatatec.statistic.b.d;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.StubServers;
import testutil.Host;

@RunWith(RobolectricTestRunner.class)
public class StatisticTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = Host.start();
        // StubServers fields are static, so each test starts with the bodies cleared and a 200
        // reply. tearDown puts the reply back after tests that change it.
        StubServers.RECEIVED.clear();
        StubServers.sCollectorCode = "200";
        StubServers.sCollectorStatus = 200;
    }

    @After
    public void tearDown() {
        StubServers.sCollectorCode = "200";
        StubServers.sCollectorStatus = 200;
    }

    private static NiuDataAPI.Build build() {
        return new NiuDataAPI.Build()
                .setServerUrl(StubServers.collectorUrl("event"))
                .setBusinessUrl(StubServers.collectorUrl("business"))
                .setErrorUrl(StubServers.collectorUrl("error"))
                .setHeartBeatUrl(StubServers.collectorUrl("heartbeat"))
                .setFlushInterval(200);
    }

    /**
     * The list must be live, because the await polls its size. After the count is reached,
     * Host.pass(300) gives any surplus post time to arrive, so callers can assert exact sizes.
     */
    private static List<String> await(String name, int posts) throws InterruptedException {
        List<String> received = StubServers.received(name);
        Host.await(() -> received.size() >= posts);
        Host.pass(300);
        return received;
    }

    private static JSONArray events(String body) throws Exception {
        return new JSONObject(body).getJSONArray("data");
    }

    @Test
    public void plainAndAdProcessEventsReachTheirUrlsAndLeaveTheStore() throws Exception {
        NiuDataAPI.init(app, build());
        NiuDataAPI.setUserId("U1");
        NiuDataAPI.onEvent("level_up", new JSONObject().put("level", 3));
        // The AD_PROCESS event goes to the business URL and the plain event to the event URL. Both
        // carry the user id and the API's UUID.
        NiuDataAPI.onEvent(EventType.AD_PROCESS.getEventType(), new JSONObject().put("step", "show"));

        JSONObject plain = events(await("event", 1).get(0)).getJSONObject(0);
        JSONObject business = events(await("business", 1).get(0)).getJSONObject(0);
        assertEquals("level_up", plain.getString("event_name"));
        assertEquals(3, plain.getJSONObject("properties").getInt("level"));
        assertEquals("ad_process", business.getString("event_name"));
        for (JSONObject event : new JSONObject[]{plain, business}) {
            assertEquals("U1", event.getString("user_id"));
            assertEquals(NiuDataAPI.getUUID(), event.getString("uuid"));
        }
        // After both uploads, a fresh a_2 over the app is expected to report 0 from both a() and
        // b().
        a_2 store = new a_2(app, 100);
        assertEquals(0, store.a());
        assertEquals(0, store.b());
    }

    @Test
    public void debugModeSendsEachEventAloneAndABulkFlushesAtOnce() throws Exception {
        // In debug mode each event is posted alone, so the three bodies hold one event each.
        NiuDataAPI.init(app, build().setDebug(true));
        for (int i = 0; i < 3; i++) {
            NiuDataAPI.onEvent("e" + i, new JSONObject());
        }
        List<String> received = await("event", 3);
        assertEquals(3, received.size());
        for (String body : received) {
            assertEquals(1, events(body).length());
        }

        StubServers.RECEIVED.clear();
        // The 60_000 interval keeps the timer out of the way, so only the bulk size of 2 can start
        // a flush. Two events stay unsent, and the third sends all three in one body.
        NiuDataAPI.init(app, build().setFlushBulkSize(2).setFlushInterval(60_000));
        NiuDataAPI.onEvent("e1", new JSONObject());
        NiuDataAPI.onEvent("e2", new JSONObject());
        Host.pass(500);
        assertTrue("up to h() events wait for i()", StubServers.received("event").isEmpty());
        NiuDataAPI.onEvent("e3", new JSONObject());
        assertEquals(3, events(await("event", 1).get(0)).length());
    }

    @Test
    public void rejectedOrFailedUploadsKeepTheRows() throws Exception {
        NiuDataAPI.init(app, build().setDebug(true));
        a_2 store = new a_2(app, 100);
        MessagesManager manager = MessagesManager.getInstance(app, store, 100);
        for (int i = 0; i < 3; i++) {
            // Three rows go straight into the store. Because debug mode is on, manager.flush()
            // sends them one per post.
            store.b(new JSONObject().put("event_name", "e" + i));
        }
        // A body code of 500 ends the pass after the first post, and store.b() stays at 3.
        StubServers.sCollectorCode = "500";
        manager.flush();
        assertEquals("the rejected row is not posted twice in one pass", 1, await("event", 1).size());
        assertEquals(3, store.b());

        StubServers.RECEIVED.clear();
        StubServers.sCollectorCode = "200";
        // A 503 HTTP status likewise ends the pass after one post and keeps all three rows.
        StubServers.sCollectorStatus = 503;
        manager.flush();
        assertEquals("an HTTP error ends the pass", 1, await("event", 1).size());
        assertEquals(3, store.b());

        StubServers.RECEIVED.clear();
        StubServers.sCollectorStatus = 200;
        // With both replies good, three posts are made and store.b() drops to 0.
        manager.flush();
        assertEquals(3, await("event", 3).size());
        assertEquals(0, store.b());
    }

    @Test
    public void errorsHeartbeatAndIpLookup() throws Exception {
        // Clearing c_3 means the later await only ends once the lookup writes a value. One IP
        // failure forces a retry after 100.
        ad.b().c_3 = null;
        StubServers.sIpFailures = 1;
        NiuDataAPI.init(app, build().setHeartBeatInterval(100).setIpRetryDelay(100));
        NiuDataAPI.setUserId("U2");
        NiuDataAPI.onError("E1", "boom", null, "sdk");

        JSONObject error = new JSONObject(await("error", 1).get(0));
        assertEquals("E1", error.getJSONObject("error_data").getString("code"));
        assertNull(new a_2(app, 100).c());

        // With a heartbeat interval of 100, at least two beats arrive, and the last one carries
        // the UUID.
        List<String> beats = await("heartbeat", 2);
        assertEquals(NiuDataAPI.getUUID(), new JSONObject(beats.get(beats.size() - 1)).getString("uuid"));

        Host.await(() -> ad.b().c_3 != null);
        assertEquals("127.0.0.1", ad.b().c_3);
        assertEquals("局域网", ad.b().e);
        assertEquals("local", ad.b().i);
        assertEquals("局域网", d.a().b());
        assertEquals("内网IP", d.a().d());

    }

    @Test
    public void aFailedIpLookupIsRetriedOnce() throws Exception {
        // Starting from 3, the failure count should fall to 1 and stay there through another
        // Host.pass(500). The test name reads this as one retry after the first failure.
        StubServers.sIpFailures = 3;
        NiuDataAPI.init(app, build().setIpRetryDelay(100));
        Host.await(() -> StubServers.sIpFailures == 1);
        Host.pass(500);
        assertEquals(1, StubServers.sIpFailures);
    }
}
