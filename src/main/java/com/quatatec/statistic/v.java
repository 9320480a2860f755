/*
 * Blocking GET helper. It opens the URL with 5-second connect and read timeouts and parses the
 * body as a UTF-8 JSON object on HTTP 200, reporting through the abstract callback on the calling
 * thread. A non-200 status, an I/O error or an unparsable body all lead to callback.a() rather
 * than an exception.
 */
package com.quatatec.statistic;

import com.quatatec.statistic.b.f;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在调用线程上 GET 一个 JSON 对象
 */
class v {

    static void a(String httpUrl, a callback) {
        JSONObject jsonObject = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(httpUrl).openConnection();
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                jsonObject = new JSONObject(new String(f.a(connection.getInputStream()), "UTF-8"));
            }
        } catch (Exception e) {
            ac.a(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The callback runs after disconnect and outside the try, so an exception thrown by it
        // reaches the caller.
        if (jsonObject != null) {
            callback.onSuccess(jsonObject);
        } else {
            callback.a();
        }
    }

    abstract static class a {
        public abstract void onSuccess(JSONObject jsonObject);

        /**
         * 请求失败
         */
        abstract void a();
    }
}
