/*
 * All of the agent's writes go through one lazily created HandlerThread, so messages are handled
 * one at a time in arrival order. The static page fields carry state from a start message to the
 * next end message. That state is the page's start times and the previous page's name, which
 * becomes the next session row's referrer. Each stored row opens the database, inserts once and
 * closes it again.
 */
package com.tordevel.appmonitor.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

/**
 * One handler on a background thread that turns page and event messages into rows of the agent's
 * own SQLite store: what=1 a page starts, what=2 it ends (one session row), what=3 an event row.
 */
final class MessageHub {
    static final String DATABASE = "appmonitor.db";
    static final String SESSION_TABLE = "session";
    static final String EVENT_TABLE = "event";

    /**
     * Created once, under the class lock, by getHandler. The page fields below are touched only
     * inside handle, which runs on this handler's thread.
     */
    private static Handler handler;

    private static String pageName;
    /**
     * Name of the previously started page; it is null in the first session row.
     */
    private static String referName;
    private static long pageStart;
    /**
     * Boot-relative time at page start, which does not jump when the wall clock is changed.
     */
    private static long pageRealtime;

    /**
     * synchronized, so two first callers cannot each start a thread and a handler.
     */
    static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("AMAgent");
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Any exception from handle is caught here, so the looper thread keeps
                    // handling later messages.
                    try {
                        handle(msg);
                    } catch (Throwable t) {

                    }
                }
            };
        }
        return handler;
    }

    private static void handle(Message msg) {
        switch (msg.what) {
        case 1:
            // msg.obj must not be null, since its class name becomes the page name.
            pageName = msg.obj.getClass().getName();
            pageStart = System.currentTimeMillis();
            pageRealtime = SystemClock.elapsedRealtime();
            break;
        case 2:
            ContentValues session = new ContentValues();
            // The row's name comes from this message's own object, while the start values come
            // from the most recent what=1 message. For example, a start at 10000 ms and an end at
            // 12500 ms gives a duration of 2500.
            session.put(SessionColumns.nameColumn, msg.obj.getClass().getName());
            session.put(SessionColumns.startTimeColumn, pageStart);
            session.put(SessionColumns.durationColumn, System.currentTimeMillis() - pageStart);
            session.put(SessionColumns.sessionIdColumn, AMAgent.sessionId);
            session.put(SessionColumns.referColumn, referName);
            session.put(SessionColumns.realtimeColumn, pageRealtime);
            store(SESSION_TABLE, session);
            // The page that last started becomes the referrer of the next session row, and only
            // after this row is written.
            referName = pageName;
            break;
        case 3:
            // Any other object type fails this cast, and the catch in handleMessage drops the
            // message.
            EventData data = (EventData) msg.obj;
            ContentValues event = new ContentValues();
            event.put(EventColumns.eventIdColumn, data.eventId);
            event.put(EventColumns.eventLabelColumn, data.label);
            event.put(EventColumns.sessionIdColumn, AMAgent.sessionId);
            // The time recorded is when the handler runs, not when the event was queued.
            event.put(EventColumns.occurTimeColumn, System.currentTimeMillis());
            store(EVENT_TABLE, event);
            break;
        }
    }

    private static void store(String table, ContentValues values) {
        // A new helper is made for every row, and its database is closed right after the single
        // insert.
        SQLiteDatabase db = new Store(AMAgent.appContext).getWritableDatabase();
        db.insert(table, null, values);
        db.close();
    }

    /**
     * Creates both tables the first time the store is opened.
     */
    static final class Store extends SQLiteOpenHelper {
        Store(Context context) {
            // Schema version 1 with no cursor factory; onCreate runs only when the database file
            // does not exist yet.
            super(context, DATABASE, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names come from SessionColumns and EventColumns, so the schema and the
            // ContentValues keys in handle are the same strings.
            db.execSQL("create table " + SESSION_TABLE + " (" + SessionColumns._ID + " integer primary key autoincrement, "
                    + SessionColumns.nameColumn + " text, " + SessionColumns.startTimeColumn + " integer, "
                    + SessionColumns.durationColumn + " integer, " + SessionColumns.sessionIdColumn + " text, "
                    + SessionColumns.referColumn + " text, " + SessionColumns.realtimeColumn + " integer)");
            db.execSQL("create table " + EVENT_TABLE + " (" + EventColumns._ID + " integer primary key autoincrement, "
                    + EventColumns.eventIdColumn + " text, " + EventColumns.eventLabelColumn + " text, "
                    + EventColumns.sessionIdColumn + " text, " + EventColumns.occurTimeColumn + " integer, "
                    + EventColumns.paramMapColumn + " text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
