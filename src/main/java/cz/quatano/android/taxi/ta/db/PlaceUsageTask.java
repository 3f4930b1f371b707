/*
 * Records one use of a place name in the places table on an AsyncTask background thread. Within
 * one transaction it looks the name up, and if found increments used_count and refreshes
 * last_time, otherwise inserts the name with count 1. The PlacesDbHelper class monitor is held
 * throughout, so two tasks cannot both miss the lookup and insert the same name.
 */
package cz.quatano.android.taxi.ta.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

/**
 * Class PlaceUsageTask
 *
 * This is expected to be executed on a separate thread and
 * will not be run in parallel with another instance.
 */
public final class PlaceUsageTask extends AsyncTask<Void, Void, Void> {

    public PlaceUsageTask(PlacesDbHelper placesDbHelper, String name) {
        helper = placesDbHelper;
        placeName = name;
    }

    final PlacesDbHelper helper;
    final String placeName;

    private Void recordPlaceUsage() {
        synchronized (PlacesDbHelper.class) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                // COLLATE LOCALIZED matches names by locale collation; the name is a bound
                // argument, and String.valueOf turns null into the text null.
                Cursor cursor = db.rawQuery("SELECT " + PlacesDbHelper.COLUMN_ID+ ", " +
                        PlacesDbHelper.COLUMN_USED_COUNT + " FROM " + PlacesDbHelper.TABLE_NAME +
                        " WHERE " + PlacesDbHelper.COLUMN_NAME + " = ?" +
                        " COLLATE LOCALIZED", new String[]{String.valueOf(placeName)});

                ContentValues values = new ContentValues();
                values.put(PlacesDbHelper.COLUMN_NAME, this.placeName);
                values.put(PlacesDbHelper.COLUMN_LAST_TIME, Long.valueOf(System.currentTimeMillis()));

                try {
                    if (cursor.moveToFirst()) {
                        // Existing row: used_count 3 becomes 4, and the row is updated by its id.
                        values.put(PlacesDbHelper.COLUMN_USED_COUNT, Integer.valueOf(cursor.getInt(1) + 1));
                        db.update(PlacesDbHelper.TABLE_NAME, values, PlacesDbHelper.COLUMN_ID + " = " + cursor.getInt(0), null);
                    } else {
                        // A new row starts at 1.
                        values.put(PlacesDbHelper.COLUMN_USED_COUNT, Integer.valueOf(1));
                        db.insert(PlacesDbHelper.TABLE_NAME, null, values);
                    }
                } finally {
                    cursor.close();
                }

                // Marked successful only after the write and cursor close succeed; otherwise
                // endTransaction rolls back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Failures are rethrown unchecked on the background thread.
                throw new RuntimeException(e);
            } finally {
                db.endTransaction();
            }

            return null;
        }

    }

    @Override
    protected final Void doInBackground(Void[] params) {
        return recordPlaceUsage();
    }

}
