/*
 * Handles taps on ChannelAdapter rows. It keeps the adapter, the row's channel and index, and a
 * snapshot of the adapter's videoId taken at construction. On a tap, a URL matching the YouTube
 * pattern opens the YouTube player with that snapshot. Any other URL opens the URL player with the
 * full channel list and the row's index.
 */
package app.video.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.video.player.sax.videom3u8.activity.X2M_URLPlayActivityX2M;
import com.video.player.sax.videom3u8.activity.X2M_YoutubePlayerActivityX2M;
import com.video.player.sax.videom3u8.model.channel.ChannelDetail;

import java.util.ArrayList;

public class ChannelClickListener implements View.OnClickListener {
    private final ChannelAdapter adapter;
    private final ChannelDetail channel;
    private final int position;
    private final String videoId;

    public ChannelClickListener(ChannelAdapter adapter, ChannelDetail channel, int position) {
        this.adapter = adapter;
        this.channel = channel;
        this.position = position;
        // Copied here because the adapter rewrites videoId on every bind; a later read would give
        // another row's id.
        this.videoId = adapter.videoId;
    }

    public void onClick(View view) {

        String channelUrl = this.channel.url;
        if (!channelUrl.isEmpty() && channelUrl.matches("^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+")) {
            Intent intent = new Intent(this.adapter.context, X2M_YoutubePlayerActivityX2M.class);
            intent.putExtra("name", "");
            // videoId is this row's id, copied from the adapter when the row was bound.
            intent.putExtra("v_id", videoId);
            this.adapter.context.startActivity(intent);

        } else {
            Boolean preferExtensionDecoders = false;
            Intent intent = new Intent(this.adapter.context, X2M_URLPlayActivityX2M.class);
            String uri = channel.url;
            Bundle bundle = new Bundle();
            bundle.putInt("pos", position);
            bundle.putString("img", "");
            bundle.putString("name", channel.name);
            bundle.putInt("selected_position", position);
            // The cast requires adapter.channels to be an ArrayList at runtime, or it throws
            // ClassCastException.
            bundle.putParcelableArrayList("mylist", (ArrayList<? extends Parcelable>) this.adapter.channels);
            intent.putExtras(bundle);
            intent.putExtra("prefer_extension_decoders", preferExtensionDecoders);
            intent.putExtra("abr_algorithm", "default");
            intent.setData(Uri.parse(uri));
            intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
            this.adapter.context.startActivity(intent);
        }
    }
}
