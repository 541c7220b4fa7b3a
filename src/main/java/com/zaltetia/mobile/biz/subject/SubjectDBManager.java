/*
 * Keeps two local SQLite tables and reads and writes them through one SQLiteDatabase opened from
 * SuggestDBHelper. The suggest table holds a keyword plus a mode, and the subject table holds a
 * title plus an id. The connection is a static field shared by every instance: the constructor
 * opens it only when it is null, and closeDB closes it and clears it. Each query runs a
 * parameterized rawQuery, copies rows into SubjectItem objects and closes the cursor in a finally
 * block. Save methods loop over single-row inserts: saveSubjectList empties the subject table
 * first, while saveSuggestList appends.
 */
package com.zaltetia.mobile.biz.subject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltetia.mobile.biz.db.SuggestDBHelper;
import com.zaltetia.mobile.biz.subject.res.SubjectItem;

import java.util.ArrayList;
import java.util.List;

public class SubjectDBManager {
    /**
     * Static, so opening or closing it through one instance affects all others; every method below
     * dereferences it, so it must be open before any query or write.
     */
    private static SQLiteDatabase db;

    public SubjectDBManager(Context context) {
        // Skips reopening when another instance already opened the shared connection.
        if (db == null)
            init(context);
    }

    /**
     * 初始化数据库
     */
    public void init(Context context) {
        // Replaces the shared connection even if one is already open; getWritableDatabase lets the
        // helper create or upgrade the schema first.
        db = new SuggestDBHelper(context).getWritableDatabase();
    }

    // 读取某一模式下的所有推荐词
    public synchronized List<SubjectItem> querySuggestByMode(String mode) {
        String sql = "select * from suggest where mode = ?";
        // The mode is bound as an argument, so it needs no quoting; a mode with no rows yields an
        // empty list, not null.
        Cursor cursor = db.rawQuery(sql, new String[]{mode});
        ArrayList<SubjectItem> list = null;
        try {
            if (cursor != null) {
                list = new ArrayList<SubjectItem>();
                SubjectItem group;
                while (cursor.moveToNext()) {
                    group = new SubjectItem();
                    group.suggest = cursor
                            .getString(cursor.getColumnIndex("suggest"));
                    group.mode = cursor.getString(cursor.getColumnIndex("mode"));
                    list.add(group);
                }
                return list;
            }
            // Reached only when rawQuery gives no cursor, so callers must handle both a null and
            // an empty list.
            return null;
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 通过关键字读取 相关数据
     */
    public synchronized List<SubjectItem> querySuggestByContent(String content,
                                                                String mode) {
        String sql = "select * from suggest where suggest like ? and mode = ?";
        // Wraps content in % so it matches anywhere: content "ab" with mode "x" binds "%ab%" and
        // returns the "cab" and "abc" rows of mode x. A % or _ inside content acts as a LIKE
        // wildcard, and a null content becomes the text "%null%".
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + content + "%", mode});
        ArrayList<SubjectItem> list = null;
        try {
            if (cursor != null) {
                list = new ArrayList<SubjectItem>();
                SubjectItem group;
                while (cursor.moveToNext()) {
                    group = new SubjectItem();
                    group.suggest = cursor
                            .getString(cursor.getColumnIndex("suggest"));
                    group.mode = cursor.getString(cursor.getColumnIndex("mode"));
                    list.add(group);
                }
                return list;
            }
            return null;
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 存储搜索关键字 到DB
     */
    public synchronized boolean saveSuggestList(List<String> list, String mode) {
        boolean flag = false;
        try {
            // Rows are appended without clearing the table, so saving the same keyword twice
            // stores it twice.
            for (String item : list) {
                // addSuggest swallows its own exceptions, so a failed insert does not reach the
                // catch below; that catch mainly sees a null list.
                addSuggest(item, mode);
            }

            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;

    }

    /**
     * 添加关键字
     */
    public synchronized boolean addSuggest(String suggest, String mode) {
        boolean flag = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put("suggest", suggest);
            cv.put("mode", mode);
            // SQLiteDatabase.insert returns -1 on an SQL error instead of throwing, and that
            // return value is not read, so flag only means no exception escaped.
            db.insert("suggest", null, cv);
            flag = true;

        } catch (Exception e) {

        }
        return flag;
    }

    // 删除所有搜素词
    public synchronized boolean deleteSuggestInDB() {
        boolean flag = false;
        try {
            // Removes every suggestion of every mode, not just one mode.
            db.execSQL("delete from suggest");
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }


    // 读取所有话题
    public synchronized List<SubjectItem> queryAllSubject() {
        String sql = "select * from subject";
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<SubjectItem> list = null;
        try {
            if (cursor != null) {
                list = new ArrayList<SubjectItem>();
                SubjectItem group;
                while (cursor.moveToNext()) {
                    group = new SubjectItem();
                    // The subject column is read into the suggest field, not title, so callers of
                    // the subject queries find the name in suggest.
                    group.suggest = cursor.getString(cursor
                            .getColumnIndex("subject"));
                    group.id = cursor.getString(cursor.getColumnIndex("subjectid"));
                    list.add(group);
                }
                return list;
            }
            return null;
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 通过关键字读取 相关数据
     */
    public synchronized List<SubjectItem> querySubjectByContent(String content) {
        // Same substring matching as querySuggestByContent, with no mode filter.
        String sql = "select * from subject where subject like ?";
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + content + "%"});
        ArrayList<SubjectItem> list = null;
        try {
            if (cursor != null) {
                list = new ArrayList<SubjectItem>();
                SubjectItem group;
                while (cursor.moveToNext()) {
                    group = new SubjectItem();
                    group.id = cursor.getString(cursor.getColumnIndex("subjectid"));
                    group.suggest = cursor.getString(cursor.getColumnIndex("subject"));
                    list.add(group);
                }
                return list;
            }
            return null;
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 存储搜索话题 到DB
     */
    public synchronized boolean saveSubjectList(List<SubjectItem> list) {
        // Clears the table before inserting, so the list replaces all stored subjects; with a null
        // list the table is already empty when the loop throws and false is returned.
        deleteSubjectInDB();
        boolean flag = false;
        try {
            for (SubjectItem item : list) {
                addSubject(item);
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;

    }

    /**
     * 话题加入数据库
     */
    public synchronized boolean addSubject(SubjectItem subjectItem) {
        boolean flag = false;
        try {
            ContentValues cv = new ContentValues();
            // Writes title into the subject column, which the queries read back into suggest: an
            // item saved with title "A" comes back with suggest "A" and title null.
            cv.put("subject", subjectItem.title);
            cv.put("subjectid", subjectItem.id);
            db.insert("subject", null, cv);
            flag = true;

        } catch (Exception e) {

        }
        return flag;
    }

    // 删除所有话题
    public synchronized boolean deleteSubjectInDB() {
        boolean flag = false;
        try {
            db.execSQL("delete from subject");
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public synchronized void closeDB() {
        if (db != null) {
            if (db.isOpen()) {
                db.close();
                // Cleared only after an open connection is closed, so the next constructor call
                // opens a fresh one.
                db = null;
            }
        }
    }
}
