/*
 * Runs the splash screen. It themes itself from the same night_mode preference as the main screen
 * and, after a fixed delay, hands the splash-interstitial helper a callback that opens the main
 * activity, finishes the splash and slides left. The Handler holds that pending step until it
 * fires or onDestroy clears it. Ad-data and reconnection callbacks both load the splash
 * interstitial.
 */
package com.video.player.sax.videom3u8.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import app.ads.listener.NetworkAdListener;
import app.store.ConfigHelper;
import app.ui.BaseActivity;

import com.video.player.sax.videom3u8.R;

import java.util.concurrent.Callable;

public class X2M_SplashActivityX2M extends BaseActivity implements NetworkAdListener {

    public Context activityContext;
    public Handler handler;
    /**
     * The delay is in milliseconds: 3000 ms, or three seconds, before the interstitial step runs.
     */
    public int splashDelay = 3000;

    @Override
    public void onAdDataDownloaded() {
        this.loadSplashInterstitial();
    }

    public void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = this.getSharedPreferences("setting", 0);
        SharedPreferences.Editor preferencesEditor = sharedPreferences.edit();
        Boolean bNightMoveSelected = sharedPreferences.getBoolean("night_mode", true);
        // The theme is set before super.onCreate so it applies when the views are built. A missing
        // key reads as true and selects AppTheme2.
        if (bNightMoveSelected == true) {
            this.setTheme(R.style.AppTheme2);
        } else {
            this.setTheme(R.style.AppTheme);
        }

        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_splash);
        activityContext = this;

         new ConfigHelper(this);

        // With no Looper given, the Handler uses the looper of the thread running onCreate, which
        // here is the main thread.
        this.handler = new Handler();
        this.handler.postDelayed(new Runnable() {
            public void run() {
                X2M_SplashActivityX2M.this.showSplashInterstitial(new Callable() {
                    public Object call() throws Exception {
                        // activityContext was set to this activity in onCreate, before the delayed
                        // task was posted.
                        Intent intent = new Intent(X2M_SplashActivityX2M.this.activityContext, X2M_MainActivityX2M.class);
                        X2M_SplashActivityX2M.this.startActivity(intent);
                        X2M_SplashActivityX2M.this.finish();
                        X2M_SplashActivityX2M.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return null;
                    }
                });
            }
        }, this.splashDelay);
    }

    public void onDestroy() {
        // Leaving the splash before the delay ends drops the pending move to the main screen.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onInternetConnected() {
        this.loadSplashInterstitial();
    }

    @Override
    public void onInternetDisconnected() {

    }

}
