// Stand-in for the event-log SDK's local store (com.bytedance.eventlog.LogStore): an SQLite table
// "event_log" in the database "event_log.db"; insertLogs stores each entry under the given type and
// sets its row id.
package com.bytedance.eventlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.eventlog.sdk.core.model.LogEntry;

import java.util.List;

public class LogStore extends SQLiteOpenHelper {
    private static volatile LogStore instance;

    private LogStore(Context context) {
        super(context, "event_log.db", null, 1);
    }

    public static LogStore getInstance(Context context) {
        if (instance == null) {
            synchronized (LogStore.class) {
                if (instance == null) {
                    instance = new LogStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE event_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, category TEXT,"
                + " tag TEXT, data TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertLogs(String type, List<LogEntry> entries) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (LogEntry entry : entries) {
                ContentValues values = new ContentValues();
                values.put("type", type);
                values.put("category", entry.category);
                values.put("tag", entry.tag);
                values.put("data", entry.data);
                values.put("timestamp", entry.timestamp);
                entry.id = db.insert("event_log", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
