/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.database.DatabaseProvider;
import java.io.File;

/** A cache kept in a folder. The stand-in creates the folder and stores nothing in it. */
public final class SimpleCache implements Cache {

  public SimpleCache(
      File cacheDir,
      CacheEvictor evictor,
      DatabaseProvider databaseProvider,
      byte[] secretKey,
      boolean encrypt,
      boolean preferLegacyIndex) {
    cacheDir.mkdirs();
  }
}
