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
  private static final String COLUMN_ID = "id";
  private static final String COLUMN_TYPE = "type";
  private static final String COLUMN_URI = "uri";
  private static final String COLUMN_CUSTOM_CACHE_KEY = "custom_cache_key";
  private static final String COLUMN_DATA = "data";
  private static final String COLUMN_STATE = "state";
  private static final String COLUMN_START_TIME_MS = "start_time_ms";
  private static final String COLUMN_UPDATE_TIME_MS = "update_time_ms";

  private static final String[] COLUMNS = {
    COLUMN_ID,
    COLUMN_TYPE,
    COLUMN_URI,
    COLUMN_CUSTOM_CACHE_KEY,
    COLUMN_DATA,
    COLUMN_STATE,
    COLUMN_START_TIME_MS,
    COLUMN_UPDATE_TIME_MS
  };

  private static final String CREATE_TABLE =
      "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
          + COLUMN_ID + " TEXT PRIMARY KEY NOT NULL, "
          + COLUMN_TYPE + " TEXT NOT NULL, "
          + COLUMN_URI + " TEXT NOT NULL, "
          + COLUMN_CUSTOM_CACHE_KEY + " TEXT, "
          + COLUMN_DATA + " BLOB, "
          + COLUMN_STATE + " INTEGER NOT NULL, "
          + COLUMN_START_TIME_MS + " INTEGER NOT NULL, "
          + COLUMN_UPDATE_TIME_MS + " INTEGER NOT NULL)";

  private final DatabaseProvider databaseProvider;
  private boolean tableCreated;

  public DefaultDownloadIndex(DatabaseProvider databaseProvider) {
    if (databaseProvider == null) {
      throw new NullPointerException("databaseProvider");
    }
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Download getDownload(String id) throws IOException {
    ensureTable();
    Cursor cursor = null;
    try {
      cursor =
          databaseProvider
              .getReadableDatabase()
              .query(TABLE, COLUMNS, COLUMN_ID + " = ?", new String[] {id}, null, null, null);
      return cursor.moveToFirst() ? downloadAt(cursor) : null;
    } catch (SQLException e) {
      throw new IOException(e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  @Override
  public DownloadCursor getDownloads(int... states) throws IOException {
    ensureTable();
    String selection = null;
    String[] selectionArgs = null;
    if (states.length > 0) {
      StringBuilder placeholders = new StringBuilder();
      selectionArgs = new String[states.length];
      for (int i = 0; i < states.length; i++) {
        placeholders.append(i == 0 ? "?" : ", ?");
        selectionArgs[i] = Integer.toString(states[i]);
      }
      selection = COLUMN_STATE + " IN (" + placeholders + ")";
    }
    try {
      Cursor cursor =
          databaseProvider
              .getReadableDatabase()
              .query(
                  TABLE,
                  COLUMNS,
                  selection,
                  selectionArgs,
                  null,
                  null,
                  COLUMN_START_TIME_MS + " ASC");
      return new SqlDownloadCursor(cursor);
    } catch (SQLException e) {
      throw new IOException(e);
    }
  }

  @Override
  public void putDownload(Download download) throws IOException {
    ensureTable();
    DownloadRequest request = download.request;
    ContentValues values = new ContentValues();
    values.put(COLUMN_ID, request.id);
    values.put(COLUMN_TYPE, request.type);
    values.put(COLUMN_URI, request.uri.toString());
    values.put(COLUMN_CUSTOM_CACHE_KEY, request.customCacheKey);
    values.put(COLUMN_DATA, request.data);
    values.put(COLUMN_STATE, download.state);
    values.put(COLUMN_START_TIME_MS, download.startTimeMs);
    values.put(COLUMN_UPDATE_TIME_MS, download.updateTimeMs);
    try {
      databaseProvider.getWritableDatabase().replaceOrThrow(TABLE, null, values);
    } catch (SQLException e) {
      throw new IOException(e);
    }
  }

  @Override
  public void removeDownload(String id) throws IOException {
    ensureTable();
    try {
      databaseProvider.getWritableDatabase().delete(TABLE, COLUMN_ID + " = ?", new String[] {id});
    } catch (SQLException e) {
      throw new IOException(e);
    }
  }

  private synchronized void ensureTable() throws IOException {
    if (tableCreated) {
      return;
    }
    try {
      SQLiteDatabase db = databaseProvider.getWritableDatabase();
      db.execSQL(CREATE_TABLE);
    } catch (SQLException e) {
      throw new IOException(e);
    }
    tableCreated = true;
  }

  private static Download downloadAt(Cursor cursor) {
    DownloadRequest request =
        new DownloadRequest(
            cursor.getString(0),
            cursor.getString(1),
            Uri.parse(cursor.getString(2)),
            cursor.isNull(3) ? null : cursor.getString(3),
            cursor.isNull(4) ? null : cursor.getBlob(4));
    return new Download(request, cursor.getInt(5), cursor.getLong(6), cursor.getLong(7));
  }

  private static final class SqlDownloadCursor implements DownloadCursor {

    private final Cursor cursor;

    SqlDownloadCursor(Cursor cursor) {
      this.cursor = cursor;
    }

    @Override
    public boolean moveToNext() {
      return cursor.moveToNext();
    }

    @Override
    public Download getDownload() {
      return downloadAt(cursor);
    }

    @Override
    public int getCount() {
      return cursor.getCount();
    }

    @Override
    public void close() {
      cursor.close();
    }
  }
}
