/*
 * Opens the SQLite database "suggest", which holds two lists: suggest and subject. On upgrade both
 * tables are dropped and recreated. The sug_version preference is also cleared to an empty string,
 * together with the emptied tables.
 */
package com.zaltetia.mobile.biz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltetia.mobile.biz.preference.PreferenceStore;

public class SuggestDBHelper extends SQLiteOpenHelper {

	private static final String dbName = "suggest";
	private static final int dbVersion = 2;
	private Context context;
	
	public SuggestDBHelper(Context context) {
		super(context, dbName, null, dbVersion);
		// The application context is kept so the helper holds no Activity reference; onUpgrade
		// needs this context for PreferenceStore.
		this.context=context.getApplicationContext();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//suggest列表
		db.execSQL("CREATE TABLE IF NOT EXISTS suggest(id INTEGER PRIMARY KEY,suggestid TEXT,suggest TEXT,mode String)");
		//subject列表
		db.execSQL("CREATE TABLE IF NOT EXISTS subject(id INTEGER PRIMARY KEY,subjectid TEXT,subject TEXT)"); 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS suggest");
		db.execSQL("DROP TABLE IF EXISTS subject"); 
		//清空已保存的版本号
		PreferenceStore.getInstance(context).saveString("sug_version", "");
		onCreate(db);
	}

}
