/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database "exoplayer_internal.db". It has no tables of its own: its users create theirs. */
public final class ExoDatabaseProvider extends SQLiteOpenHelper implements DatabaseProvider {

  public ExoDatabaseProvider(Context context) {
    super(context, "exoplayer_internal.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {}

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
