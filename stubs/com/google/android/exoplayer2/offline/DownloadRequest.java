/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.offline;

import android.net.Uri;

public final class DownloadRequest {

  public static final String TYPE_PROGRESSIVE = "progressive";
  public static final String TYPE_HLS = "hls";

  public final String id;
  public final String type;
  public final Uri uri;
  /** The cache key, or null to use the URI. */
  public final String customCacheKey;
  public final byte[] data;

  /**
   * Unlike ExoPlayer's, takes no stream keys and keeps null data as null.
   */
  public DownloadRequest(String id, String type, Uri uri, String customCacheKey, byte[] data) {
    this.id = id;
    this.type = type;
    this.uri = uri;
    this.customCacheKey = customCacheKey;
    this.data = data;
  }
}
