package com.video.player.sax.videom3u8.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.video.player.sax.videom3u8.R;

/**
 * Shown instead of the main screen when the install check fails: it says why the app won't run.
 */
public class X2M_WarningActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set. Nothing else runs on this screen.
        setContentView(R.layout.activity_warning);
    }
}
