/*
 * Lists the saved URLs from HistoryDbHelper through ChannelAdapter2 and lets the user type a URL
 * to play. Play trims the input and refuses an empty one with the hint toast. Otherwise it starts
 * the URL player with the typed text as both the "name" extra and the data URI. The list adapter
 * is rebuilt by refreshHistoryView, so rows the player added show up when the screen comes back.
 */
package com.video.player.sax.videom3u8.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import app.store.HistoryDbHelper;
import app.store.PrefsManager;
import app.ui.BaseActivity;
import app.video.gallery.ChannelAdapter2;

import com.video.player.sax.videom3u8.R;

/**
 * Saved URLs, newest first, and a field to play a stream URL in X2M_URLPlayActivityX2M.
 */
public class X2M_HistoryUrlActivityX2M extends BaseActivity {

    public ListView historyList;
    public EditText urlField;
    public HistoryDbHelper historyDbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the stored night or day style
        // applies to every view inflated below.
        setTheme(new PrefsManager(this).isNightMode() ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_url);
        historyDbHelper = new HistoryDbHelper(this);
        historyList = findViewById(R.id.lv_history);
        urlField = findViewById(R.id.et_url);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String url = urlField.getText().toString().trim();
                // Input made only of spaces counts as empty too, because it was trimmed above.
                if (url.isEmpty()) {
                    toast(getString(R.string.hint_url));
                    return;
                }
                Intent intent = new Intent(X2M_HistoryUrlActivityX2M.this, X2M_URLPlayActivityX2M.class);
                // The URL goes in twice: "name" becomes the player's title, and the data URI is
                // what it actually plays.
                intent.putExtra("name", url);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
    }

    /** The URL player may have saved a URL meanwhile, so the list is read again on each return. */
    @Override
    public void onResume() {
        super.onResume();
        refreshHistoryView();
    }

    public void refreshHistoryView() {
        // A new adapter is built on each call, so the rows always match the table's current
        // contents.
        historyList.setAdapter(new ChannelAdapter2(this, historyDbHelper.getChannels()));
    }
}
