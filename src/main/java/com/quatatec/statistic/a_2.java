/*
 * SQLite store for three queues in one database file: events, business events and errors. Each row
 * holds JSON text and a creation time. Reads return the oldest rows in _id order, wrapped as
 * {"data":[...]}, together with the last _id. The caller marks rows up to that id as accepted and
 * later deletes only accepted rows up to it. Error rows have no accepted flag; they are read one
 * at a time and deleted directly. Every method synchronizes on the instance and catches
 * exceptions, logging through ac.a and returning -1, 0 or null.
 */
package com.quatatec.statistic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统计数据库：事件、业务（广告进程）事件、错误
 */
class a_2 {

    /**
     * Maps the two event queues to their table names; the error table is named by the ERRORS
     * constant instead.
     */
    enum a {
        EVENTS("events"),
        BUSINESS_EVENTS("business_events");

        private final String mTableName;

        a(String tableName) {
            mTableName = tableName;
        }

        String a() {
            return mTableName;
        }
    }

    private static final String DATABASE_NAME = "quatatec_statistic.db";
    /**
     * onUpgrade is empty, so raising this version leaves existing tables unchanged.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String ERRORS = "errors";

    /**
     * accepted = 1：服务端已接收，等待删除
     */
    private static final String CREATE_EVENTS = "CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " data TEXT NOT NULL, created_at INTEGER NOT NULL, accepted INTEGER NOT NULL DEFAULT 0)";
    private static final String CREATE_BUSINESS_EVENTS = "CREATE TABLE business_events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " data TEXT NOT NULL, created_at INTEGER NOT NULL, accepted INTEGER NOT NULL DEFAULT 0)";
    private static final String CREATE_ERRORS = "CREATE TABLE errors (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " data TEXT NOT NULL, created_at INTEGER NOT NULL)";

    /**
     * The database opens on the first getReadableDatabase or getWritableDatabase call, not in the
     * constructor.
     */
    private final SQLiteOpenHelper mHelper;

    /**
     * 单表行数上限
     */
    private final int mLimit;

    a_2(Context context, int limit) {
        mLimit = limit;
        // onCreate runs only when the database file does not yet exist, creating all three tables
        // together.
        mHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(CREATE_EVENTS);
                db.execSQL(CREATE_BUSINESS_EVENTS);
                db.execSQL(CREATE_ERRORS);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * 存储业务事件，返回行数；失败 -1，超过上限 -2
     */
    int a(JSONObject json) {
        // The row is kept even when -2 is returned; see f.
        return f(a.BUSINESS_EVENTS.a(), json);
    }

    /**
     * 存储普通事件，返回行数；失败 -1，超过上限 -2
     */
    int b(JSONObject json) {
        return f(a.EVENTS.a(), json);
    }

    /**
     * 存储错误记录
     */
    int c(JSONObject json) {
        return f(ERRORS, json);
    }

    /**
     * Row count of the business queue, 0 if counting fails.
     */
    int a() {
        return g(a.BUSINESS_EVENTS.a());
    }

    int b() {
        return g(a.EVENTS.a());
    }

    /**
     * Both single-table forms fetch only the oldest row, through the same h call.
     */
    Object[] a(a table) {
        return a(table.a(), 1);
    }

    Object[] b(a table) {
        return b(table.a(), 1);
    }

    /**
     * 最早的 n 条：{最后一条 id, 上报内容}，无数据为 null
     */
    Object[] a(String table, int n) {
        // Both n-row forms behave the same and delegate to h.
        return h(table, n);
    }

    Object[] b(String table, int n) {
        return h(table, n);
    }

    /**
     * 标记 id 及之前的业务事件为已接收
     */
    void a(String id) {
        i(a.BUSINESS_EVENTS.a(), id);
    }

    void b(String id) {
        i(a.EVENTS.a(), id);
    }

    /**
     * 删除 id 及之前已接收的业务事件
     */
    void c(String id) {
        j(a.BUSINESS_EVENTS.a(), id);
    }

    void d(String id) {
        j(a.EVENTS.a(), id);
    }

    /**
     * 最早的错误记录 {id, 内容}，无数据为 null
     */
    synchronized String[] c() {
        Cursor cursor = null;
        try {
            cursor = mHelper.getReadableDatabase().query(ERRORS, new String[]{"_id", "data"},
                    null, null, null, null, "_id ASC", "1");
            if (cursor.moveToFirst()) {
                return new String[]{cursor.getString(0), cursor.getString(1)};
            }
        } catch (Exception e) {
            ac.a(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 删除 id 及之前的错误记录，返回剩余条数
     */
    synchronized int e(String id) {
        try {
            mHelper.getWritableDatabase().delete(ERRORS, "_id <= ?", new String[]{id});
        } catch (Exception e) {
            ac.a(e);
        }
        return g(ERRORS);
    }

    /**
     * Insert then count. Example: limit 10000, table at 10000 rows, insert succeeds, count is
     * 10001 > 10000, so -2 is returned while the new row stays; nothing is trimmed here.
     */
    private synchronized int f(String table, JSONObject json) {
        try {
            ContentValues values = new ContentValues();
            values.put("data", json.toString());
            values.put("created_at", System.currentTimeMillis());
            // SQLiteDatabase.insert returns -1 when the row could not be added.
            if (mHelper.getWritableDatabase().insert(table, null, values) == -1) {
                return -1;
            }
            int count = g(table);
            return count > mLimit ? -2 : count;
        } catch (Exception e) {
            ac.a(e);
            return -1;
        }
    }

    private synchronized int g(String table) {
        try {
            return (int) DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(), table);
        } catch (Exception e) {
            ac.a(e);
            return 0;
        }
    }

    /**
     * Example: n = 30 and rows with _id 7 to 11 give {"11", "{\"data\":[five objects]}"}. An empty
     * table gives null, and so does any row whose data is not valid JSON, which discards the whole
     * batch.
     */
    private synchronized Object[] h(String table, int n) {
        Cursor cursor = null;
        try {
            cursor = mHelper.getReadableDatabase().query(table, new String[]{"_id", "data"},
                    null, null, null, null, "_id ASC", String.valueOf(n));
            JSONArray events = new JSONArray();
            String lastId = null;
            // Ascending order makes the last id read the largest in the batch, the cutoff for
            // later mark and delete calls.
            while (cursor.moveToNext()) {
                lastId = cursor.getString(0);
                events.put(new JSONObject(cursor.getString(1)));
            }
            if (lastId == null) {
                return null;
            }
            JSONObject body = new JSONObject();
            body.put("data", events);
            return new Object[]{lastId, body.toString()};
        } catch (Exception e) {
            ac.a(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The id string still compares numerically, because SQLite applies the _id column's integer
     * affinity to the bound text. Rows added after the batch have higher ids and stay unmarked.
     */
    private synchronized void i(String table, String id) {
        try {
            ContentValues values = new ContentValues();
            values.put("accepted", 1);
            mHelper.getWritableDatabase().update(table, values, "_id <= ?", new String[]{id});
        } catch (Exception e) {
            ac.a(e);
        }
    }

    /**
     * Deletes only rows already marked by i, so rows inserted after the batch was read survive
     * even if the delete runs later.
     */
    private synchronized void j(String table, String id) {
        try {
            mHelper.getWritableDatabase().delete(table, "_id <= ? AND accepted = 1", new String[]{id});
        } catch (Exception e) {
            ac.a(e);
        }
    }
}
