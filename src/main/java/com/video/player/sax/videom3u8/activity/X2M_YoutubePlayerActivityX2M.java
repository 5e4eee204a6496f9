/*
 * Plays one YouTube video, whose id comes from the intent extra "v_id", full screen through the
 * android-youtube-player library view. The player view observes this activity's lifecycle and
 * starts the video once the player reports it is ready. Back goes through the interstitial helper,
 * while the on-screen back icon closes the activity directly.
 */
package com.video.player.sax.videom3u8.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.ads.listener.NetworkAdListener;
import app.ui.BaseActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.video.player.sax.videom3u8.R;

import java.util.concurrent.Callable;

public class X2M_YoutubePlayerActivityX2M extends BaseActivity implements NetworkAdListener {

    public String v_id;
    public YouTubePlayerView youTubePlayerView;

    private ImageView iv_back;

    /**
     * An interstitial is preloaded whenever ad data arrives or the connection returns.
     */
    @Override
    public void onAdDataDownloaded() {
        loadInterstitial1();
    }

    @Override
    public void onInternetConnected() {
        loadInterstitial1();
    }

    @Override
    public void onInternetDisconnected() {

    }

    @Override
    public void onBackPressed() {
        // Closing and the slide-out animation run inside the callback, so the activity leaves only
        // when the ad helper calls it.
        showInter1AdonClosed(new Callable() {
            public Void call() throws Exception {
                X2M_YoutubePlayerActivityX2M.super.onBackPressed();
                overridePendingTransition(R.anim.nothing, R.anim.push_right_out);
                return null;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        v_id = intent.getStringExtra("v_id");

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path finishes without the interstitial.
                finish();
                overridePendingTransition(R.anim.nothing, R.anim.push_right_out);
            }
        });

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Lifecycle observation lets the library view react to this activity's pause and destroy.
        getLifecycle().addObserver(youTubePlayerView);
        // Load the requested video once the player is ready
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // Playback starts at second 0 of the requested video.
                youTubePlayer.loadVideo(v_id, 0F);
            }

        });

    }


}
