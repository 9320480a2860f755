/*
 * Buffers analytics records through a database adapter and posts them as JSON over HTTP from three
 * background HandlerThreads, one per kind of work. enqueueEventMessage stores an event and then
 * posts FLUSH_QUEUE or FLUSH_AD_QUEUE to the Worker thread. That thread's handler calls sendData,
 * which reads stored rows in batches, posts them and deletes them by their last id;
 * FLUSH_ERROR_QUEUE drives sendErrorData the same way for records written by addErrorJson.
 * HeartbeatWorker schedules its next message each time one is handled, so heartbeats repeat until
 * removed, and IPWorker runs an IP lookup that copies location fields into shared state on ad.b().
 * One manager exists per application context, created by getInstance, and building it starts all
 * three threads.
 */
package com.quatatec.statistic;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quatatec.statistic.a.a;
import com.quatatec.statistic.a.c;
import com.quatatec.statistic.b.d;
import com.quatatec.statistic.b.f;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件消息管理
 *
 */
class MessagesManager {
    private static final String TAG = "QuataTec.Message";
    /**
     * Message codes for the three handlers: the Worker handler acts on 3, 4 and 7,
     * HeartBeatHandler on 5 and IPHandler on 6. runMessageOnce and the hasMessages checks use the
     * code to tell whether an equal message is already pending on that handler.
     */
    static final int FLUSH_QUEUE = 3;
    static final int FLUSH_ERROR_QUEUE = 4;
    static final int SEND_HEART_BEAT = 5;
    static final int SEND_IP_RQ = 6;
    static final int FLUSH_AD_QUEUE = 7;

    /**
     * 数据库事件数统计
     */
    private static int mEventCacheSize;

    /**
     * a_2 instance
     */
    private final a_2 mDbAdapter;

    /**
     * Holds the application context from getInstance rather than the caller's context, so no
     * Activity context is kept by the manager.
     */
    private Context mContext;

    /**
     * worker thread 事件
     */
    private Worker mWorker;

    /**
     * worker thread 携带数据头包
     */
    private HeartbeatWorker mHeartbeatWorker;

    /**
     * worker thread 获取ip
     */
    private IPWorker mIPWorker;

    /**
     * Registry behind getInstance, guarded by synchronizing on the map itself. Nothing in this
     * class removes an entry, so each manager stays reachable for the rest of the process.
     */
    private static final Map<Context, MessagesManager> sInstances = new HashMap<Context, MessagesManager>();

    /**
     * MessagesManager 单例对象
     *
     * @param context 上下文
     * @param dbAdapter 区分不同的 a_2 实例
     * @return MessageManager instance
     */
    public static MessagesManager getInstance(Context context, a_2 dbAdapter, int size) {
        // Locking the map makes the check-then-put below atomic, so two threads calling at once
        // cannot build two managers, and six worker threads, for one application.
        synchronized (sInstances) {
            Context appContext = context.getApplicationContext();
            // Overwritten on every call, even when an existing manager is returned; since the
            // field is static, the last caller's size applies to every manager.
            MessagesManager.mEventCacheSize = size;
            MessagesManager messagesManager;

            // Keyed by the application context, so every Activity or Service context maps to the
            // same manager. dbAdapter is only used the first time; later calls get the existing
            // instance whatever dbAdapter they pass.
            if (!sInstances.containsKey(appContext)) {
                messagesManager = new MessagesManager(appContext, dbAdapter);
                sInstances.put(appContext, messagesManager);
            } else {
                messagesManager = sInstances.get(appContext);
            }

            return messagesManager;
        }
    }

    /**
     * Private so that getInstance is the only way in; each worker's constructor starts its own
     * HandlerThread, so building a manager immediately starts three threads.
     */
    private MessagesManager(Context context, a_2 dbAdapter) {
        mContext = context;
        mDbAdapter = dbAdapter;
        mWorker = new Worker();
        mHeartbeatWorker = new HeartbeatWorker(); //发送请求的 Worker 线程
        mIPWorker = new IPWorker();
    }

