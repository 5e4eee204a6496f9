/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/** Media from an HLS playlist. */
public final class HlsMediaSource implements MediaSource {

  /** Creates {@link HlsMediaSource}s. */
  public static final class Factory {

    private final DataSource.Factory dataSourceFactory;

    public Factory(DataSource.Factory dataSourceFactory) {
      if (dataSourceFactory == null) {
        throw new NullPointerException("dataSourceFactory");
      }
      this.dataSourceFactory = dataSourceFactory;
    }

    public HlsMediaSource createMediaSource(Uri uri) {
      if (uri == null) {
        throw new NullPointerException("uri");
      }
      return new HlsMediaSource(uri, dataSourceFactory);
    }
  }

  private final Uri uri;
  private final DataSource.Factory dataSourceFactory;

  private HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
    this.uri = uri;
    this.dataSourceFactory = dataSourceFactory;
  }

  @Override
  public Uri getUri() {
    return uri;
  }
}
