/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A vertical list of rows for choosing the tracks of one renderer: "Disabled" (when shown),
 * "Default" (no override) and one row per track of the renderer's track groups.
 */
public class TrackSelectionView extends LinearLayout {

  /** Receives the selection after each change made by the user. */
  public interface TrackSelectionListener {
    void onTrackSelectionChanged(boolean isDisabled, List<SelectionOverride> overrides);
  }

  private final int backgroundResId;
  private final int singleCheckMarkResId;
  private final int multipleCheckMarkResId;
  /** Overrides by group index, in the order they were made. */
  private final Map<Integer, SelectionOverride> overrides = new LinkedHashMap<>();

  private boolean showDisableOption;
  private boolean allowAdaptiveSelections;
  private boolean allowMultipleOverrides;

  private TrackGroupArray trackGroups;
  private boolean isDisabled;
  private TrackSelectionListener listener;

  private CheckedTextView disabledView;
  private CheckedTextView defaultView;
  private CheckedTextView[][] trackViews;

  public TrackSelectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    backgroundResId = resolveResource(context, android.R.attr.selectableItemBackground);
    singleCheckMarkResId = resolveResource(context, android.R.attr.listChoiceIndicatorSingle);
    multipleCheckMarkResId = resolveResource(context, android.R.attr.listChoiceIndicatorMultiple);
  }

  /**
   * This setter and the two below only take effect at the next init here, while the public view
   * updates its rows at once.
   */
  public void setShowDisableOption(boolean showDisableOption) {
    this.showDisableOption = showDisableOption;
  }

  public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
    this.allowAdaptiveSelections = allowAdaptiveSelections;
  }

  public void setAllowMultipleOverrides(boolean allowMultipleOverrides) {
    this.allowMultipleOverrides = allowMultipleOverrides;
  }

  /** Shows the tracks of renderer {@code rendererIndex} with the given selection. */
  public void init(
      MappedTrackInfo mappedTrackInfo,
      int rendererIndex,
      boolean isDisabled,
      List<SelectionOverride> overrides,
      TrackSelectionListener listener) {
    // Unlike the public view, init neither clears earlier overrides nor removes rows from an
    // earlier call, so a second call adds to both.
    this.trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
    this.isDisabled = isDisabled;
    this.listener = listener;
    for (SelectionOverride override : overrides) {
      this.overrides.put(override.groupIndex, override);
    }
    if (showDisableOption) {
      disabledView = addRow("Disabled", singleCheckMarkResId);
      disabledView.setOnClickListener(v -> onDisabledClicked());
    }
    defaultView = addRow("Default", singleCheckMarkResId);
    defaultView.setOnClickListener(v -> onDefaultClicked());

    int rendererType = mappedTrackInfo.getRendererType(rendererIndex);
    // The public view picks the check mark per group and allows adaptive selection only where the
    // renderer supports it; here only the two flags are read.
    int checkMark =
        allowMultipleOverrides || allowAdaptiveSelections
            ? multipleCheckMarkResId
            : singleCheckMarkResId;
    int trackNumber = 0;
    trackViews = new CheckedTextView[trackGroups.length][];
    for (int g = 0; g < trackGroups.length; g++) {
      int groupLength = trackGroups.get(g).length;
      trackViews[g] = new CheckedTextView[groupLength];
      for (int t = 0; t < groupLength; t++) {
        trackNumber++;
        Format format = trackGroups.get(g).getFormat(t);
        CheckedTextView row = addRow(buildLabel(format, rendererType, trackNumber), checkMark);
        int groupIndex = g;
        int trackIndex = t;
        row.setOnClickListener(v -> onTrackClicked(groupIndex, trackIndex));
        trackViews[g][t] = row;
      }
    }
    updateCheckedStates();
  }

  private CheckedTextView addRow(CharSequence text, int checkMarkResId) {
    CheckedTextView row = new CheckedTextView(getContext());
    row.setText(text);
    row.setCheckMarkDrawable(checkMarkResId);
    row.setBackgroundResource(backgroundResId);
    float density = getResources().getDisplayMetrics().density;
    int horizontal = (int) (16 * density);
    int vertical = (int) (8 * density);
    row.setPadding(horizontal, vertical, horizontal, vertical);
    row.setMinHeight((int) (48 * density));
    row.setGravity(Gravity.CENTER_VERTICAL);
    row.setFocusable(true);
    addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    return row;
  }

  private void updateCheckedStates() {
    if (disabledView != null) {
      disabledView.setChecked(isDisabled);
    }
    defaultView.setChecked(!isDisabled && overrides.isEmpty());
    for (int g = 0; g < trackViews.length; g++) {
      SelectionOverride override = overrides.get(g);
      for (int t = 0; t < trackViews[g].length; t++) {
        trackViews[g][t].setChecked(!isDisabled && override != null && override.containsTrack(t));
      }
    }
  }

  private void onDisabledClicked() {
    isDisabled = true;
    overrides.clear();
    selectionChanged();
  }

  private void onDefaultClicked() {
    isDisabled = false;
    overrides.clear();
    selectionChanged();
  }

  private void onTrackClicked(int groupIndex, int trackIndex) {
    isDisabled = false;
    SelectionOverride current = overrides.get(groupIndex);
    if (current != null && current.containsTrack(trackIndex)) {
      // Here a click on a selected track deselects it even with single check marks; the public
      // view ignores such a click unless the row shows a check box.
      if (current.length == 1) {
        overrides.remove(groupIndex);
      } else {
        overrides.put(groupIndex, new SelectionOverride(groupIndex, without(current, trackIndex)));
      }
    } else if (current != null
        && allowAdaptiveSelections
        && trackGroups.get(groupIndex).length > 1) {
      int[] tracks = Arrays.copyOf(current.tracks, current.length + 1);
      tracks[current.length] = trackIndex;
      overrides.put(groupIndex, new SelectionOverride(groupIndex, tracks));
    } else {
      if (!allowMultipleOverrides) {
        overrides.clear();
      }
      overrides.put(groupIndex, new SelectionOverride(groupIndex, trackIndex));
    }
    selectionChanged();
  }

  private void selectionChanged() {
    updateCheckedStates();
    listener.onTrackSelectionChanged(isDisabled, new ArrayList<>(overrides.values()));
  }

  private static int[] without(SelectionOverride override, int track) {
    int[] tracks = new int[override.length - 1];
    int i = 0;
    for (int t : override.tracks) {
      if (t != track) {
        tracks[i++] = t;
      }
    }
    return tracks;
  }

  /**
   * These labels differ from the public view's default track names, which add bitrate and name
   * channel layouts such as stereo, and show no sample rate.
   */
  private static String buildLabel(Format format, int rendererType, int trackNumber) {
    List<String> parts = new ArrayList<>();
    String language = languageName(format.language);
    if (rendererType == C.TRACK_TYPE_VIDEO) {
      if (format.width > 0 && format.height > 0) {
        parts.add(format.width + " \u00D7 " + format.height);
      }
    } else if (rendererType == C.TRACK_TYPE_AUDIO) {
      if (language != null) {
        parts.add(language);
      }
      if (format.channelCount > 0) {
        parts.add(format.channelCount + "ch");
      }
      if (format.sampleRate > 0) {
        parts.add(
            format.sampleRate % 1000 == 0
                ? (format.sampleRate / 1000) + " kHz"
                : String.format(Locale.US, "%.1f kHz", format.sampleRate / 1000f));
      }
    } else if (language != null) {
      parts.add(language);
    }
    return parts.isEmpty() ? "Track " + trackNumber : TextUtils.join(", ", parts);
  }

  private static String languageName(String language) {
    if (language == null || language.isEmpty() || "und".equals(language)) {
      return null;
    }
    String name = Locale.forLanguageTag(language).getDisplayName();
    return name.isEmpty() ? language : name;
  }

  private static int resolveResource(Context context, int attr) {
    TypedValue value = new TypedValue();
    return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
  }
}
