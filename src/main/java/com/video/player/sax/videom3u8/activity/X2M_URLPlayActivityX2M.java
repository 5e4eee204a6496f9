package com.video.player.sax.videom3u8.activity;

import android.os.Bundle;

import app.store.HistoryDbHelper;

/**
 * The player screen for a network URL (progressive or HLS), titled with "name"; with "history" on
 * the URL is saved in MyChannel once.
 */
public class X2M_URLPlayActivityX2M extends X2M_PhoneVideoPlayerActivityX2M {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        // This replaces the last-segment title set by super.
        titleView.setText(name);
        String url = getIntent().getDataString();
        HistoryDbHelper historyDbHelper = new HistoryDbHelper(this);
        // "history" counts as on when never set. The channelExists check keeps one row per URL.
        if (prefsManager.prefs.getBoolean("history", true) && !historyDbHelper.channelExists(url)) {
            historyDbHelper.addChannel(name, url);
        }
    }
}
