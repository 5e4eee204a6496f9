/*
 * Lists saved channels in a ListView through an ArrayAdapter. Each getView inflates a new row,
 * fills in the name and URL, and works out a video id the same way ChannelAdapter does. It then
 * wires two listeners. Tapping the card opens either the YouTube player with that id or the URL
 * player with the whole channel list. The delete icon opens a confirmation dialog; confirming
 * removes the channel from the "MyChannel" table and from the list. The dialog and localStore
 * fields are shared: each new delete click or getView call overwrites them, and the nested dialog
 * listeners read them back through the adapter.
 */
package app.video.gallery;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.activity.X2M_HistoryUrlActivityX2M;
import com.video.player.sax.videom3u8.activity.X2M_URLPlayActivityX2M;
import com.video.player.sax.videom3u8.activity.X2M_YoutubePlayerActivityX2M;
import com.video.player.sax.videom3u8.model.channel.ChannelDetail;

import app.store.HistoryDbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelAdapter2 extends ArrayAdapter<ChannelDetail> {
    /**
     * Scratch id reset on every getView; click handlers use the final copy rowVideoId instead of
     * this field.
     */
    String videoId="";
    private Context context;
    private List<ChannelDetail> channels;
    /**
     * Holds the most recently opened delete dialog; both the cancel and confirm listeners dismiss
     * whatever this field points to.
     */
    private Dialog dialog;
    /**
     * Replaced with a new helper on every getView; the confirm listener uses whichever instance
     * was set last.
     */
    HistoryDbHelper localStore;


    public ChannelAdapter2(Context context, List<ChannelDetail> channels) {
        super(context, R.layout.list_item_channel, channels);
        this.context = context;
        this.channels = channels;
    }


    /**
     * A new row view is inflated on every call; convertView is not consulted.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View list_item_channel = inflater.inflate(R.layout.list_item_channel, null, true);

        TextView txtName = (TextView) list_item_channel.findViewById(R.id.txt_videoURL);
        CardView cardView = (CardView) list_item_channel.findViewById(R.id.cardview);

        TextView title = (TextView) list_item_channel.findViewById(R.id.txt_videoName);
        ImageView delete = (ImageView) list_item_channel.findViewById(R.id.img_delete);

        ChannelDetail myChannel = channels.get(position);
        title.setText(myChannel.name);
        txtName.setText(myChannel.url);
        txtName.setSelected(true);
        localStore = new HistoryDbHelper(context);
        // Cleared so a URL that yields no id does not keep the previous row's id.
        videoId = "";

        String url = myChannel.url;
        if (url != null && url.trim().length() > 0 && url.startsWith("http")) {
            String link = url;
            // group 7 holds the YouTube video id
            String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            CharSequence input = link;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches()) {
                String groupIndex1 = matcher.group(7);
                if (groupIndex1 != null && groupIndex1.length() == 11)
                    videoId = groupIndex1;
            }
        }

        // This per-row copy is taken before the next getView overwrites videoId, so each card
        // opens its own id.
        final String rowVideoId = videoId;
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!myChannel.url.isEmpty() && myChannel.url.matches("^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+")) {
                    Intent intent = new Intent(context, X2M_YoutubePlayerActivityX2M.class);
                    intent.putExtra("name", "");
                    intent.putExtra("v_id", rowVideoId);
                    context.startActivity(intent);
                } else {
                    Boolean preferExtensionDecoders = false;
                    Intent intent = null;
                    intent = new Intent(context, X2M_URLPlayActivityX2M.class);
                    String action = "com.google.android.exoplayer.demo.action.VIEW";
                    String uri = myChannel.url;
                    Bundle bundle = new Bundle();
                    // "pos" and "selected_position" both carry the row index, which points into
                    // the "mylist" list sent alongside.
                    bundle.putInt("pos", position);
                    bundle.putString("img", "");
                    bundle.putString("name", myChannel.name);
                    bundle.putInt("selected_position", position);
                    // The cast only succeeds if channels is an ArrayList at runtime; otherwise it
                    // throws ClassCastException.
                    bundle.putParcelableArrayList("mylist", (ArrayList<? extends Parcelable>) channels);
                    intent.putExtras(bundle);
                    intent.putExtra("prefer_extension_decoders", preferExtensionDecoders);
                    intent.putExtra("abr_algorithm", "default");
                    intent.setData(Uri.parse(uri));
                    intent.setAction(action);
                    context.startActivity(intent);
                }
            }
        });
        // The position is fixed when the row is drawn; the confirm step later removes that index
        // from channels.
        delete.setOnClickListener(new DeleteChannelListener(this, myChannel,position));

        return list_item_channel;
    }


    /**
     * Opens the delete confirmation for one row and keeps the adapter, channel and index that the
     * nested listeners need.
     */
    private class DeleteChannelListener implements View.OnClickListener {
        private final ChannelAdapter2 adapter;
        private final ChannelDetail channel;
        private final int position;

        public DeleteChannelListener(ChannelAdapter2 adapter, ChannelDetail channelDetail, int position) {
            this.adapter = adapter;
            this.channel = channelDetail;
            this.position = position;

        }

        public void onClick(View view) {

            // Stored in the adapter's field rather than a local so the cancel and confirm
            // listeners can reach and dismiss it.
            dialog = new Dialog(adapter.context);
            dialog.setContentView(R.layout.delete_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            // The window's current attributes are copied first so only width, height, gravity and
            // animation are overridden.
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.windowAnimations = R.style.DialogAnimation;
            window.setAttributes(layoutParams);
            Button cancle = dialog.findViewById(R.id.btn_cancel);
            Button delete = dialog.findViewById(R.id.btn_delete);
            cancle.setOnClickListener(new CancelDeleteListener(this));
            delete.setOnClickListener(new ConfirmDeleteListener(this));
            dialog.show();
        }
        public class CancelDeleteListener implements View.OnClickListener {
            private final DeleteChannelListener listener;

            public CancelDeleteListener(DeleteChannelListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                // Only closes the dialog; the database and the list are left untouched.
                listener.adapter.dialog.dismiss();
            }
        }
        public class ConfirmDeleteListener implements View.OnClickListener {
            private final DeleteChannelListener listener;

            public ConfirmDeleteListener(DeleteChannelListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View v) {
                // Order matters: the database row is deleted, the connection is closed, the list
                // entry is removed, the screen is refreshed, and the dialog is dismissed.
                ChannelAdapter2 adapter1 = listener.adapter;
                HistoryDbHelper localStore = adapter1.localStore;
                String channelUrl = listener.channel.url;
                SQLiteDatabase db = localStore.getWritableDatabase();
                // Deletes every MyChannel row whose channel_url equals this URL, so duplicate
                // entries of the same URL disappear together while only one list entry is removed.
                db.delete("MyChannel", "channel_url=?", new String[]{channelUrl});
                db.close();
                adapter1.channels.remove(listener.position);
                // The list is re-notified and the history screen refreshed only when the adapter's
                // context is the history activity.
                if (adapter1.context instanceof X2M_HistoryUrlActivityX2M) {
                    ((X2M_HistoryUrlActivityX2M) adapter1.context).refreshHistoryView();
                    adapter1.notifyDataSetChanged();
                }
                adapter1.dialog.dismiss();
            }
        }

    }
}
