/*
 * Removes a recent video on long press: the entry leaves both the list and the store, the list is
 * redrawn, and the recent section is hidden once nothing is left. Returning true consumes the
 * press so no normal click follows.
 */
package app.video.gallery;

import android.view.View;

import com.video.player.sax.videom3u8.model.Model_images;

import app.fragment.LocalVideoFragment;

public class RecentLongClickListener implements View.OnLongClickListener {
    private final RecentAdapter adapter;
    private final int position;
    private final Model_images image;

    public RecentLongClickListener(RecentAdapter adapter, int position, Model_images image) {
        this.adapter = adapter;
        this.position = position;
        this.image = image;
    }

    @Override
    public boolean onLongClick(View view) {
        // The position was captured at bind time; notifyDataSetChanged then rebinds the rows so
        // the remaining ones get fresh positions.
        adapter.items.remove(position);
        // Uses the helper the adapter created on its most recent bind.
        adapter.localStore.deleteChannel(image.path);
        adapter.notifyDataSetChanged();
        if (adapter.items.size() == 0) {
            LocalVideoFragment.recentContainer.setVisibility(View.GONE);
        }
        return true;
    }
}
