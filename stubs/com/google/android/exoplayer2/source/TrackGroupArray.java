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
    this.groups = groups.clone();
    this.length = this.groups.length;
  }

  public TrackGroup get(int index) {
    return groups[index];
  }

  /** Returns the index of {@code group}, or -1 when it is not in the array. */
  public int indexOf(TrackGroup group) {
    for (int i = 0; i < length; i++) {
      if (groups[i].equals(group)) {
        return i;
      }
    }
    return -1;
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
