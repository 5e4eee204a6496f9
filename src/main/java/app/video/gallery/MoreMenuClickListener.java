/*
 * Shows a per-video popup menu with info and delete actions, anchored at the row's info button.
 * Info builds a dialog with the video's title, size, resolution, path and bitrate. It stores the
 * path, name, title, width, height and bitrate in shared adapter fields that bind also overwrites.
 * Delete works only on API 29 and below: it removes the file, asks the media scanner to rescan the
 * path, drops the path's database rows and list entry, and then rebinds the grid. On newer APIs
 * delete only shows a toast.
 */
package app.video.gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.video.player.sax.videom3u8.R;

import app.fragment.LocalVideoFragment;
import app.store.DatabaseHelper;
import app.store.PlayerDbHelper;

import java.io.File;

public class MoreMenuClickListener implements View.OnClickListener {

    public final VideoGridAdapter adapter;
    public final VideoGridAdapter.VideoViewHolder holder;
    public final int position;

    public MoreMenuClickListener(VideoGridAdapter adapter, VideoGridAdapter.VideoViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Reads the same "setting" preferences file that bind uses for the night-mode title
        // colors.
        SharedPreferences config = adapter.context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor configEditor = config.edit();
        // Night mode counts as on when the setting was never saved, and it picks the popup theme.
        Boolean nightMode = config.getBoolean("night_mode", true);
        PopupMenu popupMenu;
        if (nightMode) {
            popupMenu = new PopupMenu(adapter.context, holder.infoButton, R.style.AppTheme2);
        } else {
            popupMenu = new PopupMenu(adapter.context, holder.infoButton, R.style.AppTheme);
        }
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The dialog is built anew on each info pick and replaces any earlier one held by
                // the adapter.
                if (item.getItemId() == R.id.menu_info) {
                    adapter.infoDialog = new Dialog(adapter.context);
                    adapter.infoDialog.setContentView(R.layout.vid_info_dialog);
                    // The window background is made transparent, so only the dialog layout's own
                    // drawing shows.
                    adapter.infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    adapter.infoDialog.setCancelable(true);
                    adapter.infoDialog.setCanceledOnTouchOutside(true);
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    // Starting from the window's current attributes keeps everything except the
                    // four values set below.
                    lp.copyFrom(adapter.infoDialog.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    lp.windowAnimations = R.style.DialogAnimation;
                    adapter.infoDialog.getWindow().setAttributes(lp);
                    TextView tv_videoName = adapter.infoDialog.findViewById(R.id.text_videoName);
                    TextView tv_videoSize = adapter.infoDialog.findViewById(R.id.text_videoSize);
                    TextView tv_videoResolution = adapter.infoDialog.findViewById(R.id.text_videoResolution);
                    TextView tv_videoPath = adapter.infoDialog.findViewById(R.id.text_videoPath);
                    TextView tv_videoBitrate = adapter.infoDialog.findViewById(R.id.text_bitrate);
                    TextView btn_ok = adapter.infoDialog.findViewById(R.id.btn_ok);
                    RoundedImageView iv_image = adapter.infoDialog.findViewById(R.id.iv_vid);
                    // Glide loads the preview asynchronously from a file URI of the same path.
                    Glide.with(adapter.context).load("file://" + adapter.items.get(adapter.folderIndex).mediaItems.get(position).path).apply(new RequestOptions()).into(iv_image);
                    adapter.filePath = "file://" + adapter.items.get(adapter.folderIndex).mediaItems.get(position).path;
                    // The name is the text after the last "/", and the title is the name without
                    // its last extension. For example, ".../a.b.mp4" gives the title "a.b"; a
                    // name with no "." is kept whole.
                    adapter.fileName = adapter.filePath.substring(adapter.filePath.lastIndexOf("/") + 1);
                    adapter.title = adapter.fileName.replaceFirst("\\.[^.]*$", "");

                    File file = new File(adapter.items.get(adapter.folderIndex).mediaItems.get(position).path);
                    // File.length gives 0 when the file is missing or unreadable, so the size then
                    // reads as zero bytes.
                    long length = file.length();
                    // What the retriever cannot read shows as 0x0 or as no bitrate.
                    adapter.width = adapter.height = 0;
                    adapter.bitrate = null;
                    try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        // setDataSource throws for a file it cannot open. The catch then leaves
                        // the size and path shown, but the resolution as 0x0 and no bitrate.
                        retriever.setDataSource(adapter.context, Uri.parse("file://" + adapter.items.get(adapter.folderIndex).mediaItems.get(position).path));
                        // This is null when the file has no bitrate tag, and the text view then
                        // shows nothing.
                        adapter.bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                        // With no time given, the retriever returns a frame near the start. If it
                        // returns null, reading the width throws and the catch leaves 0x0, while
                        // any bitrate already read stays.
                        Bitmap bitmap = retriever.getFrameAtTime();
                        adapter.width = bitmap.getWidth();
                        adapter.height = bitmap.getHeight();
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_videoName.setText(adapter.title);
                    tv_videoSize.setText(android.text.format.Formatter.formatFileSize(adapter.context, length));
                    // For example, a 1920 by 1080 frame reads as 1920x1080.
                    tv_videoResolution.setText(String.format("%dx%d", adapter.width, adapter.height));
                    tv_videoPath.setText(adapter.items.get(adapter.folderIndex).mediaItems.get(position).path);
                    tv_videoBitrate.setText(adapter.bitrate);
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.infoDialog.dismiss();
                        }
                    });
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adapter.infoDialog.dismiss();
                        }
                    });

                    if (!adapter.infoDialog.isShowing()) {
                        adapter.infoDialog.show();
                    }
                } else if (item.getItemId() == R.id.menu_delete) {
                    File videoFile = new File(adapter.items.get(adapter.folderIndex).mediaItems.get(position).path);
                    // Above API 29 the file is left untouched and only a notice is shown.
                    if (Build.VERSION.SDK_INT > 29) {
                        Toast.makeText(adapter.context, "Fearure Not Available(In Development)", Toast.LENGTH_SHORT).show();

                    } else {
                        // A file that cannot be deleted keeps its list, recent and seek entries.
                        if (videoFile.exists() && videoFile.delete()) {
                            // Rescans the now missing path so the media store can drop its entry.
                            // The second broadcast reads the path from the fragment's static list,
                            // the same list the adapter's items come from.
                            adapter.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(adapter.items.get(adapter.folderIndex).mediaItems.get(position).path))));
                            adapter.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(LocalVideoFragment.imageFolders.get(adapter.folderIndex).mediaItems.get(position).path))));

                            // Recent and seek entries are keyed by the full path. They must be
                            // removed before the list entry, because the path is read from that
                            // entry.
                            DatabaseHelper databaseHelper = new DatabaseHelper(adapter.context);
                            databaseHelper.deleteChannel(adapter.items.get(adapter.folderIndex).mediaItems.get(position).path);
                            PlayerDbHelper playerDbHelper = new PlayerDbHelper(adapter.context);
                            if (playerDbHelper.playerExists(adapter.items.get(adapter.folderIndex).mediaItems.get(position).path)) {
                                playerDbHelper.deletePlayer(adapter.items.get(adapter.folderIndex).mediaItems.get(position).path);
                            }
                            // Removing an item shifts every later item down by one. Listeners made
                            // at bind time for later positions are stale until the rebind below
                            // gives each row new listeners.
                            adapter.items.get(adapter.folderIndex).mediaItems.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                // Every choice is reported as handled, including ids matched by neither branch.
                return true;
            }
        });
        popupMenu.show();
    }

}
