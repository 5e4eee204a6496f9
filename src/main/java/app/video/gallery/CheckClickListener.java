/*
 * Toggles one video's selection when its checkbox is tapped. Each bind makes a new listener
 * holding the adapter, the item's position and its holder. On a tap it flips the holder checkbox's
 * selected state and swaps in a new MediaItem built from the new flag and the old item's path.
 */
package app.video.gallery;

import android.view.View;
import android.widget.CheckBox;

import app.fragment.LocalVideoFragment;
import app.store.MediaItem;

public class CheckClickListener implements View.OnClickListener {

    public final VideoGridAdapter adapter;
    public final int position;
    public final VideoGridAdapter.VideoViewHolder holder;

    public CheckClickListener(VideoGridAdapter adapter, int position, VideoGridAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        CheckBox chkSelected = (CheckBox) v;
        // The old item is read before the swap so that its path can be copied into the
        // replacement.
        MediaItem mediaItem = LocalVideoFragment.imageFolders.get(adapter.folderIndex).mediaItems.get(position);
        if (holder.checkBox.isSelected()) {
            holder.checkBox.setSelected(false);
            LocalVideoFragment.imageFolders.get(adapter.folderIndex).mediaItems.set(position, new MediaItem(false, mediaItem.path));
            // The adapter's constructor takes items from this same static folder list, so while
            // that list is unchanged both writes land on one entry.
            adapter.items.get(adapter.folderIndex).mediaItems.set(position, new MediaItem(false, mediaItem.path));
        } else {
            holder.checkBox.setSelected(true);
            LocalVideoFragment.imageFolders.get(adapter.folderIndex).mediaItems.set(position, new MediaItem(true, mediaItem.path));
            adapter.items.get(adapter.folderIndex).mediaItems.set(position, new MediaItem(true, mediaItem.path));
        }
    }
}
