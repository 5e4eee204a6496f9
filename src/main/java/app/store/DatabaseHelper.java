/*
 * Stores recently opened channels, each a name and a URL, in one SQLite table of "Recent.db". It
 * offers insert, an existence check by URL, delete by URL and a newest-first cursor. The insert
 * and delete methods close the database after use, while the read methods leave it open.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * channel_id is AUTOINCREMENT, so ids only grow and ordering by it follows insertion order.
     */
    public String createSql = "CREATE TABLE Recent(" +
            "channel_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "channel_name TEXT," +
            "channel_url TEXT" +
            " )";
    public String dropSql = "DROP TABLE IF EXISTS Recent";

    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // Schema version 1; raising it runs onUpgrade, which discards all stored channels.
        super(context, "Recent.db", null, 1);
    }

    public void addChannel(String channel_name, String channel_url) {
        final SQLiteDatabase database = this.getWritableDatabase();
        final ContentValues values = new ContentValues();
        values.put("channel_name", channel_name);
        values.put("channel_url", channel_url);
        // There is no duplicate check, so inserting the same URL twice gives two rows.
        database.insert("Recent", null, values);
        database.close();
    }

    public boolean channelExists(String url) {
        String whereClause = "SELECT * FROM Recent where channel_url= ?";
        final SQLiteDatabase database = this.getWritableDatabase();
        // String.valueOf turns a null url into the text "null", which matches only a row that
        // stores that text.
        Cursor cursor = database.rawQuery(whereClause, new String[]{String.valueOf(url)});
        int count = cursor.getCount();
        cursor.close();
        boolean exists = count > 0 ? true : false;
        return exists;
    }

    public void deleteChannel(String channel_url_key) {
        final SQLiteDatabase database = this.getWritableDatabase();
        // Removes every row with that URL, so duplicate rows go together.
        database.delete("Recent", "channel_url=?", new String[]{channel_url_key});
        database.close();
    }

    public Cursor getRecentChannels() {
        // Not closed here because the returned cursor reads from it; the caller must close the
        // cursor.
        database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from Recent ORDER BY channel_id DESC", null);
        return cursor;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create table here
        db.execSQL(createSql);
        Log.e("CREATE TABLE-------", "CHANNEL TABLE CREATED...........");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(dropSql);
        db.execSQL(createSql);
        Log.e("CREATE TABLE-------", "CHANNEL TABLE CREATED...........");
    }
}
