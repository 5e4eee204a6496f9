/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class DownloadHelper {

  private DownloadHelper() {}

  /** Returns a media source that plays the downloaded {@code request}. */
  public static MediaSource createMediaSource(
      DownloadRequest request, DataSource.Factory dataSourceFactory) {
    if (DownloadRequest.TYPE_HLS.equals(request.type)) {
      return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(request.uri);
    }
    // Any other type plays as progressive here; ExoPlayer rejects unknown types.
    return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(request.uri);
  }
}
