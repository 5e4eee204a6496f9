/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.DataSource;

/** A {@link DataSource} that reads through a {@link Cache}. The stand-in opens nothing. */
public final class CacheDataSource implements DataSource {

  public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

  public interface EventListener {}

  @Override
  public Uri getUri() {
    return null;
  }
}
