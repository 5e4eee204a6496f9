/*
 * Pages a track selection dialog's per-renderer fragments in a ViewPager and labels each tab from
 * the renderer type stored at the same position in titles. The fragments and titles must line up
 * by position, with one title for each fragment.
 */
package app.trackselect;

import android.content.Context;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.exoplayer2.C;
import com.video.player.sax.videom3u8.R;

import java.util.ArrayList;

public class TrackPagerAdapter extends FragmentPagerAdapter {
    public Context context;
    public final SparseArray<TrackSelectionFragment> fragments;
    public final ArrayList<Integer> titles;

    public TrackPagerAdapter(FragmentManager fm, Context context, SparseArray<TrackSelectionFragment> fragments, ArrayList<Integer> titles) {
        super(fm);

        // Keeps the application context so the adapter holds no reference to the hosting activity.
        this.context = context.getApplicationContext();
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // valueAt walks the SparseArray in ascending key order, not by key, so position 0 is the
        // fragment with the lowest renderer index.
        return fragments.valueAt(position);
    }

    /** Titles hold each tab's renderer type: audio, video or text. */
    @Override
    public CharSequence getPageTitle(int position) {
        switch (titles.get(position)) {
            case C.TRACK_TYPE_AUDIO:
                return context.getString(R.string.track_type_audio);
            case C.TRACK_TYPE_VIDEO:
                return context.getString(R.string.track_type_video);
            // Text and any other renderer type both fall through to the text label.
            default:
                return context.getString(R.string.track_type_text);
        }
    }
}
