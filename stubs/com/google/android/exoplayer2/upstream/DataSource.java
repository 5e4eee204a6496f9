/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/** A source of data. The stand-in reads no data through it (the player uses MediaExtractor). */
public interface DataSource {

  /** Returns the URI being read, or null when none is open (always, in the stand-in). */
  Uri getUri();

  interface Factory {
    DataSource createDataSource();
  }
}
