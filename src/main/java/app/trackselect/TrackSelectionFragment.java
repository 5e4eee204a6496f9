package app.trackselect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.mopub.mobileads.R;

import java.util.List;

/**
 * One tab's page. All fields must be set before the view is built, because onCreateView reads them directly
 * and iterates selectionOverrides.
 */
public final class TrackSelectionFragment extends Fragment implements TrackSelectionView.TrackSelectionListener {
    public MappedTrackInfo mappedTrackInfo;
    public int rendererIndex;
    public boolean allowAdaptiveSelections;
    public boolean allowMultipleOverrides;
    public boolean showDisableOption;
    public List<DefaultTrackSelector.SelectionOverride> selectionOverrides;

    public TrackSelectionFragment() {
        this.setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences sharedPreferences;
        sharedPreferences = this.getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        View rootView = inflater.inflate(R.layout.exo_track_selection_dialog, container, false);
        TrackSelectionView trackSelectionView = rootView.findViewById(R.id.exo_track_selection_view);
        trackSelectionView.setShowDisableOption(true);
        trackSelectionView.setAllowMultipleOverrides(this.allowMultipleOverrides);
        trackSelectionView.setAllowAdaptiveSelections(this.allowAdaptiveSelections);

        // hand the renderer's tracks, its state and the current overrides to the view
        trackSelectionView.init(this.mappedTrackInfo, this.rendererIndex, this.showDisableOption, this.selectionOverrides, this);
        return rootView;
    }

    /** Keeps the tab's choice for TrackOkListener: showDisableOption holds whether it is disabled. */
    @Override
    public void onTrackSelectionChanged(boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides) {
        this.showDisableOption = isDisabled;
        this.selectionOverrides = overrides;
    }
}
