/*
 * Opens the app's SQLite file and, on first use, creates two tables, channel and recent, with
 * identical columns; the open writable connection stays in a public field.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChannelDatabase extends SQLiteOpenHelper {
    public static final String CREATE_TABLE_CHANNEL = "create table channel(id integer PRIMARY KEY AUTOINCREMENT,tid TEXT,name TEXT,url TEXT,image TEXT,video_type TEXT,total_views TEXT);";
    public static final String CREATE_TABLE_RECENT = "create table recent(id integer PRIMARY KEY AUTOINCREMENT,tid TEXT,name TEXT,url TEXT,image TEXT,video_type TEXT,total_views TEXT);";

    public SQLiteDatabase database;
    /**
     * Column names in table order, matching both create statements, usable as a query projection.
     */
    public String columns[] = {"id", "tid", "name", "url", "image", "video_type", "total_views"}; //Colum title
    public ChannelDatabase(Context context) {
        super(context, "mtv.db", null, 5);
        // Opening here makes SQLiteOpenHelper run onCreate when the file does not exist yet, and
        // throws if the database cannot be opened.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(CREATE_TABLE_CHANNEL);
            db.execSQL(CREATE_TABLE_RECENT);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
