/*
 * Robolectric tests for what tapping and deleting rows in the saved-URL lists does. setUp records
 * an installer package for the app and opens the same HistoryDbHelper the screens read, so each
 * test seeds its rows before building its activity. tap clicks a row's card and takes the intent
 * the host started. assertYoutube and assertUrlPlayer then check the target class and the extras.
 */
package app.video.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.store.HistoryDbHelper;
import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.activity.X2M_HistoryUrlActivityX2M;
import com.video.player.sax.videom3u8.activity.X2M_MainActivityX2M;
import com.video.player.sax.videom3u8.activity.X2M_URLPlayActivityX2M;
import com.video.player.sax.videom3u8.activity.X2M_YoutubePlayerActivityX2M;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdaptersTest {

    private Application app;
    private HistoryDbHelper history;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with this installer package name set for the app, before any screen is
        // built.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        history = new HistoryDbHelper(app);
    }

    /** Clicks a row's card and returns what it started. */
    private static Intent tap(Activity host, View row) {
        row.findViewById(R.id.cardview).performClick();
        // getNextStartedActivity takes the intent off the queue, so each tap's result is read once
        // and is not seen by the next tap.
        return shadowOf(host).getNextStartedActivity();
    }

    private static void assertYoutube(String id, Intent intent) {
        assertEquals(X2M_YoutubePlayerActivityX2M.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("v_id"));
    }

    private static void assertUrlPlayer(String url, int position, int listSize, Intent intent) {
        assertEquals(X2M_URLPlayActivityX2M.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getDataString());
        // "selected_position" is the tapped row's index and "mylist" carries the whole list, so
        // the player gets every row and knows which one to start from. The default of -1 makes a
        // missing extra fail the check.
        assertEquals(position, intent.getIntExtra("selected_position", -1));
        assertEquals(listSize, intent.getParcelableArrayListExtra("mylist").size());
    }

    /** 3, home list: each bound YouTube row opens its own id; another URL opens the URL player. */
    @Test
    public void homeRowsOpenTheirOwnVideo() {
        // Storage is granted so the main screen loads its lists rather than waiting for a
        // permission answer.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Rows are added oldest first and shown newest first, so "second" lands at position 0 and
        // the plain stream at position 2.
        history.addChannel("stream", "http://example.com/stream.mp4");
        history.addChannel("first", "https://youtu.be/AAAAAAAAAAA");
        history.addChannel("second", "https://www.youtube.com/watch?v=BBBBBBBBBBB");
        X2M_MainActivityX2M main = Robolectric.buildActivity(X2M_MainActivityX2M.class).setup().get();
        // Idling runs the pending main-thread work, so the RecyclerView has bound its rows before
        // they are looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(R.id.rv);

        assertYoutube("BBBBBBBBBBB", tap(main, list.findViewHolderForAdapterPosition(0).itemView));
        assertYoutube("AAAAAAAAAAA", tap(main, list.findViewHolderForAdapterPosition(1).itemView));
        // Position 2 may be off screen, so the list scrolls and idles until a view holder exists
        // for it.
        list.scrollToPosition(2);
        ShadowLooper.idleMainLooper();
        // The stream opens at index 2 in a list of 3, which shows that "mylist" includes the
        // YouTube rows too.
        assertUrlPlayer("http://example.com/stream.mp4", 2, 3, tap(main, list.findViewHolderForAdapterPosition(2).itemView));
    }

    /**
     * 3, history screen, and the YouTube id rule: youtu.be/, watch?v= and embed/ rows open their own
     * id; a non-YouTube URL (even one with a watch?v= id) opens the URL player.
     */
    @Test
    public void historyRowsOpenTheirOwnVideo() {
        // With newest first, child 0 is the youtu.be row and child 3 is the example.com row.
        history.addChannel("other", "http://example.com/watch?v=DDDDDDDDDDD");
        history.addChannel("embed", "https://www.youtube.com/embed/CCCCCCCCCCC");
        // The "&t=5" parameter must not end up in the extracted id.
        history.addChannel("watch", "https://www.youtube.com/watch?v=BBBBBBBBBBB&t=5");
        history.addChannel("short", "https://youtu.be/AAAAAAAAAAA");
        X2M_HistoryUrlActivityX2M screen = Robolectric.buildActivity(X2M_HistoryUrlActivityX2M.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_history);

        assertYoutube("AAAAAAAAAAA", tap(screen, list.getChildAt(0)));
        assertYoutube("BBBBBBBBBBB", tap(screen, list.getChildAt(1)));
        assertYoutube("CCCCCCCCCCC", tap(screen, list.getChildAt(2)));
        // A watch?v= id on a host other than YouTube does not count, so that row reaches the URL
        // player at index 3 of 4.
        assertUrlPlayer("http://example.com/watch?v=DDDDDDDDDDD", 3, 4, tap(screen, list.getChildAt(3)));
    }

    /** 1 and 3: delete asks first; confirm removes every row with that URL and the list reloads. */
    @Test
    public void confirmedDeleteRemovesEveryRowWithThatUrl() {
        history.addChannel("keep", "http://example.com/keep.mp4");
        // Two rows share one URL under different names, so deleting either row must remove both.
        history.addChannel("twice", "http://example.com/twice.mp4");
        history.addChannel("twice again", "http://example.com/twice.mp4");
        X2M_HistoryUrlActivityX2M screen = Robolectric.buildActivity(X2M_HistoryUrlActivityX2M.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_history);

        // Child 0 is the newest row, "twice again".
        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel closes the dialog and leaves all three rows in place.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, history.getChannels().size());

        list.getChildAt(0).findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        // Idling runs pending main-thread work, so the list reflects the delete before it is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, history.getChannels().size());
        // Only keep.mp4 remains; both rows holding twice.mp4 are gone.
        assertEquals("http://example.com/keep.mp4", history.getChannels().get(0).url);
        // The adapter count and the child count both drop to 1, so the list reloaded its data and
        // laid out its rows again.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, list.getChildCount());
    }
}
