/*
 * Remembers a playback position for each video name in the Player table of "Player.db", so
 * playback can resume where it stopped. Rows are added with addPlayer, read with getPlayerSeek,
 * changed with updatePlayer and removed with deletePlayer. An update changes only existing rows,
 * so a name must be added before it can be updated.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PlayerDbHelper extends SQLiteOpenHelper {

    /**
     * Player_seek has TEXT affinity, so a long seek such as 12345 is stored as the text "12345".
     * getLong parses it back to 12345.
     */
    public String createSql = "CREATE TABLE Player(" +
            "Player_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "Player_name TEXT," +
            "Player_seek TEXT" +
            " )";
    public String dropSql = "DROP TABLE IF EXISTS Player";

    public SQLiteDatabase database;

    public PlayerDbHelper(Context context) {
        super(context, "Player.db", null, 1);
    }

    public void addPlayer(String player_name, long player_seek)
    {
        final SQLiteDatabase database=this.getWritableDatabase();
        final ContentValues values=new ContentValues();
        values.put("Player_name",player_name);
        values.put("Player_seek",player_seek);
        // Player_name is not unique, so adding a name twice makes two rows.
        database.insert("Player", null,values);
        database.close();
    }

    public boolean playerExists(String player)
    {
        String whereClause = "SELECT * FROM Player where Player_name= ?";
        final SQLiteDatabase database = this.getWritableDatabase();
        // A null name becomes the text "null" through String.valueOf, so it matches only a row
        // storing that text.
        Cursor cursor = database.rawQuery(whereClause, new String[]{String.valueOf(player)});
        int count = cursor.getCount();
        cursor.close();
        boolean exists = count>0 ? true: false;
        return exists;
    }

    /**
     * The saved seek of the first row with this name, or 0 when there is none.
     */
    public long getPlayerSeek(String player_name)
    {
        // Reads through the readable database without closing it, unlike the write methods.
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT Player_seek FROM Player where Player_name= ?", new String[]{player_name});
        long seek = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        return seek;
    }

    public void deletePlayer(String player_name_key)
    {
        final SQLiteDatabase database=this.getWritableDatabase();
        // Removes every row with that name.
        database.delete("Player","Player_name=?",new String[] {player_name_key});
        database.close();
    }

    public void updatePlayer(String player_name, long player_seek)
    {
        String whereClause ="Player_name=?";
        SQLiteDatabase database=this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Player_name",player_name);
        values.put("Player_seek",player_seek);
        // Updates all rows with that name. When no row matches, nothing changes and no row is
        // inserted.
        database.update("Player", values,whereClause,new String[]{String.valueOf(player_name)});
        database.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create table here
        db.execSQL(createSql);
        Log.e("CREATE TABLE-------", "CHANNEL TABLE CREATED...........");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops all saved positions.
        db.execSQL(dropSql);
        db.execSQL(createSql);
        Log.e("CREATE TABLE-------", "CHANNEL TABLE CREATED...........");
    }
}
