/*
 * Keeps every tag's readings as rows of tag, time and temperature in SQLite, with an index on tag.
 * setDataPoints swaps a tag's whole set of readings inside one transaction. getDataPoints reads
 * the set back sorted by time, getTagList lists each tag that has readings once, and
 * deleteDataPoints drops all of a tag's rows.
 */
package poins.tlogger.Helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jjoe64.graphview.series.DataPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The readings downloaded from each tag, kept in SQLite: x is the epoch time in milliseconds, y
 * the temperature.
 */
public class DataPointsStorage extends SQLiteOpenHelper {

    private static final String TABLE = "datapoints";

    public DataPointsStorage(Context context) {
        super(context, "datapoints.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key, because one tag has many rows, and duplicate rows are kept as they
        // are.
        db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT, x REAL, y REAL)");
        db.execSQL("CREATE INDEX datapoints_tag ON " + TABLE + " (tag)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // replaces the tag's readings with the given ones
    public void setDataPoints(String tagId, List<DataPoint> dataPoints) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and all the inserts commit together. If anything throws, endTransaction runs
        // without setTransactionSuccessful and rolls back, so the old readings stay in place.
        db.beginTransaction();
        try {
            db.delete(TABLE, "tag = ?", new String[]{ tagId });
            // One ContentValues object is reused for every row. Each put overwrites the same three
            // keys, so each insert sees only the current point.
            ContentValues values = new ContentValues();
            for (DataPoint dataPoint : dataPoints) {
                values.put("tag", tagId);
                values.put("x", dataPoint.getX());
                values.put("y", dataPoint.getY());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // the tag's readings in time order
    public List<DataPoint> getDataPoints(String tagId) {
        List<DataPoint> dataPoints = new ArrayList<>();
        // Rows come back ordered by x, which is the time, no matter what order they were inserted
        // in.
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{ "x", "y" }, "tag = ?", new String[]{ tagId }, null, null, "x")) {
            while (c.moveToNext())
                dataPoints.add(new DataPoint(c.getDouble(0), c.getDouble(1)));
        }
        return dataPoints;
    }

    // every tag that has readings
    public ArrayList<String> getTagList() {
        ArrayList<String> tags = new ArrayList<>();
        // With distinct set to true and the rows ordered by tag, each tag appears once and the
        // list is sorted.
        try (Cursor c = getReadableDatabase().query(true, TABLE, new String[]{ "tag" }, null, null, null, null, "tag", null)) {
            while (c.moveToNext())
                tags.add(c.getString(0));
        }
        return tags;
    }

    public void deleteDataPoints(String tagId) {
        getWritableDatabase().delete(TABLE, "tag = ?", new String[]{ tagId });
    }
}
