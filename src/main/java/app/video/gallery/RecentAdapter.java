/*
 * Shows recently played videos in a RecyclerView. On each bind it checks that the file still
 * exists: if so it shows the name without its extension, and if not it deletes the path from the
 * DatabaseHelper store and blanks the title. A thumbnail is loaded with Glide, and click and
 * long-press listeners are attached. The localStore field is replaced on every bind, and
 * RecentLongClickListener later uses that same field to delete entries.
 */
package app.video.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.model.Model_images;

import app.store.DatabaseHelper;

import java.io.File;
import java.util.List;

public class RecentAdapter extends RecyclerView.Adapter {
    /**
     * A new helper is created on every bind; the long-press listener reads whichever instance was
     * set last.
     */
    public DatabaseHelper localStore;
    public Context context;
    public List<Model_images> items;
    /**
     * Scratch values overwritten on every bind; they only describe the row most recently bound.
     */
    public String path, fileName, nameWithoutExt;

    public RecentAdapter(Context context, List<Model_images> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecentViewHolder channelViewHolder = (RecentViewHolder) holder;
        Model_images myChannel = items.get(position);
        localStore = new DatabaseHelper(context);

        path = myChannel.path;
        // Any exception here is printed and the bind goes on. A null path, for example, makes new
        // File throw, and the title is then left unset.
        try {
            File file = new File(path);
            // A file no longer on disk is deleted from the store but stays in items, and its row
            // gets a blank title.
            if (file.exists()) {
                // When the path has no "/", lastIndexOf returns -1, so the whole path becomes the
                // file name.
                fileName = path.substring(path.lastIndexOf("/") + 1);
                // Example: "/sdcard/Movies/clip.final.mp4" gives fileName "clip.final.mp4" and
                // "clip.final". A name with no dot is kept whole.
                nameWithoutExt = fileName.replaceFirst("\\.[^.]*$", "");
                channelViewHolder.title.setText(nameWithoutExt);
                channelViewHolder.title.setSelected(true);
            } else {
                localStore.deleteChannel(path);
                channelViewHolder.title.setText("");
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The thumbnail is loaded even for files that no longer exist.
        Glide.with(context).load(myChannel.thumbnail).apply(new RequestOptions()).into(channelViewHolder.thumbnail);


        //on video item clicked
        channelViewHolder.itemView.setOnClickListener(new RecentClickListener(this, myChannel, position));

        // on long press, remove the item from recents
        channelViewHolder.itemView.setOnLongClickListener(new RecentLongClickListener(this, position, myChannel));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recent, parent, false);
        return new RecentViewHolder(view);
    }

    /**
     * Keeps only the title and thumbnail views that onBindViewHolder fills.
     */
    public class RecentViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RoundedImageView thumbnail;

        public RecentViewHolder(@NonNull View v) {
            super(v);
            LinearLayout linearLayout = v.findViewById(R.id.cardview);
            title = itemView.findViewById(R.id.txt_videoURL);
            TextView txtName = itemView.findViewById(R.id.txt_videoName);
            ImageView delete = itemView.findViewById(R.id.img_delete);
            thumbnail = itemView.findViewById(R.id.iv_image);
        }
    }

}
