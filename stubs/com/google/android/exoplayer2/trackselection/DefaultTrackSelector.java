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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** A track selector holding {@link Parameters}: disabled renderers and selection overrides. */
public class DefaultTrackSelector extends MappingTrackSelector {

  /** Immutable selection parameters. */
  public static final class Parameters {

    public static final Parameters DEFAULT =
        new Parameters(
            new SparseBooleanArray(), new SparseArray<Map<TrackGroupArray, SelectionOverride>>());

    private final SparseBooleanArray rendererDisabledFlags;
    private final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides;

    /** Takes ownership of the given (already copied) collections. */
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
      Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
      return overrides != null && overrides.containsKey(groups);
    }

    /** Returns the override for the groups, or null when there is none. */
    public SelectionOverride getSelectionOverride(int rendererIndex, TrackGroupArray groups) {
      Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
      return overrides != null ? overrides.get(groups) : null;
    }

    public ParametersBuilder buildUpon() {
      return new ParametersBuilder(this);
    }
  }

  /** Builds {@link Parameters}. */
  public static final class ParametersBuilder {

    private final SparseBooleanArray rendererDisabledFlags;
    private final SparseArray<Map<TrackGroupArray, SelectionOverride>> selectionOverrides;

    private ParametersBuilder(Parameters initialValues) {
      rendererDisabledFlags = copy(initialValues.rendererDisabledFlags);
      selectionOverrides = copy(initialValues.selectionOverrides);
    }

    public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
      if (disabled) {
        rendererDisabledFlags.put(rendererIndex, true);
      } else {
        rendererDisabledFlags.delete(rendererIndex);
      }
      return this;
    }

    /** Sets the override for the groups of a renderer; a null override selects no tracks. */
    public ParametersBuilder setSelectionOverride(
        int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
      Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
      if (overrides == null) {
        overrides = new HashMap<>();
        selectionOverrides.put(rendererIndex, overrides);
      }
      overrides.put(groups, override);
      return this;
    }

    public ParametersBuilder clearSelectionOverride(int rendererIndex, TrackGroupArray groups) {
      Map<TrackGroupArray, SelectionOverride> overrides = selectionOverrides.get(rendererIndex);
      if (overrides != null) {
        overrides.remove(groups);
        if (overrides.isEmpty()) {
          selectionOverrides.remove(rendererIndex);
        }
      }
      return this;
    }

    public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
      selectionOverrides.remove(rendererIndex);
      return this;
    }

    public Parameters build() {
      return new Parameters(copy(rendererDisabledFlags), copy(selectionOverrides));
    }

    private static SparseBooleanArray copy(SparseBooleanArray flags) {
      SparseBooleanArray copy = new SparseBooleanArray();
      for (int i = 0; i < flags.size(); i++) {
        copy.put(flags.keyAt(i), flags.valueAt(i));
      }
      return copy;
    }

    private static SparseArray<Map<TrackGroupArray, SelectionOverride>> copy(
        SparseArray<Map<TrackGroupArray, SelectionOverride>> overrides) {
      SparseArray<Map<TrackGroupArray, SelectionOverride>> copy = new SparseArray<>();
      for (int i = 0; i < overrides.size(); i++) {
        copy.put(overrides.keyAt(i), new HashMap<>(overrides.valueAt(i)));
      }
      return copy;
    }
  }

  /** Selects the given tracks (kept sorted) of one track group. Equal by value. */
  public static final class SelectionOverride {

    public final int groupIndex;
    public final int[] tracks;
    public final int length;

    public SelectionOverride(int groupIndex, int... tracks) {
      this.groupIndex = groupIndex;
      this.tracks = Arrays.copyOf(tracks, tracks.length);
      this.length = tracks.length;
      Arrays.sort(this.tracks);
    }

    public boolean containsTrack(int track) {
      for (int t : tracks) {
        if (t == track) {
          return true;
        }
      }
      return false;
    }

    @Override
    public boolean equals(Object o) {
      if (!(o instanceof SelectionOverride)) {
        return false;
      }
      SelectionOverride other = (SelectionOverride) o;
      return groupIndex == other.groupIndex && Arrays.equals(tracks, other.tracks);
    }

    @Override
    public int hashCode() {
      return 31 * groupIndex + Arrays.hashCode(tracks);
    }

    @Override
    public String toString() {
      return "SelectionOverride(" + groupIndex + ", " + Arrays.toString(tracks) + ")";
    }
  }

  private final AtomicReference<Parameters> parameters =
      new AtomicReference<>(Parameters.DEFAULT);

  public DefaultTrackSelector(Context context) {}

  public Parameters getParameters() {
    return parameters.get();
  }

  public void setParameters(Parameters parameters) {
    if (parameters == null) {
      throw new NullPointerException("parameters");
    }
    this.parameters.set(parameters);
  }

  public void setParameters(ParametersBuilder parametersBuilder) {
    setParameters(parametersBuilder.build());
  }

  public ParametersBuilder buildUponParameters() {
    return getParameters().buildUpon();
  }
}
