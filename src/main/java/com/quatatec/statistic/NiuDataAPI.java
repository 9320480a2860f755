/*
 * Static entry point for statistics. init copies builder settings into the shared ad config, opens
 * the a_2 store with a 10000-row cap, and starts heartbeat and IP messages through
 * MessagesManager. onEvent builds an event JSON from the name, formatted time, user id, persistent
 * UUID and properties, then enqueues it. onError stores an error and flushes it at once. Both
 * return without doing anything until init has run, because they check sMessagesManager.
 */
package com.quatatec.statistic;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatatec.statistic.b.f;

import org.json.JSONObject;

import java.util.UUID;

/**
 * 统计入口：启动、事件、错误、用户 id
 */
public class NiuDataAPI {

    /**
     * 每张表最多缓存的条数
     */
    private static final int CACHE_SIZE = 10000;

    /**
     * Holds the application context; null before init, which makes getUUID return null.
     */
    private static Context sContext;

    private static MessagesManager sMessagesManager;

    /**
     * Volatile because ad.p and onEvent read it from other threads; null until setUserId runs.
     */
    static volatile String sUserId;

    /**
     * 启动统计：开始心跳和 IP 查询
     */
    public static void init(Context context, Build build) {
        sContext = context.getApplicationContext();
        // Builder values are copied into the ad singleton, where the rest of the package reads
        // them; calling init again overwrites them.
        ad config = ad.a(sContext);
        config.r_1 = build.serverUrl;
        config.E_1 = build.businessUrl;
        config.s_1 = build.errorUrl;
        config.t_1 = build.heartBeatUrl;
        config.g_1 = build.isDebug;
        config.h_1 = build.flushBulkSize;
        config.i_1 = build.flushInterval;
        config.n_1 = build.heartBeatInterval;
        config.o_1 = build.ipRetryDelay;
        // The static log switch that ac checks follows the debug flag.
        ad.a_4 = build.isDebug;
        // The same CACHE_SIZE bounds both the store's row limit and the manager.
        sMessagesManager = MessagesManager.getInstance(sContext, new a_2(sContext, CACHE_SIZE), CACHE_SIZE);
        sMessagesManager.runHeartBeatMessage();
        sMessagesManager.runIPMessage();
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    /**
     * 记录一条事件，带上用户 id 和 UUID
     */
    public static void onEvent(String eventName, JSONObject properties) {
        // Before init the event is dropped with no error.
        if (sMessagesManager == null) {
            return;
        }
        try {
            JSONObject event = new JSONObject();
            event.put("event_name", eventName);
            // Formatted by f.a as yyyy-MM-dd HH:mm:ss in the default time zone.
            event.put("occur_time", f.a(System.currentTimeMillis()));
            // While sUserId is null the user_id key is left out, since JSONObject.put with a null
            // value removes the key.
            event.put("user_id", sUserId);
            event.put("uuid", getUUID());
            event.put("properties", properties);
            sMessagesManager.enqueueEventMessage(eventName, event);
        } catch (Exception e) {
            // Any failure drops the event; it is logged only in debug mode.
            ac.a(e);
        }
    }

    /**
     * 记录一条错误并立即上报
     */
    public static void onError(String code, String message, JSONObject resultData, String domain) {
        if (sMessagesManager == null) {
            return;
        }
        sMessagesManager.addErrorJson(code, message, resultData, domain);
        sMessagesManager.flushErrorSync();
    }

    /**
     * 首次生成后保存，重启后不变；未启动时为 null
     */
    public static synchronized String getUUID() {
        if (sContext == null) {
            return null;
        }
        SharedPreferences sp = sContext.getSharedPreferences("quatatec_statistic", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * Settings for init. Defaults: bulk size 30, flush interval 15000 ms, heartbeat 60000 ms, IP
     * retry delay 30000 ms; URLs stay null unless set.
     */
    public static class Build {
        private String serverUrl;
        private String businessUrl;
        private String errorUrl;
        private String heartBeatUrl;
        private boolean isDebug;
        private int flushBulkSize = 30;
        private int flushInterval = 15 * 1000;
        private long heartBeatInterval = 60 * 1000;
        private long ipRetryDelay = 30 * 1000;

        /**
         * 事件上报地址
         */
        public Build setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        /**
         * 广告进程（业务）事件上报地址
         */
        public Build setBusinessUrl(String businessUrl) {
            this.businessUrl = businessUrl;
            return this;
        }

        public Build setErrorUrl(String errorUrl) {
            this.errorUrl = errorUrl;
            return this;
        }

        public Build setHeartBeatUrl(String heartBeatUrl) {
            this.heartBeatUrl = heartBeatUrl;
            return this;
        }

        /**
         * 调试模式：每条事件立即上报，并输出日志
         */
        public Build setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Build setFlushBulkSize(int flushBulkSize) {
            this.flushBulkSize = flushBulkSize;
            return this;
        }

        public Build setFlushInterval(int flushInterval) {
            this.flushInterval = flushInterval;
            return this;
        }

        public Build setHeartBeatInterval(long heartBeatInterval) {
            this.heartBeatInterval = heartBeatInterval;
            return this;
        }

        public Build setIpRetryDelay(long ipRetryDelay) {
            this.ipRetryDelay = ipRetryDelay;
            return this;
        }
    }
}
