/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.offline;

import java.io.IOException;

public interface DownloadIndex {

  /** Returns the download with the given id, or null when there is none. */
  Download getDownload(String id) throws IOException;

  /** Returns the downloads in any of {@code states} (all downloads when none are given). */
  DownloadCursor getDownloads(int... states) throws IOException;
}
