/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2;

/** Playback speed. */
public final class PlaybackParameters {

  public final float speed;

  /** @param speed the playback speed; must be greater than zero. */
  public PlaybackParameters(float speed) {
    if (!(speed > 0f)) {
      throw new IllegalArgumentException("speed must be > 0: " + speed);
    }
    this.speed = speed;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PlaybackParameters && ((PlaybackParameters) o).speed == speed;
  }

  @Override
  public int hashCode() {
    return Float.floatToIntBits(speed);
  }
}
