/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.offline;

public final class Download {

  public static final int STATE_QUEUED = 0;
  public static final int STATE_COMPLETED = 3;
  public static final int STATE_FAILED = 4;

  public final DownloadRequest request;
  public final int state;
  public final long startTimeMs;
  public final long updateTimeMs;

  public Download(DownloadRequest request, int state, long startTimeMs, long updateTimeMs) {
    this.request = request;
    this.state = state;
    this.startTimeMs = startTimeMs;
    this.updateTimeMs = updateTimeMs;
  }
}