    /**
     * 存储事件消息
     *
     * @param msg 事件数据
     */
    public void enqueueEventMessage(final String eventName, final JSONObject msg) {
        // Any exception thrown while handing the job over is logged and swallowed, so a caller
        // never sees an enqueue failure.
        try {
            // The lock covers only handing the Runnable to y.a().b; the body of run() is not
            // inside this synchronized block, so the database write in it is not covered by this
            // lock.
            synchronized (mDbAdapter) {
                y.a().b(new Runnable() {
                    @Override
                    public void run() {
                        // Read once per event; when true, every event triggers an immediate flush
                        // below, whatever the stored count.
                        boolean disableDebug = ad.b().g();
                        int currentSize;
                        // AD_PROCESS events are written through mDbAdapter.a and uploaded through
                        // FLUSH_AD_QUEUE, which calls sendData(true); all other events are written
                        // through mDbAdapter.b. The returned value is checked below both for being
                        // negative and against the flush threshold.
                        if (EventType.AD_PROCESS.getEventType().equalsIgnoreCase(eventName)){
                            currentSize = mDbAdapter.a(msg);
                        }else{
                            currentSize = mDbAdapter.b(msg);
                        }

                        // A negative result is only logged; the flush decision below still runs,
                        // and the value -2 in particular forces an immediate flush.
                        if (currentSize < 0) {
                            ac.b(TAG, "Failed to enqueue the event: " + msg);
                        }
                        Message m = Message.obtain();

                        m.what = FLUSH_QUEUE;

                        // Decision order: a forced flush (debug flag or -2) first, then the size
                        // threshold, then lifecycle events, then AD_PROCESS, and last a delayed,
                        // deduplicated flush. Only the forced and AD branches switch the code to
                        // FLUSH_AD_QUEUE.
                        if (disableDebug || currentSize == -2) {
                            //ad_Process 上报独立，不需要与事件批量上报
                            if (EventType.AD_PROCESS.getEventType().equalsIgnoreCase(eventName)){
                                //进程分析 独立批量上传
                                m.what = FLUSH_AD_QUEUE;
                                mWorker.runMessage(m);
                            }else{
                                mWorker.runMessage(m);
                            }

                        } else if (currentSize > ad.a(mContext).h()) {
                            // Reached when the returned count exceeds ad.a(mContext).h(); with a
                            // threshold of 100, a result of 101 flushes at once. The code stays
                            // FLUSH_QUEUE here even for an AD_PROCESS event, so that case triggers
                            // the general event upload, not the AD one.
                            mWorker.runMessage(m);
                        } else {
                            //ad_Process 上报独立，不需要与事件批量上报
                            if (EventType.APP_COLD_START.getEventType().equals(eventName)
                                    || EventType.APP_HOT_START.getEventType().equals(eventName)
                                    || EventType.APP_END.getEventType().equals(eventName)) {
                                // Cold start, hot start and app end events flush immediately
                                // instead of waiting for the interval.
                                mWorker.runMessage(m);
                            } else {
                                if (EventType.AD_PROCESS.getEventType().equalsIgnoreCase(eventName)){
                                    //进程分析 独立批量上传
                                    m.what = FLUSH_AD_QUEUE;
                                    mWorker.runMessage(m);
                                }else{
                                    // Ordinary events below the threshold wait interval
                                    // milliseconds. Because runMessageOnce skips the post when a
                                    // FLUSH_QUEUE is already pending, a burst of events within one
                                    // interval produces a single upload.
                                    int interval = ad.a(mContext).i();
                                    mWorker.runMessageOnce(m, interval);
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            ac.b(TAG, "enqueueEventMessage error:" + e);
        }
    }

    /**
     * 获取IP规定时间获取一次并且保存
     */
    void runIPMessage() {
        // Zero delay: the lookup is posted immediately unless one is already queued.
        mIPWorker.runIPMessage(0);
    }

    /**
     * Removes only a lookup that is still queued; one already being handled completes and may
     * still schedule its single retry.
     */
    void removeIPMessage() {
        mIPWorker.removeIPMessage();
    }

    /**
     * 开启发送heartBeat数据任务
     */
    void runHeartBeatMessage() {
        // The gap between heartbeats comes from ad.b().n(); the first heartbeat also waits that
        // long instead of going out at once.
        mHeartbeatWorker.runHeartBeatMessage(ad.b().n());
    }

    /**
     * 移除发送心跳信息任务
     */
    void removeHeartBeatMessage() {
        // Removes the queued heartbeat. Apart from runHeartBeatMessage, only a handled heartbeat
        // schedules the next one, so this ends the chain.
        mHeartbeatWorker.removeHeartBeatMessage();
    }

    /**
     * Flushes one store: isBusiness true reads BUSINESS_EVENTS rows, false reads EVENTS rows.
     * Synchronized on this, so a second call waits for one in progress; every caller in this class
     * runs on the Worker thread.
     */
    private void sendData(boolean isBusiness) {
        synchronized (this) {
            // Any of the four checks below ends the flush with nothing sent and every stored row
            // kept for a later flush.
            if (TextUtils.isEmpty(ad.a(mContext).r())) {
                return;
            }

            if (!ad.b_3) {
                return;
            }

            if (!f.c(mContext)) {
                return;
            }

            if (f.d(mContext)) {
                return;
            }

            //使用业务库里或者事件库里的数据
            int count = isBusiness ? mDbAdapter.a() : mDbAdapter.b();
            String lastId = null;
            while (count > 0) {
                Object[] eventsData;
                // Only the read takes the adapter lock; the network request below runs without
                // holding it.
                synchronized (mDbAdapter) {
                    if (ad.b().g()) {
                        count--;
                        if (isBusiness) {
                            eventsData = mDbAdapter.a(a_2.a.BUSINESS_EVENTS);
                        } else {
                            eventsData = mDbAdapter.b(a_2.a.EVENTS);
                        }
                    } else {
                        count -= 30;
                        if (isBusiness) {
                            eventsData = mDbAdapter.a(a_2.a.BUSINESS_EVENTS.a(), 30);
                        } else {
                            eventsData = mDbAdapter.b(a_2.a.EVENTS.a(), 30);
                        }
                    }
                }
                // A null read ends the flush. Otherwise index 0 holds the batch's last row id and
                // index 1 the JSON payload to post.
                if (eventsData == null) {
                    return;
                }

                final String batchLastId = (String) eventsData[0];
                // If a read returns the same last id as the previous pass, that batch is deleted
                // through c or d and skipped without another request, so one batch is not posted
                // twice in a row.
                if (!TextUtils.isEmpty(lastId) && TextUtils.equals(lastId, batchLastId)) {
                    if (isBusiness) {
                        mDbAdapter.c(lastId);
                    } else {
                        mDbAdapter.d(lastId);
                    }
                    continue;
                }
                lastId = batchLastId;
                final String rawMessage = (String) eventsData[1];
                HttpURLConnection connection = null;
                OutputStream out = null;
                InputStream in = null;
                BufferedOutputStream bout = null;
                // Starts true. Only the two failure catches below set it false, so a general
                // Exception still leads to the batch being deleted in the finally block.
                boolean deleteEvents = true;
                byte[] response;
                try {
                    try {
                        int responseCode;
                        String httpUrl;
                        if (isBusiness) {
                            httpUrl = ad.a(mContext).E();
                        } else {
                            httpUrl = ad.a(mContext).r();

                        }
                        ac.a(TAG, "httpUrl " + httpUrl);
                        final URL url = new URL(httpUrl);
                        connection = (HttpURLConnection) url.openConnection();
                        // The SSL socket factory and hostname verifier from ad.b() apply only when
                        // both are set and the URL opened an HTTPS connection; otherwise the
                        // connection keeps the platform defaults.
                        if (ad.b().H() != null && ad.b().I() != null) {
                            if (connection instanceof HttpsURLConnection) {
                                ((HttpsURLConnection) connection).setSSLSocketFactory(ad.b().H());
                                ((HttpsURLConnection) connection).setHostnameVerifier(ad.b().I());
                            }
                        }

                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        connection.setUseCaches(false);
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setRequestProperty("Charset", "UTF-8");
                        // Declaring the body length streams the request instead of buffering it.
                        // On Android the default charset is UTF-8, so getBytes() gives the same
                        // length as the UTF-8 bytes written below.
                        connection.setFixedLengthStreamingMode(rawMessage.getBytes().length);

                        out = connection.getOutputStream();
                        bout = new BufferedOutputStream(out);
                        bout.write(rawMessage.getBytes("UTF-8"));
                        bout.flush();
                        // Streams are closed and nulled once they are done, so closeStream in the
                        // finally block closes only what a failure left open.
                        bout.close();
                        bout = null;
                        out.close();
                        out = null;

                        responseCode = connection.getResponseCode();
                        // HttpURLConnection throws FileNotFoundException from getInputStream for
                        // error statuses such as 404. Reading the error stream instead keeps the
                        // body for logging.
                        try {
                            in = connection.getInputStream();
                        } catch (final FileNotFoundException e) {
                            in = connection.getErrorStream();
                        }

                        response = f.a(in);
                        in.close();
                        in = null;

                        String logString = new String(response, "UTF-8");
                        // ad.a_4 gates verbose logging of the request body, the status and the
                        // server's reply.
                        if (ad.a_4) {
                            ac.c(TAG, String.format("send message: \n%s", rawMessage));
                            ac.b(TAG, String.format(Locale.CHINA, "response_code: %d", responseCode));
                            ac.b(TAG, String.format(Locale.CHINA, "response_content: %s", logString.trim()));
                        }

                        // Any HTTP status other than 200 becomes c, caught below, which keeps the
                        // batch and ends this flush.
                        if (responseCode != 200) {
                            throw new c(String.format("flush failure with response '%s'", logString));
                        }

                        // A 200 status alone does not trigger the extra a or b call; the JSON body
                        // must also carry code "200". Either way, a 200 status leaves deleteEvents
                        // true, so the finally block still deletes through c or d.
                        String responseCodeStr = "";
                        String message = "";
                        try {
                            JSONObject jsonObject = new JSONObject(logString);
                            responseCodeStr = jsonObject.optString("code", "");
                            message = jsonObject.optString("message", "");
                        } catch (JSONException e) {
                            ac.a(e);
                            JSONObject jsonObject = new JSONObject("");
                            responseCodeStr = jsonObject.optString("code", "0");
                            message = jsonObject.optString("message", "");
                        }

                        if ("200".equals(responseCodeStr)) {
                            if (isBusiness) {
                                mDbAdapter.a(lastId);
                            } else {
                                mDbAdapter.b(lastId);
                            }
                        }
                    } catch (final IOException e) {
                        // Every I/O failure, from opening the connection to reading the reply, is
                        // rewrapped as a, so it shares the keep-and-stop handling below.
                        throw new a(e);
                    }
                } catch (final a e) {
                    // Network failure: the batch is kept for a later flush.
                    deleteEvents = false;
                    e.printStackTrace();
                } catch (final c e) {
                    deleteEvents = false;
                } catch (final Exception e) {
                    // Any other exception, for example a JSONException, leaves deleteEvents true,
                    // so the batch is deleted and the loop moves on to the next one.
                    e.printStackTrace();
                } finally {
                    // 连接或响应失败时保留数据并结束本次上传
                    if (deleteEvents) {
                        if (isBusiness) {
                            mDbAdapter.c(lastId);
                        } else {
                            mDbAdapter.d(lastId);
                        }
                    } else {
                        // Setting count to 0 ends the while loop after this pass, so one failed
                        // request stops the whole flush and leaves later rows for the next one.
                        count = 0;
                    }
                    closeStream(bout, out, in, connection);
                }
            }
        }
    }

    /**
     * 上传错误或者异常埋点数据
     */
    private void sendErrorData() {
        // Same four gates as sendData, with the URL check on s(), the address used for error
        // uploads below; a failing gate leaves every error record stored.
        if (TextUtils.isEmpty(ad.a(mContext).s())) {
            return;
        }

        if (!ad.b_3) {
            return;
        }

        if (!f.c(mContext)) {
            return;
        }

        if (f.d(mContext)) {
            return;
        }

        // The starting 100 only makes the loop run once. count is reset to 0 inside, so another
        // pass happens only when the deletion in the finally block returns a positive value from
        // mDbAdapter.e.
        int count = 100;
        while (count > 0) {
            String[] errorsData;
            synchronized (mDbAdapter) {
                // Each pass reads one id and its body: errorsData[0] is the id later passed to e,
                // and errorsData[1] is the JSON that is posted.
                errorsData = mDbAdapter.c();
            }
            if (errorsData == null) {
                return;
            }
            final String lastId = errorsData[0];
            final String rawMessage = errorsData[1];
            count = 0;
            HttpURLConnection connection = null;
            OutputStream out = null;
            InputStream in = null;
            BufferedOutputStream bout = null;
            boolean deleteError = true;
            byte[] response;
            try {
                try {
                    int responseCode;
                    String httpUrl = ad.a(mContext).s();
                    final URL url = new URL(httpUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    if (ad.b().H() != null && ad.b().I() != null) {
                        if (connection instanceof HttpsURLConnection) {
                            ((HttpsURLConnection) connection).setSSLSocketFactory(ad.b().H());
                            ((HttpsURLConnection) connection).setHostnameVerifier(ad.b().I());
                        }
                    }

                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setFixedLengthStreamingMode(rawMessage.getBytes().length);

                    out = connection.getOutputStream();
                    bout = new BufferedOutputStream(out);
                    bout.write(rawMessage.getBytes("UTF-8"));
                    bout.flush();
                    bout.close();
                    bout = null;
                    out.close();
                    out = null;

                    responseCode = connection.getResponseCode();
                    try {
                        in = connection.getInputStream();
                    } catch (final FileNotFoundException e) {
                        in = connection.getErrorStream();
                    }
                    response = f.a(in);
                    in.close();
                    in = null;

                    String logString = new String(response, "UTF-8");

                    if (responseCode != 200) {
                        throw new c(String.format("send error message failure with response '%s'", logString));
                    }
                } catch (final IOException e) {
                    throw new a(e);
                }
            } catch (final a e) {
                // I/O failure keeps the record, and since count stays 0, the loop ends.
                deleteError = false;
                e.printStackTrace();
            } catch (final c e) {
                // 服务端返回非 200 时同样删除该条数据
            } catch (final Exception e) {
                // Unlike sendData, any other exception here also keeps the record and ends the
                // loop.
                deleteError = false;
                e.printStackTrace();
            } finally {
                if (deleteError) {
                    // The return value of e decides whether another record is sent in this call;
                    // zero or less ends the loop.
                    count = mDbAdapter.e(lastId);
                }
                closeStream(bout, out, in, connection);
            }
        }
    }

    /**
     * 发送数据头包信息
     */
    private void sendHeartBeat(JSONObject jsonObject) {
        // Heartbeats skip the f.d check that both upload methods apply, and they neither read from
        // nor delete anything in the database.
        if (TextUtils.isEmpty(ad.a(mContext).t())) {
            return;
        }

        if (!ad.b_3) {
            return;
        }

        if (!f.c(mContext)) {
            return;
        }

        String message = jsonObject.toString();
        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        BufferedOutputStream bout = null;
        byte[] response;
        try {
            try {
                int responseCode;
                String httpUrl = ad.a(mContext).t();
                final URL url = new URL(httpUrl);
                connection = (HttpURLConnection) url.openConnection();
                // Only the heartbeat sets timeouts, 5 000 ms to connect and 5 000 ms to read, so a
                // stalled server cannot hold the HeartbeatWorker thread for long. The other
                // requests keep the connection defaults.
                connection.setConnectTimeout(5 * 1000);
                connection.setReadTimeout(5 * 1000);
                if (ad.b().H() != null && ad.b().I() != null) {
                    if (connection instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) connection).setSSLSocketFactory(ad.b().H());
                        ((HttpsURLConnection) connection).setHostnameVerifier(ad.b().I());
                    }
                }

                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setFixedLengthStreamingMode(message.getBytes().length);

                out = connection.getOutputStream();
                bout = new BufferedOutputStream(out);
                bout.write(message.getBytes("UTF-8"));
                bout.flush();
                bout.close();
                bout = null;
                out.close();
                out = null;

                responseCode = connection.getResponseCode();
                try {
                    in = connection.getInputStream();
                } catch (final FileNotFoundException e) {
                    in = connection.getErrorStream();
                }
                response = f.a(in);
                in.close();
                in = null;

                String logString = new String(response, "UTF-8");
                ac.b(TAG, "sendHeartBeatResponse: " + logString);
                // The status decides only whether c is thrown; the heartbeat is never retried
                // here, and the next one comes from the schedule set in HeartBeatHandler.
                if (responseCode != 200) {
                    throw new c(String.format("send error message failure with response '%s'", logString));
                }
            } catch (final IOException e) {
                throw new a(e);
            }
        } catch (final a e) {
            e.printStackTrace();
        } catch (final c e) {
            // 非 200 响应不做处理
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(bout, out, in, connection);
        }
    }

    /**
     * Releases whatever a request left open, in the order buffered stream, raw stream, input
     * stream, connection. Any argument may be null, and each close error is ignored so later
     * resources are still released.
     */
    private void closeStream(BufferedOutputStream bufferedOutputStream, OutputStream outputStream, InputStream inputStream, HttpURLConnection httpURLConnection) {
        if (bufferedOutputStream != null) {
            try {
                bufferedOutputStream.close();
            } catch (Exception e) {

            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {

            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {

            }
        }

        if (httpURLConnection != null) {
            try {
                httpURLConnection.disconnect();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds one error record and stores it through mDbAdapter.c for a later FLUSH_ERROR_QUEUE
     * upload. The record holds occur_time from f.a on the current time, a fixed message_id of "3",
     * error_data with code, message and domain, and result_data. Any failure is logged and
     * dropped, so the caller never sees it.
     */
    void addErrorJson(String code, String message, JSONObject resultData, String domain) {
        try {
            JSONObject data = new JSONObject();
            data.put("occur_time", f.a(System.currentTimeMillis()));
            data.put("message_id", "3");

            JSONObject errMessage = new JSONObject();
            errMessage.put("code", code);
            errMessage.put("message", message);
            errMessage.put("domain", domain);
            data.put("error_data", errMessage);
            // With org.json, putting a null value removes the key, so a null resultData leaves the
            // record without a result_data field.
            data.put("result_data", resultData);

            mDbAdapter.c(data);
        } catch (Exception e) {
            ac.a(e);
        }
    }

    /**
     * 立即开启一次上传任务
     */
    public void flushDataSync() {
        // Posts the same FLUSH_QUEUE message as flush(), so the upload runs on the Worker thread
        // and this returns before it finishes.
        try {
            flush();
        } catch (Exception e) {
            ac.a(e);
        }
    }

    /**
     * 开启一次上传任务
     */
    public void flush() {
        // Always posts, even when a delayed flush is already waiting. The events go out now, and
        // the waiting message later finds fewer rows or none.
        Message m = Message.obtain();
        m.what = FLUSH_QUEUE;
        mWorker.runMessage(m);
    }

    /**
     * 会延迟 delay 毫秒之后开启一次上传任务
     *
     * @param delay 延迟时间
     */
    public void flush(long delay) {
        // Deduplicated: if any FLUSH_QUEUE is already pending, this call does nothing, even with a
        // shorter delay. With one due in 30 000 ms, flush(1000) is dropped and the upload still
        // waits the full 30 s.
        Message m = Message.obtain();
        m.what = FLUSH_QUEUE;
        mWorker.runMessageOnce(m, delay);
    }

    /**
     * 立即开启一次上传任务
     */
    public void flushErrorSync() {
        // The only place in this class that posts FLUSH_ERROR_QUEUE, so stored error records are
        // uploaded only when this is called.
        Message m = Message.obtain();
        m.what = FLUSH_ERROR_QUEUE;
        mWorker.runMessage(m);
    }

    /**
     * 定义Worker的工作方式，线程选择和 Handle 实现
     */
    private class Worker {

        /**
         * Guards mHandler in both post methods so that the null check, the pending check and the
         * post happen together.
         */
        private final Object mHandlerLock = new Object();
        private Handler mHandler;

        /**
         * Starts the thread at minimum priority and binds the handler to its Looper. All flush
         * messages run one at a time on it, so sendData and sendErrorData never overlap.
         */
        public Worker() {
            final HandlerThread thread =
                    new HandlerThread("com.quatatec.statistic.MessagesManager.Worker", Thread.MIN_PRIORITY);
            thread.start();
            mHandler = new AnalyticsMessageHandler(thread.getLooper());
        }

        public void runMessage(Message msg) {
            synchronized (mHandlerLock) {
                if (mHandler == null) {
                    ac.b(TAG, "worker dropping a message: " + msg.what);
                } else {
                    mHandler.sendMessage(msg);
                }
            }
        }

        /**
         * Posts only when no message with the same code is already queued on this handler; a
         * message posted by runMessage counts as queued until its handling starts.
         */
        public void runMessageOnce(Message msg, long delay) {
            synchronized (mHandlerLock) {
                if (mHandler == null) {
                    ac.b(TAG, "worker dropping a message: " + msg.what);
                } else if (!mHandler.hasMessages(msg.what)) {
                    mHandler.sendMessageDelayed(msg, delay);
                }
            }
        }


        // Worker 线程有自己的 Looper 维护了一个消息队列，所以这里实现一个 Handle
        private class AnalyticsMessageHandler extends Handler {

            public AnalyticsMessageHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                try {
                    // FLUSH_QUEUE uploads general events, FLUSH_AD_QUEUE the AD_PROCESS rows and
                    // FLUSH_ERROR_QUEUE the error records.
                    if (msg.what == FLUSH_QUEUE) {
                        sendData(false);
                    } else if (msg.what == FLUSH_AD_QUEUE) {
                        sendData(true);
                    } else if (msg.what == FLUSH_ERROR_QUEUE) {
                        sendErrorData();
                    } else {
                        ac.b(TAG, "Unexpected message received by worker: " + msg);
                    }

                } catch (final RuntimeException e) {
                    // A RuntimeException is logged instead of rethrown, so it does not escape the
                    // Looper and later messages are still handled.
                    ac.b(TAG, "Worker throw an unhandled exception", e);
                }
            }
        }
    }


    /**
     * Runs the repeating heartbeat on its own thread, so a slow heartbeat request never delays
     * uploads on the Worker thread.
     */
    private class HeartbeatWorker {

        private final Object mHandlerLock = new Object();
        private HeartBeatHandler mHandler;

        private HeartbeatWorker() {
            final HandlerThread thread =
                    new HandlerThread("com.quatatec.statistic.MessagesManager.HeartbeatWorker", Thread.NORM_PRIORITY);
            thread.start();
            mHandler = new HeartBeatHandler(thread.getLooper());
        }

        /**
         * The payload comes from ad.b().p() when the message is scheduled, not when it is sent. If
         * p() returns null or a heartbeat is already pending, nothing is scheduled; the null case
         * also ends the repeating chain.
         */
        void runHeartBeatMessage(long delay) {
            synchronized (mHandlerLock) {
                JSONObject object = ad.b().p();
                if (!mHandler.hasMessages(SEND_HEART_BEAT) && object != null) {
                    Message message = Message.obtain();
                    message.what = SEND_HEART_BEAT;
                    message.obj = object;
                    mHandler.sendMessageDelayed(message, delay);
                }
            }
        }

        public void removeHeartBeatMessage() {
            mHandler.removeMessages(SEND_HEART_BEAT);
        }

        private class HeartBeatHandler extends Handler {
            HeartBeatHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == SEND_HEART_BEAT) {
                        // The next heartbeat is scheduled before this one is sent, so the chain
                        // continues even if the send fails. With n() returning 60 000, a send that
                        // takes 5 000 ms still gives one heartbeat every 60 s, not every 65 s.
                        runHeartBeatMessage(ad.b().n());
                        sendHeartBeat((JSONObject) msg.obj);
                    }
                } catch (RuntimeException e) {
                }
            }
        }
    }

    /**
     * Runs the IP lookup on its own thread; the handler passes a URL and a callback to v.a.
     */
    private class IPWorker {
        private final Object mHandlerLock = new Object();
        private IPHandler mHandler;

        private IPWorker() {
            final HandlerThread thread =
                    new HandlerThread("com.quatatec.statistic.MessagesManager.IPWorker", Thread.NORM_PRIORITY);
            thread.start();
            mHandler = new IPHandler(thread.getLooper());
        }

        /**
         * Posts a lookup after delay milliseconds unless one is already queued, so repeated calls
         * collapse into one pending request.
         */
        void runIPMessage(long delay) {
            synchronized (mHandlerLock) {
                if (!mHandler.hasMessages(SEND_IP_RQ)) {
                    Message message = Message.obtain();
                    message.what = SEND_IP_RQ;
                    mHandler.sendMessageDelayed(message, delay);
                }
            }
        }

        public void removeIPMessage() {
            mHandler.removeMessages(SEND_IP_RQ);
        }

        private class IPHandler extends Handler {
            IPHandler(Looper looper) {
                super(looper);
            }

            /**
             * isTry belongs to the handler, not to a message, and nothing in this class resets it.
             * Over the handler's life only one retry is scheduled, whether it comes from a
             * non-zero code or from the failure callback.
             */
            boolean isTry;

            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == SEND_IP_RQ) {
                        // Same connection gates as the uploads but without a URL or f.d check; a
                        // failed gate drops this lookup without scheduling another.
                        if (!ad.b_3) {
                            return;
                        }

                        if (!f.c(mContext)) {
                            return;
                        }

                        v.a("http://ip.taobao.com/service/getIpInfo.php?ip=myip", new v.a() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                ac.c(TAG, jsonObject.toString());
                                try {
                                    // Fields are copied to ad.b() only when the reply's code is 0.
                                    // Each non-empty value overwrites the shared one, an empty
                                    // value leaves the previous one in place, and country, region
                                    // and city are also passed to d.a().
                                    int code = jsonObject.optInt("code");
                                    if (code == 0) {
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        // If the reply has no data object, optJSONObject returns
                                        // null and the resulting NullPointerException is caught
                                        // below, so nothing is stored and no retry is scheduled.
                                        String ip = data.optString("ip");
                                        String country = data.optString("country");
                                        String province = data.optString("region");
                                        String city = data.optString("city");
                                        String provinceCode = data.optString("region_id");
                                        String cityCode = data.optString("city_id");

                                        if (!TextUtils.isEmpty(ip)) {
                                            ad.b().c_3 = ip;
                                        }

                                        if (!TextUtils.isEmpty(country)) {
                                            ad.b().e = country;
                                            d.a().b(country);
                                        }

                                        if (!TextUtils.isEmpty(province)) {
                                            ad.b().f_3 = province;
                                            d.a().c(province);
                                        }

                                        if (!TextUtils.isEmpty(provinceCode)) {
                                            ad.b().h = provinceCode;
                                        }

                                        if (!TextUtils.isEmpty(city)) {
                                            ad.b().g = city;
                                            d.a().d(city);
                                        }

                                        if (!TextUtils.isEmpty(cityCode)) {
                                            ad.b().i = cityCode;
                                        }
                                    } else {
                                        if (!isTry) {
                                            isTry = true;
                                            // A non-zero code retries once after ad.b().o()
                                            // milliseconds.
                                            runIPMessage(ad.b().o());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            void a() {
                                //获取ip失败尝试一次
                                if (!isTry) {
                                    // The failure callback shares the isTry flag, so a failed
                                    // attempt and a bad-code reply cannot together schedule two
                                    // retries.
                                    isTry = true;
                                    runIPMessage(ad.b().o());
                                }
                            }
                        });
                    }
                } catch (RuntimeException e) {
                }
            }
        }
    }
}
