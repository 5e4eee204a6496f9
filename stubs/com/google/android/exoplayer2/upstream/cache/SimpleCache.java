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

  private final File cacheDir;
  private final CacheEvictor evictor;
  private final DatabaseProvider databaseProvider;
  private boolean released;

  public SimpleCache(
      File cacheDir,
      CacheEvictor evictor,
      DatabaseProvider databaseProvider,
      byte[] secretKey,
      boolean encrypt,
      boolean preferLegacyIndex) {
    if (cacheDir == null) {
      throw new NullPointerException("cacheDir");
    }
    this.cacheDir = cacheDir;
    this.evictor = evictor;
    this.databaseProvider = databaseProvider;
    if (!cacheDir.isDirectory()) {
      cacheDir.mkdirs();
    }
  }

  public File getCacheDir() {
    return cacheDir;
  }

  @Override
  public synchronized void release() {
    released = true;
  }
}
