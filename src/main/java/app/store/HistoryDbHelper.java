/*
 * Keeps saved channels, each a name and a URL, in the MyChannel table of "MyChannel.db". It offers
 * an insert, a check by URL, and a newest-first read that turns each row into a ChannelDetail. The
 * table is created on first open and rebuilt empty when the schema version rises.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.video.player.sax.videom3u8.model.channel.ChannelDetail;

import java.util.ArrayList;

public class HistoryDbHelper extends SQLiteOpenHelper {
    public String createSql = "CREATE TABLE MyChannel(" +
            "channel_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "channel_name TEXT," +
            "channel_url TEXT" +
            " )";
    public String dropSql = "DROP TABLE IF EXISTS MyChannel";
    public SQLiteDatabase database;
    public HistoryDbHelper(Context context) {
        super(context, "MyChannel.db", null, 1);
    }

    public void addChannel(String channel_name, String channel_url)
    {
        // Opens and closes the database for each insert. The same URL can be stored more than once
        // because nothing checks first.
        final SQLiteDatabase database=this.getWritableDatabase();
        final ContentValues values=new ContentValues();
        values.put("channel_name",channel_name);
        values.put("channel_url",channel_url);
        database.insert("MyChannel", null,values);
        database.close();
    }

    public boolean channelExists(String movie){
        String whereClause="SELECT * FROM MyChannel where channel_url= ?";
        final SQLiteDatabase database=this.getWritableDatabase();
        // Counts every row with that URL, and any count above zero means the URL exists. A null
        // argument becomes the text "null".
        Cursor cursor=database.rawQuery(whereClause,new String[]{String.valueOf(movie)});
        int count=cursor.getCount();
        cursor.close();
        boolean exists=count>0 ? true: false;
        return exists;
    }
    /**
     * Every saved channel, newest first (descending channel_id).
     */
    public ArrayList<ChannelDetail> getChannels() {
        // Stored in the field rather than a local, and left open after the cursor closes.
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from MyChannel ORDER BY channel_id DESC", null);
        ArrayList<ChannelDetail> channels = new ArrayList<>();
        while (cursor.moveToNext()) {
            // channel_id is an INTEGER column read as text; SQLite converts it, so id 7 arrives as
            // "7".
            String id = cursor.getString(cursor.getColumnIndex("channel_id"));
            String name = cursor.getString(cursor.getColumnIndex("channel_name"));
            String url = cursor.getString(cursor.getColumnIndex("channel_url"));
            channels.add(new ChannelDetail(id, name, url));
        }
        // An empty table gives an empty list, never null.
        cursor.close();
        return channels;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create table here
        db.execSQL(createSql);
        Log.e("CREATE TABLE-------", "CHANNEL TABLE CREATED...........");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before creating discards all saved channels on any version increase.
        db.execSQL(dropSql);
        db.execSQL(createSql);
        Log.e("CREATE TABLE-------",  "CHANNEL TABLE CREATED...........");
    }
}
