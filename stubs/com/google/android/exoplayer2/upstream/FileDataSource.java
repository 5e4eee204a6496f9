/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** A {@link DataSource} for local files. The stand-in opens nothing. */
public final class FileDataSource implements DataSource {

  /** Creates {@link FileDataSource}s. */
  public static final class Factory implements DataSource.Factory {
    @Override
    public FileDataSource createDataSource() {
      return new FileDataSource();
    }
  }

  public FileDataSource() {}

  @Override
  public Uri getUri() {
    return null;
  }
}
