/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.offline;

import java.io.IOException;

public interface WritableDownloadIndex extends DownloadIndex {

  /** Adds the download, or replaces the one with the same id. */
  void putDownload(Download download) throws IOException;

  void removeDownload(String id) throws IOException;
}
