/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2;

public final class C {

  public static final int TRACK_TYPE_AUDIO = 1;
  public static final int TRACK_TYPE_VIDEO = 2;
  public static final int TRACK_TYPE_TEXT = 3;
  public static final int TRACK_TYPE_METADATA = 4;

  public static final long TIME_UNSET = Long.MIN_VALUE + 1;

  private C() {}
}
