/*
 * Process-wide config singleton for the statistics code. NiuDataAPI.init fills its URL and timing
 * fields, and getters expose them to other classes. It also holds location strings and builds the
 * heartbeat JSON from them plus the user id, UUID and package name. Two static flags sit outside
 * the instance: b_3, which starts true, and a_4, the log switch ac reads.
 */
package com.quatatec.statistic;

import android.content.Context;

import com.quatatec.statistic.b.f;

import org.json.JSONObject;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * 统计配置：上报地址、上报策略，以及 IP 查询得到的地域信息
 */
class ad {

    /**
     * 是否开启上报
     */
    static boolean b_3 = true;

    /**
     * 是否输出日志
     */
    static boolean a_4;

    /**
     * Volatile so the double-checked creation in b publishes a fully built instance.
     */
    private volatile static ad sInstance;

    private Context mContext;

    /**
     * 事件、业务（广告进程）、错误、心跳上报地址
     */
    String r_1;
    String E_1;
    String s_1;
    String t_1;

    /**
     * 调试模式：每条事件立即单独上报
     */
    boolean g_1;

    /**
     * 超过该条数立即上报
     */
    int h_1;

    /**
     * 批量上报间隔（毫秒）
     */
    int i_1;

    /**
     * 心跳间隔（毫秒）
     */
    long n_1;

    /**
     * IP 查询失败后重试的延迟（毫秒）
     */
    long o_1;

    SSLSocketFactory H_1;
    HostnameVerifier I_1;

    /**
     * ip、国家、省份、城市、省份编码、城市编码
     */
    volatile String c_3;
    volatile String e;
    volatile String f_3;
    volatile String g;
    volatile String h;
    volatile String i;

    /**
     * Keeps the application context; a null argument leaves the earlier context in place rather
     * than clearing it.
     */
    static ad a(Context context) {
        ad config = b();
        if (context != null) {
            config.mContext = context.getApplicationContext();
        }
        return config;
    }

    /**
     * Double-checked lazy creation; it never sets mContext, so p returns null until a has been
     * called with a non-null context.
     */
    static ad b() {
        if (sInstance == null) {
            synchronized (ad.class) {
                if (sInstance == null) {
                    sInstance = new ad();
                }
            }
        }
        return sInstance;
    }

    String r() {
        return r_1;
    }

    String E() {
        return E_1;
    }

    String s() {
        return s_1;
    }

    String t() {
        return t_1;
    }

    boolean g() {
        return g_1;
    }

    int h() {
        return h_1;
    }

    int i() {
        return i_1;
    }

    long n() {
        return n_1;
    }

    long o() {
        return o_1;
    }

    SSLSocketFactory H() {
        return H_1;
    }

    HostnameVerifier I() {
        return I_1;
    }

    /**
     * 心跳数据，未初始化时为 null
     */
    JSONObject p() {
        if (mContext == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message_id", "2");
            jsonObject.put("occur_time", f.a(System.currentTimeMillis()));
            jsonObject.put("user_id", NiuDataAPI.sUserId);
            jsonObject.put("uuid", NiuDataAPI.getUUID());
            jsonObject.put("package_name", mContext.getPackageName());
            jsonObject.put("ip", c_3);
            jsonObject.put("province", f_3);
            jsonObject.put("city", g);
            return jsonObject;
        } catch (Exception e) {
            // Any failure is logged in debug mode and yields null, like the uninitialized case.
            ac.a(e);
            return null;
        }
    }
}
