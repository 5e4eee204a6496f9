/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource extends BaseMediaSource {

  public static final class Factory {

    public Factory(DataSource.Factory dataSourceFactory) {}

    public HlsMediaSource createMediaSource(Uri uri) {
      return new HlsMediaSource(uri);
    }
  }

  private HlsMediaSource(Uri uri) {
    super(uri);
  }
}
