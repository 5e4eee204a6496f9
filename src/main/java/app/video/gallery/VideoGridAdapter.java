/*
 * Backs a RecyclerView that shows the videos of one folder, picked by folderIndex from the
 * fragment's static folder list. Videos appear as a grid, or as a list when the layout manager has
 * one column. Each bind fills the row's title, highlight color, duration, thumbnail and checkbox,
 * then attaches fresh click, more-menu, checkbox and long-press listeners holding the adapter, the
 * position and the holder. selectionMode and selectionEnded are shared with those listeners.
 * filePath, fileName, title, width, height and bitrate are scratch fields overwritten both by each
 * bind and by the info menu.
 */
package app.video.gallery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.model.Model_images;

import app.fragment.LocalVideoFragment;
import app.store.ConfigHelper;
import app.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoGridAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * folderIndex must index a folder in items. height and width hold the last resolution read by
     * the info menu.
     */
    public int folderIndex, height, width;
    public List<Model_images> items;
    /**
     * Milliseconds parsed in the most recent bind.
     */
    public long duration;
    public String filePath, fileName, title, bitrate;
    public GridLayoutManager layoutManager;

    /**
     * While this is true, each bound row shows its checkbox and hides its info button.
     */
    public boolean selectionMode = false;
    // set when selection mode ends so bound checkboxes get cleared
    public boolean selectionEnded=false;

    public ConfigHelper settings;

    public Dialog infoDialog;

    /**
     * Flips selection mode the same way a long press does, then rebinds every row so checkbox and
     * info button visibility follow.
     */
    public void toggleSelectionMode() {
        if(selectionMode){
            selectionMode=false;
            selectionEnded=true;
        }else {
            selectionMode = true;
            selectionEnded=false;
        }
        notifyDataSetChanged();
    }
    public VideoGridAdapter(Context context, int position, GridLayoutManager layoutManager, ArrayList<Model_images> list) {
        this.context = context;
        this.folderIndex = position;
        this.layoutManager = layoutManager;
        // items holds the same list object as the static field does at this moment, so changes
        // made through either are seen by both.
        this.items = LocalVideoFragment.imageFolders;

        this.settings = new ConfigHelper(context);
    }

    @Override
    public int getItemCount() {
        // The row count is the chosen folder's item count, read fresh on each call, so a removal
        // shows after a notify.
        return items.get(folderIndex).mediaItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        int spanCount = layoutManager.getSpanCount();
        // Saves the current span count through the settings helper on every view-type lookup.
        settings.setLayout(spanCount);
        // a single column uses the list item layout
        if (spanCount == 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VideoViewHolder viewHolder = (VideoViewHolder) holder;
        // String.valueOf of a File gives its path string; fileName and title are then cut from it.
        filePath = String.valueOf(new File(items.get(folderIndex).mediaItems.get(position).path));

        fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        // The title is the name without its last extension; a name with no "." is kept whole.
        title = fileName.replaceFirst("\\.[^.]*$", "");

        File file = new File(items.get(folderIndex).mediaItems.get(position).path);
        // The title is written only for a file that still exists on disk.
        boolean exists = file.getAbsoluteFile().exists();
        if (exists) {
            viewHolder.titleText.setText(title);
            viewHolder.titleText.setSelected(true);
        }

        // The row whose path equals BaseActivity.currentItem is drawn white at night and blue by
        // day; other rows get the theme's title colors. Night mode defaults to on.
        if (BaseActivity.currentItem.equals(filePath)) {
            SharedPreferences config=context.getSharedPreferences("setting",Context.MODE_PRIVATE);
            SharedPreferences.Editor configEditor= config.edit();
            Boolean nightMode=config.getBoolean("night_mode", true);
            if (nightMode) {
                viewHolder.titleText.setTextColor(Color.WHITE);
            } else {
                viewHolder.titleText.setTextColor(Color.BLUE);
            }
        } else {
            SharedPreferences config=context.getSharedPreferences("setting",Context.MODE_PRIVATE);
            SharedPreferences.Editor configEditor= config.edit();
            Boolean nightMode=config.getBoolean("night_mode", true);
            if (nightMode) {
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.Titele_AA_Night));
            } else {
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.Titele_AA_Light));
            }

        }


        if (selectionMode) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            if(selectionEnded){
                viewHolder.checkBox.setChecked(false);
            }

        } else {
            // Outside selection mode the box is removed from the layout, but its checked state is
            // still set below from the item.
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // The box follows the item's selected flag, so a recycled holder keeps no earlier state.
        viewHolder.checkBox.setChecked(items.get(folderIndex).mediaItems.get(position).selected);

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, Uri.fromFile(new File(items.get(folderIndex).mediaItems.get(position).path)));
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // For example, 3,725,000 ms gives 1:02:05 and 65,000 ms gives 1:05. Minutes are
            // zero-padded only when hours are shown. If this step fails, the duration is blank.
            retriever.release();
            duration = Long.parseLong(time);
            // Tracing 3,725,000 ms gives 3,725 s, so seconds is 5. It is 62 whole minutes, so
            // minutes is 2, and hours is 1.
            int seconds = (int) (duration / 1000 % 60);
            int minutes = (int) (duration / (1000 * 60) % 60);
            int hours = (int) (duration / (1000 * 60 * 60));
            String videoLength;

            if (hours == 0) {
                // A fixed locale keeps the zero-padded digits the same on every device.
                videoLength = String.valueOf(minutes).concat(":".concat(String.format(Locale.UK, "%02d", seconds)));
            } else {
                videoLength = String.valueOf(hours).concat(":".concat(String.format(Locale.UK, "%02d", minutes).concat(":".concat(String.format(Locale.UK, "%02d", seconds)))));
            }
            viewHolder.durationText.setText(videoLength);
        } catch (Exception e) {
            viewHolder.durationText.setText("");
            e.printStackTrace();
        }

        // hide the info button while the checkboxes are shown
        if (viewHolder.checkBox.getVisibility() == View.VISIBLE) {
            viewHolder.infoButton.setVisibility(View.GONE);
        } else {
            viewHolder.infoButton.setVisibility(View.VISIBLE);
        }
        // The placeholder shows until Glide finishes loading the file URI into the thumbnail.
        Glide.with(context).load("file://" + items.get(folderIndex).mediaItems.get(position).path).apply(new RequestOptions()).placeholder(R.drawable.bg_recent_text).into(viewHolder.thumbnail);

        // New listeners are made on every bind, so each holds the position it was bound at. A
        // notify that rebinds a row refreshes them.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
        viewHolder.infoButton.setOnClickListener(new MoreMenuClickListener(this, viewHolder, position));
        viewHolder.checkBox.setOnClickListener(new CheckClickListener(this, position, viewHolder));
        viewHolder.itemView.setOnLongClickListener(new LongClickListener(this, position, viewHolder));

        viewHolder.titleText.setSelected(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view; // list or grid item layout by view type
        // Type 2, the single-column case, inflates the list row; any other type inflates the grid
        // cell.
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_video, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_video, parent, false);
        }
        return new VideoViewHolder(view);
    }

    /**
     * Holds the views that bind fills. Both item layouts must contain the view ids that bind and
     * the listeners use, since findViewById returns null for an absent id.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView thumbnail;
        public TextView titleText, durationText;
        public ImageView infoButton;

        public CheckBox checkBox;

        public VideoViewHolder(View view) {
            super(view);
            TextView folder = view.findViewById(R.id.tv_folder);
            TextView folder2 = view.findViewById(R.id.tv_folder2);
            thumbnail = view.findViewById(R.id.iv_image);
            titleText = view.findViewById(R.id.tv_vid_name);
            durationText = view.findViewById(R.id.tv_duration);
            RelativeLayout linearLayout = view.findViewById(R.id.ll_listitem);

            infoButton = view.findViewById(R.id.vid_info);
            checkBox = view.findViewById(R.id.chkSelected);
        }
    }
}
