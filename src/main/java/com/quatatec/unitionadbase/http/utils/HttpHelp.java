/*
 * Sends OkHttp requests asynchronously and unwraps a {code, message, data} JSON envelope. A
 * request fails when the call errors, the HTTP status is not 2xx, the envelope code is not 200, or
 * parsing throws. Otherwise Gson converts data into the type argument the callback's class
 * declares for HttpCallback. Both outcomes are posted to the main looper, so callbacks run on the
 * main thread and a null callback is skipped. One client, handler and Gson are shared through the
 * lazy singleton.
 */
package com.quatatec.unitionadbase.http.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quatatec.unitionadbase.http.callback.HttpCallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 请求封装：响应格式 {code, message, data}，回调在主线程
 */
public class HttpHelp {

    /**
     * 响应成功的 code
     */
    public static final int CODE_SUCCESS = 200;

    /**
     * 网络异常时回调的 code
     */
    public static final int CODE_NETWORK_ERROR = -1;

    /**
     * Passed as requestType: 200 on success and 201 on every failure, apart from the code
     * argument, which carries the HTTP or envelope code.
     */
    public static final int REQUEST_SUCCESS = 200;
    public static final int REQUEST_FAILURE = 201;

    private volatile static HttpHelp sInstance;

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Bound to the main looper so both outcomes are delivered there, whichever OkHttp thread
     * received the response.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    public static HttpHelp getInstance() {
        if (sInstance == null) {
            synchronized (HttpHelp.class) {
                if (sInstance == null) {
                    sInstance = new HttpHelp();
                }
            }
        }
        return sInstance;
    }

    private HttpHelp() {
    }

    /**
     * Returns at once; the Callback methods below run on an OkHttp dispatcher thread.
     */
    public <T> void sendRequest(Request request, final HttpCallback<T> httpCallback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(httpCallback, CODE_NETWORK_ERROR, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check. A missing body becomes "", which
                    // JsonParser turns into JsonNull, so getAsJsonObject throws and the request
                    // fails with CODE_NETWORK_ERROR.
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        // Non-2xx responses report the HTTP status code and reason phrase, not the
                        // envelope fields.
                        failure(httpCallback, response.code(), response.message());
                        return;
                    }
                    JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
                    // A missing code becomes -1, so it fails with the same code as a network
                    // error.
                    int code = envelope.has("code") ? envelope.get("code").getAsInt() : CODE_NETWORK_ERROR;
                    // A missing or null message becomes "".
                    final String message = envelope.has("message") && !envelope.get("message").isJsonNull()
                            ? envelope.get("message").getAsString() : "";
                    if (code != CODE_SUCCESS) {
                        failure(httpCallback, code, message);
                        return;
                    }
                    JsonElement data = envelope.get("data");
                    // Example: {"code":200,"message":"ok","data":null} calls onSuccess with
                    // message "ok" and t null.
                    final T t = data == null || data.isJsonNull() ? null
                            : mGson.<T>fromJson(data, dataType(httpCallback));
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (httpCallback != null) {
                                httpCallback.onSuccess(REQUEST_SUCCESS, message, t);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse and Gson type mismatches are reported as CODE_NETWORK_ERROR with the
                    // exception's message.
                    failure(httpCallback, CODE_NETWORK_ERROR, e.getMessage());
                } finally {
                    // Closes the response on every path, including the early returns above.
                    response.close();
                }
            }
        });
    }

    private void failure(final HttpCallback<?> httpCallback, final int code, final String errorMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (httpCallback != null) {
                    httpCallback.onFailure(REQUEST_FAILURE, code, errorMsg);
                }
            }
        });
    }

    /**
     * 回调实现类上 HttpCallback 的类型参数
     */
    private static Type dataType(HttpCallback<?> httpCallback) {
        for (Type type : httpCallback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == HttpCallback.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
