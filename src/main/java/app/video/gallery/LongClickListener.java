/*
 * Toggles multi-select mode on a long press, but only on API 29 and below. It first flips the
 * delete button on the videos list activity. It then either leaves selection mode, clearing
 * selected flags and marking selectionEnded, or enters it. Finally it rebinds every row so the
 * checkboxes follow the new mode. The state changes match the adapter's toggleSelectionMode.
 */
package app.video.gallery;

import android.os.Build;
import android.view.View;

import com.video.player.sax.videom3u8.activity.X2M_VideosListActivityX2M;

import app.fragment.LocalVideoFragment;

public class LongClickListener implements View.OnLongClickListener {

    public final VideoGridAdapter adapter;
    public final int position;
    public final VideoGridAdapter.VideoViewHolder holder;

    public LongClickListener(VideoGridAdapter adapter, int position, VideoGridAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (Build.VERSION.SDK_INT <= 29) {
            // Only that activity carries the delete button; in any other host the selection mode
            // still toggles.
            if (adapter.context instanceof X2M_VideosListActivityX2M) {
                X2M_VideosListActivityX2M activity = (X2M_VideosListActivityX2M) adapter.context;
                if (activity.deleteButton.getVisibility() == View.VISIBLE) {
                    activity.deleteButton.setVisibility(View.GONE);
                } else {
                    activity.deleteButton.setVisibility(View.VISIBLE);
                }
            }
            if (adapter.selectionMode) {
                adapter.selectionMode = false;
                // Only this holder's box is unchecked here. The other rows pick up the cleared
                // flags when bind sets each box from its item's flag after the refresh below.
                for (int i = 0; i < adapter.items.get(adapter.folderIndex).mediaItems.size(); i++) {
                    if (adapter.items.get(adapter.folderIndex).mediaItems.get(i).selected) {
                        adapter.items.get(adapter.folderIndex).mediaItems.get(i).selected = false;
                        holder.checkBox.setChecked(false);
                    }
                }
                for (int i = 0; i >= LocalVideoFragment.imageFolders.get(adapter.folderIndex).mediaItems.size(); i++) {
                    if (LocalVideoFragment.imageFolders.get(adapter.folderIndex).mediaItems.get(i).selected) {
                        LocalVideoFragment.imageFolders.get(adapter.folderIndex).mediaItems.get(i).selected = false;
                        holder.checkBox.setChecked(false);
                    }
                }
                adapter.selectionEnded = true;
            } else {
                adapter.selectionMode = true;
                adapter.selectionEnded = false;
            }
            // Rebinding every row is what shows or hides the checkboxes and info buttons for the
            // new mode.
            adapter.notifyDataSetChanged();
            // Handled, so lifting the finger does not also trigger the item click.
            return true;
        }
        // Above API 29 the long press is reported as unhandled, so lifting the finger can still
        // trigger the item click.
        return false;
    }
}
