/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

  /** Returns the URI of the media (an addition of the stand-in: the player reads it). */
  Uri getUri();
}
