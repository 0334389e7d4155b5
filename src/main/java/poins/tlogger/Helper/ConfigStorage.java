/*
 * Keeps one row per tag id in a SQLite database, holding the raw get-config reply bytes together
 * with the date, the sample count and a nickname. setConfig writes the whole row and replaces any
 * older row for the same tag. Each getter reads a single column of that row through the shared
 * query helper and closes its own cursor. In this program callers create an instance, make one
 * call and close it again.
 */
package poins.tlogger.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

/**
 * The last configuration read from each tag, with the date it was read, its sample count and the
 * tag name as nickname, kept in SQLite.
 */
public class ConfigStorage extends SQLiteOpenHelper {

    private static final String TABLE = "config";

    public ConfigStorage(Context context) {
        // This is version 1 of config.db, so onCreate builds the table the first time the database
        // is opened.
        super(context, "config.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tag is the primary key, so there is at most one row per tag, and that lets setConfig's
        // replace overwrite it.
        db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, date INTEGER, count INTEGER, nickname TEXT, config BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // replaces what is stored for the tag
    public void setConfig(String tagId, Date date, int count, String nickname, byte[] config) {
        ContentValues values = new ContentValues();
        values.put("tag", tagId);
        values.put("date", date.getTime());
        values.put("count", count);
        values.put("nickname", nickname);
        values.put("config", config);
        // replace removes the row that has the same tag and inserts the new one in its place.
        getWritableDatabase().replace(TABLE, null, values);
    }

    public byte[] getConfig(String tagId) {
        try (Cursor c = query(tagId, "config")) {
            // An unknown tag gives null.
            return c.moveToFirst() ? c.getBlob(0) : null;
        }
    }

    public Date getDate(String tagId) {
        try (Cursor c = query(tagId, "date")) {
            return c.moveToFirst() ? new Date(c.getLong(0)) : null;
        }
    }

    public Integer getCount(String tagId) {
        try (Cursor c = query(tagId, "count")) {
            // Unlike the other getters, an unknown tag gives 0 here, not null.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public String getNickname(String tagId) {
        try (Cursor c = query(tagId, "nickname")) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public void deleteConfig(String tagId) {
        getWritableDatabase().delete(TABLE, "tag = ?", new String[]{ tagId });
    }

    /**
     * Selects one column of the tag's row. The caller has to close the cursor, which each getter
     * does with try-with-resources.
     */
    private Cursor query(String tagId, String column) {
        return getReadableDatabase().query(TABLE, new String[]{ column }, "tag = ?", new String[]{ tagId }, null, null, null);
    }
}
