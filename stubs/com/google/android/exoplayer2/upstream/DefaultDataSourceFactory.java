/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Creates data sources for local and remote URIs; the remote ones come from a base factory. */
public final class DefaultDataSourceFactory implements DataSource.Factory {

  private final DataSource.Factory baseDataSourceFactory;

  public DefaultDataSourceFactory(Context context, DataSource.Factory baseDataSourceFactory) {
    if (baseDataSourceFactory == null) {
      throw new NullPointerException("baseDataSourceFactory");
    }
    this.baseDataSourceFactory = baseDataSourceFactory;
  }

  /** Returns a data source that has nothing open (the stand-in does no I/O). */
  @Override
  public DataSource createDataSource() {
    return () -> null;
  }
}
