package app.trackselect;

import android.content.Context;
import android.util.SparseArray;

import d.n.a.i;
import d.n.a.o;

import java.util.ArrayList;

public class TrackPagerAdapter extends o {
    public Context context;
    public final SparseArray<TrackSelectionFragment> fragments;
    public final ArrayList<Integer> titles;

    public TrackPagerAdapter(i fm, Context context, SparseArray<TrackSelectionFragment> fragments, ArrayList<Integer> titles) {
        super(fm);

        // Keeps the application context rather than the caller's, so the adapter does not hold on
        // to an activity.
        this.context = context.getApplicationContext();
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int c() {
        // The page count comes from fragments, so titles needs at least as many entries.
        return fragments.size();
    }
}
