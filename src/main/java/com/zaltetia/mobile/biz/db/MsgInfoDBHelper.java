/*
 * Opens the local SQLite database "msg" and defines its single table, pmsg, which holds message
 * rows with sender, receiver, content, icons, time, status and type. On a version upgrade the
 * table is dropped and recreated, so stored messages are lost whenever dbVersion rises.
 */
package com.zaltetia.mobile.biz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MsgInfoDBHelper extends SQLiteOpenHelper {

    private static final String dbName = "msg";
    private static final int dbVersion = 3;

    public MsgInfoDBHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS pmsg(" +
                "id INTEGER PRIMARY KEY," +
                "from_userid TEXT," +
                "to_userid TEXT," +
                "content TEXT," +
                "icon TEXT," +
                "to_usericon TEXT," +
                "time LONG," +
                "status INTEGER," +
                "url_allowed BOOLEAN," +
                "type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop runs whatever oldVersion is, so no rows are carried across a schema change.
        db.execSQL("DROP TABLE IF EXISTS pmsg");
        onCreate(db);
    }
}
