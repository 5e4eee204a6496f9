/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.source;

import java.util.Arrays;

/** An array of {@link TrackGroup}s. Equal by value. */
public final class TrackGroupArray {

  public static final TrackGroupArray EMPTY = new TrackGroupArray();

  public final int length;

  private final TrackGroup[] groups;

  public TrackGroupArray(TrackGroup... groups) {
    this.groups = groups;
    this.length = groups.length;
  }

  public TrackGroup get(int index) {
    return groups[index];
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TrackGroupArray && Arrays.equals(groups, ((TrackGroupArray) o).groups);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(groups);
  }
}
