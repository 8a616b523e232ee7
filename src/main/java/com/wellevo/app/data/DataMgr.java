/*
 * Persists key–value settings in SQLite, with each value Java-serialized into a BLOB under its
 * text key. init must run once, as MainApplication.onCreate does, before getInstance returns
 * anything but null. getSetting and updateSetting then open the database lazily through
 * SQLiteOpenHelper and convert between Setting objects and rows.
 */
package com.wellevo.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Local settings: one table of key to serialized value.
 */
public class DataMgr extends SQLiteOpenHelper {

    private static final String DB_NAME = "wellevo.db";
    private static final String TABLE = "setting";

    private static DataMgr instance;

    private DataMgr(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static void init(Context context) {
        // Keeping the application context means the shared helper holds no reference to whichever
        // activity or component called init.
        instance = new DataMgr(context.getApplicationContext());
    }

    public static DataMgr getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Making key the primary key is what lets updateSetting's CONFLICT_REPLACE overwrite the
        // row for an existing key instead of adding a duplicate.
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns null when the key is not stored or its value can't be read.
     */
    public Setting getSetting(String key) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"value"}, "key = ?",
                new String[]{key}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // readObject needs the stored class to still be present and compatible. Any
                // failure falls to the catch below and yields null.
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)));
                return new Setting(key, in.readObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return null;
    }

    /**
     * Inserts the setting, or replaces the value stored under its key.
     */
    public boolean updateSetting(Setting setting) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(setting.getValue());
            out.close();
            ContentValues values = new ContentValues();
            values.put("key", setting.getKey());
            values.put("value", bytes.toByteArray());
            // insertWithOnConflict returns -1 on failure, so the result is true only when a row
            // was written.
            return getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
