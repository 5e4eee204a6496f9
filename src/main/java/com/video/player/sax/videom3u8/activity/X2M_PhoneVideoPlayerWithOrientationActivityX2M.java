/*
 * After the base screen is built, reads the video's width and height from its metadata and locks
 * the screen to landscape if the video is wider, or to portrait otherwise; a square 720x720 video
 * gets portrait. Any failure, such as an unreadable source or a missing size (parseInt of null
 * throws), is logged, and the orientation stays as it was.
 */
package com.video.player.sax.videom3u8.activity;

import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;

/**
 * The player screen turned to the video's shape: landscape when it is wider than tall.
 */
public class X2M_PhoneVideoPlayerWithOrientationActivityX2M extends X2M_PhoneVideoPlayerActivityX2M {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, getIntent().getData());
            int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            setRequestedOrientation(width > height ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            Log.w("Player", "no video size for " + getIntent().getData(), e);
        }
    }
}
