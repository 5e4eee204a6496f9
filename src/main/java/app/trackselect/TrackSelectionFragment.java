package app.trackselect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import b.d.b.a.m1.d_2.a;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.mopub.mobileads.R;

import java.util.List;

/**
 * One tab's page. All fields must be set before the view is built, because N reads them directly
 * and iterates selectionOverrides.
 */
public final class TrackSelectionFragment extends Fragment implements TrackSelectionView.c_2 {
    public a mappedTrackInfo;
    public int rendererIndex;
    public boolean allowAdaptiveSelections;
    public boolean allowMultipleOverrides;
    public boolean showDisableOption;
    public List<DefaultTrackSelector.SelectionOverride> selectionOverrides;

    public TrackSelectionFragment() {
        this.z0(true);
    }

    @Override
    public View N(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences sharedPreferences;
        sharedPreferences = this.e().getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        View rootView = inflater.inflate(R.layout.exo_track_selection_dialog, container, false);
        TrackSelectionView trackSelectionView = rootView.findViewById(R.id.exo_track_selection_view);
        trackSelectionView.setShowDisableOption(true);
        trackSelectionView.setAllowMultipleOverrides(this.allowMultipleOverrides);
        trackSelectionView.setAllowAdaptiveSelections(this.allowAdaptiveSelections);

        // hand the renderer's tracks, its state and the current overrides to the view
        trackSelectionView.k = this.mappedTrackInfo;
        trackSelectionView.l = this.rendererIndex;
        trackSelectionView.n = this.showDisableOption;
        trackSelectionView.o = this;
        // When h is false only the first override is applied. For example, three overrides with h
        // false put just one into f.
        int maxOverrides = trackSelectionView.h ? this.selectionOverrides.size() : Math.min(this.selectionOverrides.size(), 1);
        for (int i = 0; i < maxOverrides; i++) {
            DefaultTrackSelector.SelectionOverride override = this.selectionOverrides.get(i);
            // Overrides that share the same a replace earlier ones in f.
            trackSelectionView.f.put(override.a, override);
        }
        trackSelectionView.c();
        return rootView;
    }
}
