/*
 * Exercises the URL history screen, the URL player and the YouTube screen under Robolectric,
 * building each screen from the intent the previous one started where there is one. History rows
 * are seeded or written through HistoryDbHelper and read back to check order and de-duplication,
 * and the "history" preference is switched off to check that nothing is saved. The YouTube test
 * reaches the library view's private web view by reflection to fire its ready callback.
 */
package com.video.player.sax.videom3u8.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.store.HistoryDbHelper;
import com.google.android.material.navigation.NavigationView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView;
import com.video.player.sax.videom3u8.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UrlScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Sets the installer to the Play Store package, the case in which LauncherTest's warning
        // screen is not expected.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    /**
     * Reads the txt_videoName label of the list child at that position, so only rows the list has
     * already laid out can be read.
     */
    private static String rowName(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txt_videoName)).getText().toString();
    }

    /** 1: the drawer's history item opens the screen; rows newest first; the field plays, empty toasts. */
    @Test
    public void drawerOpensHistoryNewestFirstAndTheFieldPlaysItsUrl() {
        HistoryDbHelper history = new HistoryDbHelper(app);
        // Added in this order, so a newest-first list shows "newer" above "older".
        history.addChannel("older", "http://example.com/older.mp4");
        history.addChannel("newer", "http://example.com/newer.mp4");
        X2M_MainActivityX2M main = Robolectric.buildActivity(X2M_MainActivityX2M.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_history, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(X2M_HistoryUrlActivityX2M.class.getName(), open.getComponent().getClassName());
        shadowOf(main).clearNextStartedActivities(); // the main screen's storage permission request

        X2M_HistoryUrlActivityX2M screen = Robolectric.buildActivity(X2M_HistoryUrlActivityX2M.class, open).setup().get();
        ListView list = screen.findViewById(R.id.lv_history);
        assertEquals("newer", rowName(list, 0));
        assertEquals("older", rowName(list, 1));

        // With the field empty, play shows the hint_url text as a toast and starts nothing.
        screen.findViewById(R.id.btn_play).performClick();
        assertEquals(screen.getString(R.string.hint_url), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.et_url)).setText(" http://example.com/live/index.m3u8 ");
        screen.findViewById(R.id.btn_play).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(X2M_URLPlayActivityX2M.class.getName(), play.getComponent().getClassName());
        assertEquals("http://example.com/live/index.m3u8", play.getDataString());
    }

    /** 2: the URL player plays the field's HLS URL, titled with "name", and saves it once. */
    @Test
    public void urlPlayerPlaysTitlesAndSavesTheUrlOnce() {
        ActivityController<X2M_HistoryUrlActivityX2M> screen = Robolectric.buildActivity(X2M_HistoryUrlActivityX2M.class).setup();
        ((EditText) screen.get().findViewById(R.id.et_url)).setText("http://example.com/live/index.m3u8");
        // Plays the same URL twice through the field, closing each player with back before the
        // next play.
        for (int open = 0; open < 2; open++) {
            screen.get().findViewById(R.id.btn_play).performClick();
            Intent play = shadowOf(screen.get()).getNextStartedActivity();
            X2M_URLPlayActivityX2M player = Robolectric.buildActivity(X2M_URLPlayActivityX2M.class, play).setup().get();
            assertEquals(Uri.parse("http://example.com/live/index.m3u8"), player.player.getCurrentMediaUri());
            assertEquals("http://example.com/live/index.m3u8", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
            player.onBackPressed();
        }
        // Two plays of one URL must leave a single history entry.
        assertEquals(1, new HistoryDbHelper(app).getChannels().size());
        // After a pause and resume, the history screen's list is expected to show the saved URL.
        screen.pause().resume();
        assertEquals(1, ((ListView) screen.get().findViewById(R.id.lv_history)).getAdapter().getCount());
    }

    /** Rule: with "history" off a progressive URL plays, titled with "name", and nothing is saved. */
    @Test
    public void urlPlayerSavesNothingWithHistoryOff() {
        // Turns off the "history" flag in the "setting" preferences before the player opens.
        app.getSharedPreferences("setting", 0).edit().putBoolean("history", false).commit();
        // Started directly, without the history screen, with a "name" extra that is expected to
        // become the title.
        Intent play = new Intent(app, X2M_URLPlayActivityX2M.class).setData(Uri.parse("http://example.com/clip.mp4")).putExtra("name", "Clip");
        X2M_URLPlayActivityX2M player = Robolectric.buildActivity(X2M_URLPlayActivityX2M.class, play).setup().get();
        assertEquals(Uri.parse("http://example.com/clip.mp4"), player.player.getCurrentMediaUri());
        assertEquals("Clip", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(0, new HistoryDbHelper(app).getChannels().size());
    }

    /**
     * 4: the real YouTubePlayerView follows the lifecycle, and when its page reports ready (the
     * bridge the iframe page calls) the listener loads "v_id" at 0 s; the back icon and back key close.
     */
    @Test
    public void youtubeScreenLoadsItsIdWhenReadyAndCloses() throws Exception {
        Intent intent = new Intent(app, X2M_YoutubePlayerActivityX2M.class).putExtra("v_id", "dQw4w9WgXcQ");
        ActivityController<X2M_YoutubePlayerActivityX2M> controller = Robolectric.buildActivity(X2M_YoutubePlayerActivityX2M.class, intent).setup();
        X2M_YoutubePlayerActivityX2M screen = controller.get();
        // The library keeps its web-based player view in a private field named
        // legacyTubePlayerView, so the test reads it by reflection.
        Field legacyField = screen.youTubePlayerView.getClass().getDeclaredField("legacyTubePlayerView");
        legacyField.setAccessible(true);
        LegacyYouTubePlayerView legacy = (LegacyYouTubePlayerView) legacyField.get(screen.youTubePlayerView);
        WebView web = legacy.getYouTubePlayer$core_release();

        // the view waits for the network before it loads its page
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        ((YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge")).sendReady();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:loadVideo('dQw4w9WgXcQ', 0.0)", shadowOf(web).getLastLoadedUrl());

        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop(); // the view, a lifecycle observer, stops with the screen
        // Once stopped, the view reports it can no longer play.
        assertFalse(legacy.getCanPlay$core_release());

        // A second screen checks that the back key closes it too.
        X2M_YoutubePlayerActivityX2M second = Robolectric.buildActivity(X2M_YoutubePlayerActivityX2M.class, intent).setup().get();
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }
}
