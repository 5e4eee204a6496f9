/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.upstream;

/** Creates HTTP data sources that send the given user agent. */
public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

  private final String userAgent;

  public DefaultHttpDataSourceFactory(String userAgent) {
    this.userAgent = userAgent;
  }

  public String getUserAgent() {
    return userAgent;
  }

  /** Returns an HTTP data source that has nothing open (the stand-in does no I/O). */
  @Override
  public HttpDataSource createDataSource() {
    return () -> null;
  }
}
