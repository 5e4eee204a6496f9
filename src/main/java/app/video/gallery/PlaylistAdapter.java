package app.video.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.activity.X2M_PhoneVideoPlayerActivityX2M;
import com.video.player.sax.videom3u8.model.Model_images;

import app.fragment.LocalVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends ArrayAdapter<Model_images> {
    ArrayList<Model_images> videos=new ArrayList<>();
    VideoViewHolder holder;
    Context context;
    /**
     * The static folder list as it stands at construction; click handlers use it to resolve paths.
     */
    List<Model_images> videoList;
    int folderPos;
    public PlaylistAdapter(Context context, ArrayList<Model_images> videos,int folderPos) {
        super(context, R.layout.adapter_photosfolder, videos);
        this.videos=videos;
        this.context = context;
        this.folderPos=folderPos;
        videoList=LocalVideoFragment.imageFolders;

    }

    /**
     * The count is the size of the selected folder's items, not the number of folders, so
     * folderPos must be a valid index into videos.
     */
    public int getCount() {
        return videos.get(folderPos).mediaItems.size();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new VideoViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_video, parent, false);
            TextView title=(TextView)convertView.findViewById(R.id.tv_folder);
            TextView count=(TextView)convertView.findViewById(R.id.tv_folder2);
            holder.thumbnail=(RoundedImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (VideoViewHolder)convertView.getTag();
        }

        // A new listener is set on every bind, so a reused view always carries the current
        // position.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean preferExtensionDecoders = false;
                Intent intent = null;
                intent = new Intent(context, X2M_PhoneVideoPlayerActivityX2M.class);
                String action = "com.google.android.exoplayer.demo.action.VIEW";
                String uri = "file://"+videoList.get(folderPos).mediaItems.get(position).path;
                Bundle bundle=new Bundle();
                bundle.putInt("pos",position);
                bundle.putString("img","");
                bundle.putString("name","name");
                // "FOLDER_POS" and "pos" let the player find the same item within the folder list.
                bundle.putInt("FOLDER_POS",folderPos);

                intent.putExtras(bundle);
                intent.putExtra("prefer_extension_decoders", preferExtensionDecoders);
                intent.putExtra("abr_algorithm", "default");
                intent.setData(Uri.parse(uri));
                intent.setAction(action);

                context.startActivity(intent);

                // When the grid lives inside the player activity, that activity's vidFinish runs
                // after the new player has been started.
                if (context instanceof X2M_PhoneVideoPlayerActivityX2M){
                    ((X2M_PhoneVideoPlayerActivityX2M)context).vidFinish();
                }

            }
        });

        // Glide decodes the thumbnail straight from the video file and center-crops it into the
        // rounded image.
        Glide.with(context)
                .load("file://" + videos.get(folderPos).mediaItems.get(position).path)
                .apply(new RequestOptions().centerCrop())
                .into(holder.thumbnail);

        return convertView;
    }

    private static class VideoViewHolder {
        RoundedImageView thumbnail;
    }

    @Override
    public int getViewTypeCount() {

        // Gives one view type per video, with at least one for an empty folder, matching
        // getItemViewType returning the position.
        if (videos.get(folderPos).mediaItems.size() > 0) {
            return videos.get(folderPos).mediaItems.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
