/*
 * Turns the track dialog's per-renderer tabs into new selector parameters when OK is pressed. It
 * starts from the parameters held since construction, rebuilds every renderer's entry in turn, and
 * hands the finished builder to the selector in one call.
 */
package app.trackselect;

import android.content.DialogInterface;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;

import java.util.List;

/**
 * OK of the track dialog: applies each tab's disabled flag and override to the selector's
 * parameters. Renderers without a tab are enabled and lose their overrides.
 */
public final class TrackOkListener implements DialogInterface.OnClickListener {
    public final DefaultTrackSelector.Parameters parameters;
    public final MappedTrackInfo mappedTrackInfo;
    public final TrackSelectionDialog dialog;
    public final DefaultTrackSelector trackSelector;

    public TrackOkListener(DefaultTrackSelector.Parameters parameters, MappedTrackInfo mappedTrackInfo, TrackSelectionDialog dialog, DefaultTrackSelector trackSelector) {
        this.parameters = parameters;
        this.mappedTrackInfo = mappedTrackInfo;
        this.dialog = dialog;
        this.trackSelector = trackSelector;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // buildUpon starts from the stored snapshot, so any setting not rewritten below keeps its
        // value from when the listener was made, not the selector's current value.
        DefaultTrackSelector.ParametersBuilder builder = parameters.buildUpon();
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            // trackGroups is looked up by renderer index, and a null entry stands for a renderer
            // that has no tab.
            TrackSelectionFragment tab = dialog.trackGroups.get(i);
            // Overrides are cleared before a new one is set, so after this pass each renderer
            // holds at most one override.
            builder.clearSelectionOverrides(i).setRendererDisabled(i, tab != null && tab.showDisableOption);
            List<DefaultTrackSelector.SelectionOverride> overrides = tab == null ? null : tab.selectionOverrides;
            // Only the first override of a tab is applied. A null or empty list leaves the
            // renderer with no override.
            if (overrides != null && !overrides.isEmpty()) {
                builder.setSelectionOverride(i, mappedTrackInfo.getTrackGroups(i), overrides.get(0));
            }
        }
        // The selector receives the built parameters only here, after every renderer index from 0
        // to getRendererCount() - 1 has been handled.
        trackSelector.setParameters(builder);
    }
}
