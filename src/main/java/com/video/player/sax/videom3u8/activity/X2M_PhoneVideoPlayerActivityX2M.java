/*
 * Builds one ExoPlayer per screen from the shared DownloadManager's renderers and data sources,
 * picks a media source for the URI, restores the saved position and starts playing at once.
 * Subclasses run this onCreate first and then change the title or orientation. The player field is
 * the shared state: releasePlayer saves the position, releases the player and sets the field to
 * null, which turns later savePosition and releasePlayer calls into no-ops. Back, vidFinish and
 * onDestroy all release through it, and onPause saves the position as well.
 */
package com.video.player.sax.videom3u8.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.listener.NetworkAdListener;
import app.download.DownloadManager;
import app.fragment.LocalVideoFragment;
import app.store.DatabaseHelper;
import app.store.PrefsManager;
import app.store.PlayerDbHelper;
import app.trackselect.TrackSelectionDialog;
import app.ui.BaseActivity;
import app.video.gallery.PlaylistAdapter;
import app.zenvatec.ZenvaTec;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.common.X2M_PlayAndPauseView;

/**
 * Player screen: plays the intent's data URI with play/pause, speed, tracks, mute, the saved
 * position, the Recent row and the folder's other videos ("FOLDER_POS").
 */
public class X2M_PhoneVideoPlayerActivityX2M extends BaseActivity implements NetworkAdListener, ZenvaTec.SpeedChangeListener {

