/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.offline;

/** The default {@link DownloaderFactory}. */
public class DefaultDownloaderFactory implements DownloaderFactory {

  private final DownloaderConstructorHelper downloaderConstructorHelper;

  public DefaultDownloaderFactory(DownloaderConstructorHelper downloaderConstructorHelper) {
    this.downloaderConstructorHelper = downloaderConstructorHelper;
  }
}
