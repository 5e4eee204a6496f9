/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;

/** A track selector that knows how the media's track groups map onto the player's renderers. */
public abstract class MappingTrackSelector {

  /** The track groups given to each renderer. */
  public static final class MappedTrackInfo {

    private final int[] rendererTypes;
    private final TrackGroupArray[] rendererTrackGroups;

    public MappedTrackInfo(int[] rendererTypes, TrackGroupArray[] rendererTrackGroups) {
      this.rendererTypes = rendererTypes;
      this.rendererTrackGroups = rendererTrackGroups;
    }

    public int getRendererCount() {
      return rendererTypes.length;
    }

    public int getRendererType(int rendererIndex) {
      return rendererTypes[rendererIndex];
    }

    public TrackGroupArray getTrackGroups(int rendererIndex) {
      return rendererTrackGroups[rendererIndex];
    }
  }

  private MappedTrackInfo currentMappedTrackInfo;

  /** Returns the mapping of the prepared media, or null before the player is prepared. */
  public final MappedTrackInfo getCurrentMappedTrackInfo() {
    return currentMappedTrackInfo;
  }

  /** Called by the player when it has mapped the media's tracks. */
  public final void setCurrentMappedTrackInfo(MappedTrackInfo mappedTrackInfo) {
    this.currentMappedTrackInfo = mappedTrackInfo;
  }
}
