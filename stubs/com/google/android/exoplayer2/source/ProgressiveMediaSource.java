/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.DataSource;

/** Media from a single progressive file (MP4, WebM, ...). */
public final class ProgressiveMediaSource implements MediaSource {

  /** Creates {@link ProgressiveMediaSource}s. */
  public static final class Factory {

    private final DataSource.Factory dataSourceFactory;

    public Factory(DataSource.Factory dataSourceFactory) {
      if (dataSourceFactory == null) {
        throw new NullPointerException("dataSourceFactory");
      }
      this.dataSourceFactory = dataSourceFactory;
    }

    public ProgressiveMediaSource createMediaSource(Uri uri) {
      if (uri == null) {
        throw new NullPointerException("uri");
      }
      return new ProgressiveMediaSource(uri, dataSourceFactory);
    }
  }

  private final Uri uri;
  private final DataSource.Factory dataSourceFactory;

  private ProgressiveMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
    this.uri = uri;
    this.dataSourceFactory = dataSourceFactory;
  }

  @Override
  public Uri getUri() {
    return uri;
  }
}
