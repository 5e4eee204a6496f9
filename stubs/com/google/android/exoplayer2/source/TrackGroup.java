/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;
import java.util.Arrays;

/** A group of tracks (formats) of the same content. Equal by value. */
public final class TrackGroup {

  public final int length;

  private final Format[] formats;

  /**
   * An empty group is allowed here; ExoPlayer's TrackGroup rejects it.
   */
  public TrackGroup(Format... formats) {
    this.formats = formats;
    this.length = formats.length;
  }

  public Format getFormat(int index) {
    return formats[index];
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TrackGroup && Arrays.equals(formats, ((TrackGroup) o).formats);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(formats);
  }
}
