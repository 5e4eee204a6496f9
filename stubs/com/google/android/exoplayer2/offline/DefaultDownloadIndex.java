/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.offline;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import com.google.android.exoplayer2.database.DatabaseProvider;
import java.io.IOException;

/** A {@link WritableDownloadIndex} kept in a SQLite table of the provider's database. */
public final class DefaultDownloadIndex implements WritableDownloadIndex {

  private static final String TABLE = "downloads";

  /**
   * The public class stores more columns, among them stream keys, content length, progress and
   * stop and failure reasons, in a versioned table it sets up once; here the table is created
   * again on each access.
   */
  private static final String[] COLUMNS = {
    "id", "type", "uri", "custom_cache_key", "data", "state", "start_time_ms", "update_time_ms"
  };

  private static final String CREATE_TABLE =
      "CREATE TABLE IF NOT EXISTS " + TABLE + " (id TEXT PRIMARY KEY NOT NULL, type TEXT NOT NULL,"
          + " uri TEXT NOT NULL, custom_cache_key TEXT, data BLOB, state INTEGER NOT NULL,"
          + " start_time_ms INTEGER NOT NULL, update_time_ms INTEGER NOT NULL)";

  private final DatabaseProvider databaseProvider;

  public DefaultDownloadIndex(DatabaseProvider databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Download getDownload(String id) throws IOException {
    try (Cursor cursor =
        db().query(TABLE, COLUMNS, "id = ?", new String[] {id}, null, null, null)) {
      return cursor.moveToFirst() ? downloadAt(cursor) : null;
    }
  }

  @Override
  public DownloadCursor getDownloads(int... states) throws IOException {
    String selection = null;
    if (states.length > 0) {
      StringBuilder in = new StringBuilder();
      for (int state : states) {
        in.append(in.length() == 0 ? "" : ", ").append(state);
      }
      selection = "state IN (" + in + ")";
    }
    Cursor cursor = db().query(TABLE, COLUMNS, selection, null, null, null, "start_time_ms ASC");
    return new DownloadCursor() {
      @Override
      public boolean moveToNext() {
        return cursor.moveToNext();
      }

      @Override
      public Download getDownload() {
        return downloadAt(cursor);
      }

      @Override
      public void close() {
        cursor.close();
      }
    };
  }

  @Override
  public void putDownload(Download download) throws IOException {
    DownloadRequest request = download.request;
    ContentValues values = new ContentValues();
    values.put("id", request.id);
    values.put("type", request.type);
    values.put("uri", request.uri.toString());
    values.put("custom_cache_key", request.customCacheKey);
    values.put("data", request.data);
    values.put("state", download.state);
    values.put("start_time_ms", download.startTimeMs);
    values.put("update_time_ms", download.updateTimeMs);
    db().replaceOrThrow(TABLE, null, values);
  }

  @Override
  public void removeDownload(String id) throws IOException {
    db().delete(TABLE, "id = ?", new String[] {id});
  }

  /** Returns the database with the table created; a failure to open it is an IOException. */
  private SQLiteDatabase db() throws IOException {
    try {
      SQLiteDatabase db = databaseProvider.getWritableDatabase();
      db.execSQL(CREATE_TABLE);
      return db;
    } catch (SQLException e) {
      throw new IOException(e);
    }
  }

  private static Download downloadAt(Cursor cursor) {
    DownloadRequest request =
        new DownloadRequest(
            cursor.getString(0),
            cursor.getString(1),
            Uri.parse(cursor.getString(2)),
            cursor.getString(3),
            cursor.getBlob(4));
    return new Download(request, cursor.getInt(5), cursor.getLong(6), cursor.getLong(7));
  }
}
