/*
 * Opens history_places.db and creates its single places table with an autoincrement id, a unique
 * non-null name, the last use time and a use count; the column constants are shared with
 * PlaceUsageTask's queries.
 */
package cz.quatano.android.taxi.ta.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

/**
 * Class PlacesDbHelper
 */
public class PlacesDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade, which drops and recreates the table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "history_places.db";
    public static final String TABLE_NAME = "places";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME  = "name";
    public static final String COLUMN_USED_COUNT = "used_count";
    public static final String COLUMN_LAST_TIME   = "last_time";

    /**
     * The unique name constraint backs PlaceUsageTask's one-row-per-name lookup.
     */
    private static final String DATABASE_CREATE = "create table "
            + PlacesDbHelper.TABLE_NAME + "(" + PlacesDbHelper.COLUMN_ID
            + " integer primary key autoincrement, " + PlacesDbHelper.COLUMN_NAME
            + " text not null unique, " + PlacesDbHelper.COLUMN_LAST_TIME
            + " integer not null, " + PlacesDbHelper.COLUMN_USED_COUNT + " integer not null);";

    public PlacesDbHelper(TaxiTAapp app) {
        super(app, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database){
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion){
        // Any version change discards all stored place history rather than migrating it.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        database.execSQL(DATABASE_CREATE);
    }

}