    public SimpleExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public PrefsManager prefsManager;
    public PlayerDbHelper playerDbHelper;
    public ZenvaTec speedPopup;
    public X2M_PlayAndPauseView playPauseView;
    public ImageView muteButton;
    public TextView titleView;
    /** Key of the saved position: the file path, or the whole URI when it is not a file. */
    public String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // PrefsManager is created before setTheme so the stored night mode picks the theme before
        // super.onCreate runs.
        prefsManager = new PrefsManager(this);
        setTheme(prefsManager.isNightMode() ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        playerDbHelper = new PlayerDbHelper(this);
        Uri uri = getIntent().getData();
        videoPath = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        titleView = findViewById(R.id.tv_title);
        titleView.setText(uri.getLastPathSegment());

        DownloadManager downloadManager = DownloadManager.getInstance(this);
        trackSelector = new DefaultTrackSelector(this);
        // The tracks dialog later edits this same trackSelector, so its changes reach this player.
        player = new SimpleExoPlayer.Builder(this, downloadManager.buildRenderersFactory(false)).setTrackSelector(trackSelector).build();
        ((PlayerView) findViewById(R.id.player_view)).setPlayer(player);
        DataSource.Factory dataSourceFactory = downloadManager.buildDataSourceFactory();
        DownloadRequest request = downloadManager.getDownloadTracker().getDownload(uri);
        MediaSource mediaSource;
        if (request != null) {
            mediaSource = DownloadHelper.createMediaSource(request, dataSourceFactory);
        } else if (videoPath.contains(".m3u8")) {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        } else {
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
        // Volume follows the stored mute flag before playback starts, so a muted screen never
        // plays sound.
        player.setVolume(prefsManager.isPlayerMuted() ? 0f : 1f);
        player.prepare(mediaSource);
        // The seek follows prepare and comes before playWhenReady, so playback begins at the
        // stored position rather than at zero.
        if (prefsManager.isResumeEnabled()) {
            player.seekTo(playerDbHelper.getPlayerSeek(videoPath));
        }
        player.setPlayWhenReady(true);
        // saveRecent runs on each creation. channelExists keeps a recreated screen from adding the
        // same url twice.
        saveRecent();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        playPauseView = findViewById(R.id.play_pause);
        playPauseView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The flag is flipped first and then read back, so the icon shows the player's new
                // state.
                player.setPlayWhenReady(!player.getPlayWhenReady());
                playPauseView.setPlaying(player.getPlayWhenReady());
            }
        });
        speedPopup = new ZenvaTec(this);
        // The popup reports each chosen speed through speedChange below.
        speedPopup.speedListener = this;
        findViewById(R.id.iv_speed).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                speedPopup.showAtLocation(view.getRootView(), Gravity.END, 0, 0);
            }
        });
        findViewById(R.id.iv_tracks).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog opens only when the selector has selectable tracks. Otherwise the tap
                // does nothing, and closing the dialog triggers nothing here.
                if (TrackSelectionDialog.hasSelectableTracks(trackSelector)) {
                    TrackSelectionDialog.newInstance(trackSelector, new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                        }
                    }).show(getSupportFragmentManager(), null);
                }
            }
        });
        muteButton = findViewById(R.id.iv_mute);
        muteButton.setAlpha(prefsManager.isPlayerMuted() ? 0.4f : 1f);
        muteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The stored flag is toggled and saved first. Both the volume and the button's
                // alpha (0.4 when muted) follow it, so the next player screen starts with the same
                // mute state.
                boolean muted = !prefsManager.isPlayerMuted();
                prefsManager.setPlayerMuted(muted);
                player.setVolume(muted ? 0f : 1f);
                muteButton.setAlpha(muted ? 0.4f : 1f);
            }
        });

        // The extra is -1 when missing. The playlist shows only if LocalVideoFragment's static
        // folder list is loaded and the index falls inside it; for example, with 3 folders only
        // positions 0 to 2 are accepted. Otherwise the grid is hidden.
        int folderPos = getIntent().getIntExtra("FOLDER_POS", -1);
        GridView playlist = findViewById(R.id.gv_playlist);
        if (LocalVideoFragment.imageFolders != null && folderPos >= 0 && folderPos < LocalVideoFragment.imageFolders.size()) {
            playlist.setAdapter(new PlaylistAdapter(this, LocalVideoFragment.imageFolders, folderPos));
        } else {
            playlist.setVisibility(View.GONE);
        }
    }

    /** With "recent" on, the video goes into Recent once: name = "image", url = "URL". */
    public void saveRecent() {
        String url = getIntent().getStringExtra("URL");
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        // Rows are deduplicated by url. "recent" counts as on when it was never set, and an intent
        // without "URL" adds nothing.
        if (url != null && prefsManager.prefs.getBoolean("recent", true) && !databaseHelper.channelExists(url)) {
            databaseHelper.addChannel(getIntent().getStringExtra("image"), url);
        }
    }

    @Override
    public void speedChange(float speed) {
        // Called by the speed popup registered in onCreate; it changes only the running player.
        player.setPlaybackParameters(new PlaybackParameters(speed));
    }

    /** With "resume" on, the position is saved per video, added the first time and updated after. */
    public void savePosition() {
        // Once releasePlayer has run, player is null, so an onPause that follows a release saves
        // nothing.
        if (player == null || !prefsManager.isResumeEnabled()) {
            return;
        }
        // The existence check keeps one row per path, and later saves update that row in place.
        if (playerDbHelper.playerExists(videoPath)) {
            playerDbHelper.updatePlayer(videoPath, player.getCurrentPosition());
        } else {
            playerDbHelper.addPlayer(videoPath, player.getCurrentPosition());
        }
    }

    public void releasePlayer() {
        if (player != null) {
            // savePosition must run before the field is nulled, because it returns early once
            // player is null.
            savePosition();
            player.release();
            // Setting the field to null marks the player as released, so the next releasePlayer
            // call skips all of this.
            player = null;
        }
    }

    /** Called by the playlist after it started another video: this player closes. */
    public void vidFinish() {
        releasePlayer();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Releasing before super.onBackPressed saves the position while the player still exists;
        // the custom exit animation pair is applied afterwards.
        releasePlayer();
        super.onBackPressed();
        overridePendingTransition(R.anim.nothing, R.anim.push_right_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here covers leaving the screen without finishing it, for example switching apps.
        savePosition();
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed so its window does not stay attached to an activity that is being
        // destroyed.
        releasePlayer();
        speedPopup.dismiss();
        super.onDestroy();
    }

    /**
     * The network and ad callbacks are accepted and ignored on this screen.
     */
    @Override
    public void onAdDataDownloaded() {
    }

    @Override
    public void onInternetConnected() {
    }

    @Override
    public void onInternetDisconnected() {
    }
}
