/*
 * Handles a tap on a recent-video row by starting the orientation-aware phone player. It passes
 * the item's path both as the intent data and as the "URL" extra, along with its thumbnail and
 * index, and "isFrom" set to "Recent" so the player can tell where it was opened from.
 */
package app.video.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.video.player.sax.videom3u8.activity.X2M_PhoneVideoPlayerWithOrientationActivityX2M;
import com.video.player.sax.videom3u8.model.Model_images;

public class RecentClickListener implements View.OnClickListener {
    private final RecentAdapter adapter;
    private final Model_images image;
    private final int position;

    public RecentClickListener(RecentAdapter adapter, Model_images image, int position) {
        this.adapter = adapter;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Boolean preferExtensionDecoders = false;
        Intent intent = new Intent(adapter.context, X2M_PhoneVideoPlayerWithOrientationActivityX2M.class);
        String uri = image.path;
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putString("img", "");
        bundle.putString("name", "name");
        // FOLDER_POS is always 1 here, whatever folder the file belongs to.
        bundle.putInt("FOLDER_POS", 1);
        bundle.putString("URL", image.path);
        // The path is logged at error level on every tap.
        Log.e("recent", "onClick: " + image.path);
        bundle.putString("image", image.thumbnail);
        bundle.putString("isFrom", "Recent");

        intent.putExtras(bundle);
        intent.putExtra("prefer_extension_decoders", preferExtensionDecoders);
        intent.putExtra("abr_algorithm", "default");
        intent.setData(Uri.parse(uri));
        intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
        adapter.context.startActivity(intent);
    }
}
