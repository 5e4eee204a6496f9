/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {

  /**
   * Arguments ignored here; the library builds with them.
   */
  public CacheDataSourceFactory(
      Cache cache,
      DataSource.Factory upstreamFactory,
      DataSource.Factory cacheReadDataSourceFactory,
      DataSink.Factory cacheWriteDataSinkFactory,
      int flags,
      CacheDataSource.EventListener eventListener,
      CacheKeyFactory cacheKeyFactory) {}

  @Override
  public CacheDataSource createDataSource() {
    return new CacheDataSource();
  }
}
