/*
 * Opens the player activity for the tapped video. The item's path is read through the adapter's
 * current folder and sent as the intent data and as the "URL" and "image" extras. The position
 * goes under "pos" and the folder index under "FOLDER_POS", along with fixed decoder and ABR
 * extras.
 */
package app.video.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.video.player.sax.videom3u8.activity.X2M_PhoneVideoPlayerWithOrientationActivityX2M;

import java.io.File;

public class ItemClickListener implements View.OnClickListener {

    public final VideoGridAdapter adapter;
    public final int position;

    public ItemClickListener(VideoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Boolean preferExtensionDecoders1 = false;
        Intent intent = new Intent(adapter.context, X2M_PhoneVideoPlayerWithOrientationActivityX2M.class);
        Bundle bundle = new Bundle();
        String url, img, str, folderPos, videoURL, videoImg;
        int intpos;
        img = "";
        str = "name";
        intpos = position;
        intent.putExtra("prefer_extension_decoders", preferExtensionDecoders1);
        intent.putExtra("abr_algorithm", "default");
        folderPos = "FOLDER_POS";
        // Wrapping the path in File and taking its string gives the path as File stores it. The
        // same value is built again for both extras below.
        url = String.valueOf(new File(adapter.items.get(adapter.folderIndex).mediaItems.get(position).path));
        bundle.putInt("pos", intpos);
        bundle.putString("img", img);
        bundle.putString("name", str);
        bundle.putInt(folderPos, adapter.folderIndex);
        videoURL = String.valueOf(new File(adapter.items.get(adapter.folderIndex).mediaItems.get(position).path));
        bundle.putString("URL", videoURL);
        videoImg = String.valueOf(new File(adapter.items.get(adapter.folderIndex).mediaItems.get(position).path));
        bundle.putString("image", videoImg);
        intent.putExtras(bundle);
        // A plain file path parsed this way gives a URI with no scheme.
        intent.setData(Uri.parse(url));
        intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
        // setFlags replaces any flags set earlier. With single top, a player that is already at
        // the top of the task gets this intent instead of a new instance being started.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        adapter.context.startActivity(intent);
    }

}
