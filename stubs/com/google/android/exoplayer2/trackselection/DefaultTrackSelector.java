/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.trackselection;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import com.google.android.exoplayer2.source.TrackGroupArray;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A track selector holding {@link Parameters}: disabled renderers and selection overrides. */
public class DefaultTrackSelector extends MappingTrackSelector {

  /** Immutable selection parameters. */
  public static final class Parameters {

    public static final Parameters DEFAULT =
        new Parameters(
            new SparseBooleanArray(), new SparseArray<Map<TrackGroupArray, SelectionOverride>>());

    private final SparseBooleanArray rendererDisabledFlags;
    private final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides;

    private Parameters(
        SparseBooleanArray rendererDisabledFlags,
        SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides) {
      this.rendererDisabledFlags = rendererDisabledFlags;
      this.selectionOverrides = selectionOverrides;
    }

    public boolean getRendererDisabled(int rendererIndex) {
      return rendererDisabledFlags.get(rendererIndex);
    }

    /** Returns whether an override is set (it may be null, meaning no tracks) for the groups. */
    public boolean hasSelectionOverride(int rendererIndex, TrackGroupArray groups) {
      return selectionOverrides.get(rendererIndex, Collections.emptyMap()).containsKey(groups);
    }

    /** Returns the override for the groups, or null when there is none. */
    public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
      return selectionOverrides.get(rendererIndex, Collections.emptyMap()).get(groups);
    }

    public ParametersBuilder buildUpon() {
      return new ParametersBuilder(this);
    }
  }

  /** Builds {@link Parameters}; the parameters it starts from are left unchanged. */
  public static final class ParametersBuilder {

    private final SparseBooleanArray rendererDisabledFlags;
    private final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides;

    private ParametersBuilder(Parameters initialValues) {
      rendererDisabledFlags = initialValues.rendererDisabledFlags.clone();
      selectionOverrides = initialValues.selectionOverrides.clone();
    }

    public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
      rendererDisabledFlags.put(rendererIndex, disabled);
      return this;
    }

    /** Sets the override for the groups of a renderer; a null override selects no tracks. */
    public ParametersBuilder setSelectionOverride(
        int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
      Map<TrackGroupArray, SelectionOverride> overrides =
          new HashMap<>(selectionOverrides.get(rendererIndex, Collections.emptyMap()));
      overrides.put(groups, override);
      selectionOverrides.put(rendererIndex, overrides);
      return this;
    }

    public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
      selectionOverrides.remove(rendererIndex);
      return this;
    }

    public Parameters build() {
      return new Parameters(rendererDisabledFlags, selectionOverrides);
    }
  }

  /** Selects the given tracks (kept sorted) of one track group. Equal by value. */
  public static final class SelectionOverride {

    public final int groupIndex;
    public final int[] tracks;
    public final int length;

    public SelectionOverride(int groupIndex, int... tracks) {
      this.groupIndex = groupIndex;
      // The caller's array is kept and sorted in place; the library's override sorts a copy.
      this.tracks = tracks;
      this.length = tracks.length;
      Arrays.sort(tracks);
    }

    public boolean containsTrack(int track) {
      return Arrays.binarySearch(tracks, track) >= 0;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof SelectionOverride
          && groupIndex == ((SelectionOverride) o).groupIndex
          && Arrays.equals(tracks, ((SelectionOverride) o).tracks);
    }

    @Override
    public int hashCode() {
      return 31 * groupIndex + Arrays.hashCode(tracks);
    }
  }

  private Parameters parameters = Parameters.DEFAULT;

  /**
   * The context is ignored; the library derives default parameters from it.
   */
  public DefaultTrackSelector(Context context) {}

  public Parameters getParameters() {
    return parameters;
  }

  /**
   * Only stores them; the library's selector also rejects null and re-selects tracks when they
   * change.
   */
  public void setParameters(Parameters parameters) {
    this.parameters = parameters;
  }

  public void setParameters(ParametersBuilder parametersBuilder) {
    setParameters(parametersBuilder.build());
  }

  public ParametersBuilder buildUponParameters() {
    return getParameters().buildUpon();
  }
}
