/*
 * Builds and shows a track picker with one tab for each audio, video or text renderer that has
 * track groups. newInstance reads the selector's current mapping and parameters. It creates a
 * TrackSelectionFragment for each qualifying renderer, records that renderer's type, and wires a
 * TrackOkListener that receives the parameters, mapping, dialog and selector, all before the
 * dialog is shown. onCreateView then hands those fragments and types to a TrackPagerAdapter. OK
 * runs okListener and dismisses, Cancel only dismisses, and every dismissal reaches the caller's
 * dismissListener.
 */
package app.trackselect;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import app.store.ConfigHelper;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.material.tabs.TabLayout;
import com.video.player.sax.videom3u8.R;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public final class TrackSelectionDialog extends DialogFragment {
    /**
     * Fragments keyed by renderer index; newInstance inserts them in increasing index order.
     */
    public final SparseArray<TrackSelectionFragment> trackGroups = new SparseArray<>();
    /**
     * Renderer type of each tab, appended in the same loop as trackGroups, so entry n here
     * describes trackGroups.valueAt(n).
     */
    public final ArrayList<Integer> trackGroupIds = new ArrayList<>();
    public ConfigHelper selectionHelper;
    public int titleResId;
    public DialogInterface.OnClickListener okListener;
    public DialogInterface.OnDismissListener dismissListener;
    public Context activity;

    /**
     * Retaining the instance keeps the fields set by newInstance across configuration changes,
     * since none of them are written to a Bundle.
     */
    public TrackSelectionDialog() {
        this.setRetainInstance(true);
    }

    public static TrackSelectionDialog newInstance(DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener) {
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        // Throws NullPointerException when the selector has no mapping yet; hasSelectableTracks
        // returns false in that case and can be checked first.
        Objects.requireNonNull(mappedTrackInfo);
        TrackSelectionDialog trackSelectionDialog = new TrackSelectionDialog();
        DefaultTrackSelector.Parameters trackSelectionParameters = trackSelector.getParameters();
        TrackOkListener okListener = new TrackOkListener(trackSelectionParameters, mappedTrackInfo, trackSelectionDialog, trackSelector);
        trackSelectionDialog.titleResId = R.string.track_selection_title;
        trackSelectionDialog.okListener = okListener;
        trackSelectionDialog.dismissListener = onDismissListener;

        // Example: renderers 0 video, 1 audio, 2 text and 3 of another type give keys 0, 1, 2 in
        // trackGroups and types [video, audio, text] in trackGroupIds; renderer 3 gets no tab, and
        // neither does any renderer with no track groups.
        for(int i = 0; i < mappedTrackInfo.getRendererCount(); ++i) {
            if (isSupportedGroup(mappedTrackInfo, i)) {
                int rendererIndex = i;
                // The renderer type that isSupportedGroup tests is stored here as this tab's value in
                // trackGroupIds.
                int trackGroupId = mappedTrackInfo.getRendererType(i);
                TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(i);
                TrackSelectionFragment trackSelectionFragment = new TrackSelectionFragment();
                // Carries the renderer's current disabled flag; the fragment passes it to
                // TrackSelectionView.init as that renderer's state and later overwrites it with
                // the user's choice.
                boolean showDisableOption = trackSelectionParameters.getRendererDisabled(i);
                // The override is looked up for this renderer's full TrackGroupArray; the fragment
                // gets a list of at most one, and an empty list rather than null when there is
                // none.
                DefaultTrackSelector.SelectionOverride override = trackSelectionParameters.getSelectionOverride(i, trackGroups);
                trackSelectionFragment.mappedTrackInfo = mappedTrackInfo;
                trackSelectionFragment.rendererIndex = rendererIndex;
                trackSelectionFragment.showDisableOption = showDisableOption;
                trackSelectionFragment.selectionOverrides = override != null ? Collections.singletonList(override) : Collections.emptyList();
                // Adaptive selections are allowed, but each tab holds at most one override at a
                // time.
                trackSelectionFragment.allowAdaptiveSelections = true;
                trackSelectionFragment.allowMultipleOverrides = false;
                trackSelectionDialog.trackGroups.put(rendererIndex, trackSelectionFragment);
                trackSelectionDialog.trackGroupIds.add(trackGroupId);
            }
        }

        return trackSelectionDialog;
    }

    public static boolean isSupportedGroup(MappedTrackInfo mappedTrackInfo, int groupIndex) {
        // A renderer with no track groups gets no tab. Otherwise only audio, video and text
        // qualify.
        if (mappedTrackInfo.getTrackGroups(groupIndex).length == 0) {
            return false;
        } else {
            int trackType = mappedTrackInfo.getRendererType(groupIndex);
            return trackType == C.TRACK_TYPE_AUDIO || trackType == C.TRACK_TYPE_VIDEO || trackType == C.TRACK_TYPE_TEXT;
        }
    }

    /**
     * Uses the same filter as newInstance, so true means the dialog would get at least one tab; a
     * null mapping gives false instead of throwing.
     */
    public static boolean hasSelectableTracks(DefaultTrackSelector trackSelector) {
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            for(int i = 0; i < mappedTrackInfo.getRendererCount(); ++i) {
                if (isSupportedGroup(mappedTrackInfo, i)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built on the hosting activity with the dialog theme overlay; the title comes from
        // titleResId, which newInstance sets.
        AppCompatDialog trackD = new AppCompatDialog(this.getActivity(), R.style.TrackSelectionDialogThemeOverlay);
        Window window = trackD.getWindow();
        // Clearing FLAG_DIM_BEHIND leaves the content behind the dialog undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        trackD.setTitle(this.titleResId);
        return trackD;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = this.getActivity();
        SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (sp.getBoolean("night_mode", true)) {
            this.getActivity().setTheme(R.style.PlayerThemeCustom);
        }
        else {
            this.getActivity().setTheme(R.style.PlayerThemeCustom);
        }


        View view = inflater.inflate(R.layout.track_selection_dialog, container, false);
        FragmentActivity fragmentActivity = this.getActivity();
        this.activity = fragmentActivity;
        // activity and selectionHelper are filled here, on each view creation, not in newInstance.
        this.selectionHelper = new ConfigHelper(fragmentActivity);

        SharedPreferences prefs = ConfigHelper.prefs;
        boolean fullScreen;
        if(prefs != null) {
            fullScreen = prefs.getBoolean("Screen", false);
        } else {
            fullScreen = false;
        }

        // If the "Screen" preference is absent or prefs was never set, nothing changes. When it is
        // true, full screen is set on the hosting activity's window, not on the dialog's window.
        if(fullScreen) {
            FragmentActivity activity = this.getActivity();
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        TabLayout tabLayout = view.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = view.findViewById(R.id.track_selection_dialog_view_pager);
        Button cancelButton = view.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = view.findViewById(R.id.track_selection_dialog_ok_button);
        // The child fragment manager is used because the page fragments live inside this dialog
        // fragment; requireContext throws if the fragment is not attached.
        TrackPagerAdapter adapter = new TrackPagerAdapter(this.getChildFragmentManager(),
                this.requireContext(),
                this.trackGroups,
                this.trackGroupIds);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The tab strip shows only with two or more tabs; with a single tab, for example audio
        // only, its page shows alone.
        tabLayout.setVisibility(this.trackGroups.size() <= 1 ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                TrackSelectionDialog.this.dismiss();
            }
        });
        okButton.setOnClickListener(new OkClickListener(this));

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // dismissListener must be non-null, which newInstance ensures only if the caller passes
        // one; it runs after super.onDismiss for OK, Cancel and any other dismissal.
        this.dismissListener.onDismiss(dialogInterface);
    }
}
