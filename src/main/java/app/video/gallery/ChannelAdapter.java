/*
 * Shows saved channels as a RecyclerView list, with each row giving the channel name and URL. On
 * every bind it tries to pull an 11-character video id out of the URL into the shared videoId
 * field, then builds a ChannelClickListener that copies that field. Because of this, the id must
 * be computed before the listener is constructed. The field is reset to an empty string at the
 * start of each bind, so a URL without an id never inherits the previous row's value.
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

import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.model.channel.ChannelDetail;

import app.store.HistoryDbHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelAdapter extends RecyclerView.Adapter {
    /**
     * Scratch value rewritten on every onBindViewHolder call. It is read by the
     * ChannelClickListener constructor during the same bind, so between binds it only holds the
     * last row's id.
     */
    public String videoId = "";
    public Context context;
    public List<ChannelDetail> channels;

    public ChannelAdapter(Context context, List<ChannelDetail> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        ChannelDetail channelDetail = channels.get(position);
        channelViewHolder.name.setText(channelDetail.name);
        channelViewHolder.url.setText(channelDetail.url);
        channelViewHolder.url.setSelected(true);
        HistoryDbHelper localStore = new HistoryDbHelper(context);
        // Without this reset, a row whose URL yields no id would pass on the id left by whichever
        // row was bound before it.
        videoId = "";
        String url = channelDetail.url;
        // Only URLs starting with "http" are examined; anything else, including null or blank,
        // leaves videoId empty.
        if (url != null && url.trim().length() > 0 && url.startsWith("http")) {
            String link = url;
            // group 7 holds the YouTube video id
            String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            CharSequence input = link;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches()) {
                String groupIndex1 = matcher.group(7);
                // The field holds this bind's id; the row's click listener keeps its own copy.
                if (groupIndex1 != null && groupIndex1.length() == 11)
                    videoId = groupIndex1;
            }
        }
        // The listener copies videoId in its constructor, so it has to be created after the
        // extraction above.
        channelViewHolder.card.setOnClickListener(new ChannelClickListener(this, channelDetail,position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView adds the view to the
        // parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_channel, parent, false);
        return new ChannelViewHolder(view);
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        TextView url;
        TextView name;
        LinearLayout card;

        public ChannelViewHolder(@NonNull View v) {
            super(v);
            url = itemView.findViewById(R.id.txt_videoURL);
            card = itemView.findViewById(R.id.cardview);
            name = itemView.findViewById(R.id.txt_videoName);
            ImageView delete = itemView.findViewById(R.id.img_delete);

        }
    }

}
