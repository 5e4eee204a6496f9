/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class FileDataSource implements DataSource {

  public static final class Factory implements DataSource.Factory {
    @Override
    public FileDataSource createDataSource() {
      return new FileDataSource();
    }
  }

  @Override
  public Uri getUri() {
    return null;
  }
}
