/*
 * Keeps a local SQLite history of notifications, keyed by a user id string. SQLiteOpenHelper
 * creates the single table on first open and rebuilds it when the schema version goes up. Callers
 * add one row per notification, read back all rows for a user as a Cursor, or delete all rows for
 * a user.
 */
package quaretia.io.quaretia;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    public DBHelper(Context context) {
        // Schema version 2. Raising this number makes onUpgrade run on existing installs the next
        // time the database opens.
        super(context, "notification.db", null, 2);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Only id is typed as an integer key; every other column, including the dtime timestamp,
        // is stored as free text.
        sqLiteDatabase.execSQL("create Table notificationhistory(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,body TEXT,user_id TEXT, dtime TEXT, image_url TEXT, tag TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrades discard every stored notification: the table is dropped and recreated empty
        // rather than migrated.
        if (oldVersion < newVersion) {
            sqLiteDatabase.execSQL("DROP Table if exists notificationhistory");
            onCreate(sqLiteDatabase);
        }
    }

    /**
     * The parameter order (dtime last) differs from the column order, so callers must pass values
     * by this signature, not by table layout.
     */
    public Boolean insertrec(String title, String body, String user_id, String image_url, String tag, String dtime) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues content = new ContentValues();
        content.put("title", title);
        content.put("body", body);
        content.put("user_id", user_id);
        content.put("dtime", dtime);
        content.put("image_url", image_url);
        content.put("tag", tag);


        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert("notificationhistory", null, content);
        // SQLiteDatabase.insert returns -1 when the row could not be written, which is reported
        // here as false.
        if (newRowId == -1) {

            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the open cursor, so the caller must close it; rows come back in no guaranteed order
     * because the query has no ORDER BY.
     */
    public Cursor getdata(String user_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from notificationhistory where user_id = ?", new String[]{user_id});


        return cursor;
    }

    public Boolean deleterec(String user_id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Counting first lets the method tell a user with no rows apart from a delete that ran.
        Cursor cursor = db.rawQuery("select * from notificationhistory where user_id = ?", new String[]{user_id});
        int count = cursor.getCount();
        cursor.close();

        // A user with no stored notifications gets false and no delete is issued; with one or more
        // rows, they are all removed together.
        if (count > 0) {
            long result = db.delete("notificationhistory", "user_id = ?", new String[]{user_id});

            if (result == -1) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }


    }
}
