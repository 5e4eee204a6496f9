/*
 * Lists media folders in a ListView, each row showing the folder name and how many videos it
 * holds. Tapping a row opens the video list screen with that folder's index and name. Rows use a
 * tagged view holder so a recycled view skips the findViewById lookups. Because every position has
 * its own view type, a recycled view only ever returns to the position it was built for.
 */
package app.video.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.activity.X2M_VideosListActivityX2M;
import com.video.player.sax.videom3u8.model.Model_images;

import java.util.ArrayList;

public class FolderAdapter extends ArrayAdapter<Model_images>{
    /**
     * The empty list here is replaced by the list passed to the constructor.
     */
    ArrayList<Model_images> folders=new ArrayList<>();
    /**
     * Holds the holder of the row currently being built; it is overwritten on each getView call,
     * and the click handler reads folders, not this field.
     */
    FolderViewHolder holder;
    Context context;
    public FolderAdapter(Context context,ArrayList<Model_images> folders) {
        super(context, R.layout.adapter_photosfolder, folders);
        this.folders=folders;
        this.context = context;
    }

    public int getCount() {
        return folders.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row: the layout is inflated, looked up once, and tagged;
        // otherwise the stored holder is reused.
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_photosfolder, parent, false);
            holder.title=(TextView)convertView.findViewById(R.id.tv_folder);
            holder.count=(TextView)convertView.findViewById(R.id.tv_folder2);
            holder.container = convertView.findViewById(R.id.main);
            ImageView folderWise=(ImageView) convertView.findViewById(R.id.iv_folder_wise);
            ImageView image=(ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder)convertView.getTag();
        }

        // A folder named "0" is shown as "root"; any other name is shown as it is.
        if("0".equals(folders.get(position).folderName)){
            holder.title.setText("root");
            holder.title.setSelected(true);
        }else {
            holder.title.setText(folders.get(position).folderName);
            holder.title.setSelected(true);
        }

        // Only counts above 1 get the plural, so 0 items shows "0 video" and 5 shows "5 videos".
        if (folders.get(position).mediaItems.size()>1)
            holder.count.setText((folders.get(position).mediaItems.size()) +" videos");
        else
            holder.count.setText((folders.get(position).mediaItems.size()) +" video");

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(context, X2M_VideosListActivityX2M.class);
                // "value" is the folder's index in this adapter's list, which the next screen uses
                // to pick the folder.
                i.putExtra("value",position);
                i.putExtra("name",folders.get(position).folderName);
                context.startActivity(i);
            }
        });

        return convertView;
    }

    private static class FolderViewHolder {
        TextView title;
        TextView count;
        LinearLayout container;
    }

    /**
     * Together with getItemViewType returning the position, this gives each row its own type. With
     * 3 folders the types are 0, 1 and 2, and at least one type is reported even when the list is
     * empty.
     */
    @Override
    public int getViewTypeCount() {

        if (folders.size() > 0) {
            return folders.size();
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
        // The id is just the index, so it changes whenever the list is reordered.
        return position;
    }
}
