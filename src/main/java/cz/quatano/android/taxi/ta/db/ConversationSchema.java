/*
 * Builds the SQLite conversations table, with one row per local login and counterpart, where a
 * counterpart is an id and type plus a phone and a name. createTable only creates the table.
 * recreateTable first drops any existing table, so every stored conversation row is lost. The two
 * constant strings join the codes of four opponent types with ", ".
 */
package cz.quatano.android.taxi.ta.db;

import android.database.sqlite.SQLiteDatabase;

import cz.quatano.android.taxi.ta.api.OpponentType;

/**
 * Represents conversation table schema.
 *
 */
public final class ConversationSchema {

    /**
     * Codes appear in the order taxi, passenger, system, dispatching, separated by a comma and a
     * space.
     */
    public static final String PARTICIPANT_TYPES =
            OpponentType.TAXI.getCode() + ", " + OpponentType.PASSENGER.getCode() + ", " +
                    OpponentType.SYSTEM.getCode() + ", " + OpponentType.DISPATCHING.getCode();

    public static final String SECONDARY_PARTICIPANT_TYPES =
            OpponentType.TAXI.getCode() + ", " + OpponentType.PASSENGER.getCode() + ", " +
                    OpponentType.SYSTEM.getCode() + ", " + OpponentType.DISPATCHING.getCode();

    public static void createTable(SQLiteDatabase db) {
        // The unique constraint allows one row per login, opposite id and opposite type. A second
        // insert with the same three values violates it, while the same counterpart under another
        // login gets its own row.
        db.execSQL("create table conversations(" +
                "_id integer primary key autoincrement, " +
                "my_login text not null, " +
                "opposite_id integer not null," +
                "opposite_type integer not null," +
                "opposite_phone text not null, " +
                "opposite_name text not null, " +

                "unique (" +
                "my_login, " +
                "opposite_id, " +
                "opposite_type)" +
                ");");
    }

    public static void recreateTable(SQLiteDatabase db) {
        // IF EXISTS lets this run on a database where the table was never created.
        db.execSQL("DROP TABLE IF EXISTS conversations");

        db.execSQL("create table conversations(" +
                "_id integer primary key autoincrement, " +
                "my_login text not null, " +
                "opposite_id integer not null," +
                "opposite_type integer not null," +
                "opposite_phone text not null, " +
                "opposite_name text not null, " +

                "unique (" +
                "my_login, " +
                "opposite_id, " +
                "opposite_type)" +
                ");");
    }

}
