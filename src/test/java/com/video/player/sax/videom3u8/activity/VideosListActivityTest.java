/*
 * Robolectric tests drive the folder video list screen for the second entry of
 * LocalVideoFragment.imageFolders and check its sorting, duration text, layout toggle,
 * multi-select deletion, per-item menu, current-item highlight and player launch. setUp creates
 * three temporary video files with distinct modification times and registered durations, puts them
 * into that folder in an order matching no sort, and resets shared static state; tearDown restores
 * SDK_INT and those statics so nothing leaks between tests. Helpers open the activity with an
 * intent naming folder index 1, then read rows only after idling the main looper. The delete tests
 * lower SDK_INT to 29 only after the activity is open.
 */
package com.video.player.sax.videom3u8.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.widget.*;

import app.fragment.LocalVideoFragment;
import app.store.*;
import app.ui.BaseActivity;
import app.video.gallery.VideoGridAdapter.VideoViewHolder;

import com.bumptech.glide.request.Request;
import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.model.Model_images;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class VideosListActivityTest {
    /**
     * A fresh folder is created for each test and removed afterwards, so the file names can repeat
     * across tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when each test instance is built, before sdk29() can change it, so tearDown can put
     * the real value back.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    /**
     * These times give the default newest-first order berry (3000), cherry (2000), apple (1000).
     */
    private String apple, berry, cherry; // modified at 1000 s, 3000 s, 2000 s

    @Before
    public void setUp() throws Exception {
        // Static fields outlive a single test in the same JVM, so they are reset here and again in
        // tearDown.
        ConfigHelper.prefs = null;
        // An empty current item means no row starts highlighted unless a test adds a Recent row.
        BaseActivity.currentItem = "";
        apple = video("apple.mp4", 1000, "65000");
        berry = video("berry.v2.mp4", 3000, "3725000");
        cherry = video("cherry.mp4", 2000, "600000");
        // The empty folder fills index 0, so the activity must use the passed index 1 rather than
        // the first folder.
        Model_images other = new Model_images(), movies = new Model_images();
        // The order apple, cherry, berry matches neither name order nor date order, so every sort
        // has to move items.
        movies.mediaItems = new ArrayList<>(Arrays.asList(
                new MediaItem(false, apple), new MediaItem(false, cherry), new MediaItem(false, berry)));
        LocalVideoFragment.imageFolders = new ArrayList<>(Arrays.asList(other, movies));
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        LocalVideoFragment.imageFolders = null;
        ConfigHelper.prefs = null;
        BaseActivity.currentItem = "";
    }

    /**
     * Writes 2048 zero bytes, which is the size the info dialog must show; setLastModified takes
     * milliseconds, so 3000 s becomes 3000000.
     */
    private String video(String name, long modifiedSec, String durationMs) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[2048]); }
        f.setLastModified(modifiedSec * 1000);
        duration(f.getPath(), durationMs);
        return f.getPath();
    }

    /**
     * Registers the duration with the shadow retriever under the file URI; the duration test
     * relies on a later registration for the same path replacing an earlier one.
     */
    private void duration(String path, String ms) {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(new File(path))),
                MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
    }

    private X2M_VideosListActivityX2M open() {
        // "value" is the folder index into imageFolders and "name" is the title shown in the
        // header.
        Intent i = new Intent(app, X2M_VideosListActivityX2M.class).putExtra("value", 1).putExtra("name", "Movies");
        return Robolectric.buildActivity(X2M_VideosListActivityX2M.class, i).setup().get();
    }

    private X2M_VideosListActivityX2M openWithRows(String path) { // a Recent and a Player row for path
        // The rows are written before the activity opens, so it finds them while it builds and
        // resumes.
        new DatabaseHelper(app).addChannel(path, path);
        new PlayerDbHelper(app).addPlayer(path, 5000);
        return open();
    }

    /**
     * The change is global and is undone only by tearDown.
     */
    private static void sdk29() { ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29); }

    private static VideoViewHolder row(X2M_VideosListActivityX2M a, int pos) {
        // Runs pending layout and binding first; without it findViewHolderForAdapterPosition can
        // return null for rows not yet laid out.
        ShadowLooper.idleMainLooper();
        return (VideoViewHolder) a.recyclerView.findViewHolderForAdapterPosition(pos);
    }

    /**
     * Looks the path up in the shared folder list, which the expected orders show the activity
     * sorts in place, so the index equals the adapter position.
     */
    private VideoViewHolder row(X2M_VideosListActivityX2M a, String path) { return row(a, paths().indexOf(path)); }

    private static String text(View v) { return ((TextView) v).getText().toString(); }

    private static List<String> titles(X2M_VideosListActivityX2M a) {
        List<String> t = new ArrayList<>();
        for (int p = 0; p < a.adapter.getItemCount(); p++) t.add(text(row(a, p).titleText));
        return t;
    }

    private List<String> paths() {
        List<String> p = new ArrayList<>();
        // Reads the same list object the activity sorts and deletes from.
        for (MediaItem m : LocalVideoFragment.imageFolders.get(1).mediaItems) p.add(m.path);
        return p;
    }

    private SharedPreferences prefs() { return app.getSharedPreferences("VideoPlayer", 0); }

    /**
     * Returns the drawable resource id the button's icon was created from, which tells list and
     * grid icons apart.
     */
    private static int icon(X2M_VideosListActivityX2M a) { return shadowOf(a.addButton.getDrawable()).getCreatedFromResId(); }

    private static void choose(PopupMenu popup, int id) {
        // Calls the popup's listener directly with the menu item, as a user's choice would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    @Test
    public void opensFolderWithSavedSortTitlesDurationsAndThumbnails() {
        // commit writes synchronously, so the activity reads Z to A when it opens.
        prefs().edit().putString("sortOrder", BaseActivity.SORT_BY_NAME_Z_TO_A).commit();
        X2M_VideosListActivityX2M a = open();
        assertEquals("Movies", text(a.titleView));
        // Names descending: cherry, berry.v2, apple.
        assertEquals(Arrays.asList(cherry, berry, apple), paths());
        assertEquals(Arrays.asList("cherry", "berry.v2", "apple"), titles(a));
        // 600000 ms is 600 s, shown as 10:00; 3725000 ms is 1 h 2 min 5 s, shown as 1:02:05; 65000
        // ms is 1:05.
        assertEquals("10:00", text(row(a, 0).durationText));
        assertEquals("1:02:05", text(row(a, 1).durationText));
        assertEquals("1:05", text(row(a, 2).durationText));
        // Glide keeps its request in this view tag, so a Request there means a thumbnail load was
        // started for the row.
        assertTrue(row(a, 0).thumbnail.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) instanceof Request);
    }

    @Test
    public void durationTurnsToHoursAtOneHourAndStaysBlankWithoutMetadata() throws Exception {
        // Boundary case: 3599999 ms is 3599 whole seconds, so 59:59, while 3600000 ms reaches one
        // hour and shows 1:00:00; 9000 ms shows 0:09 with the minutes unpadded.
        duration(apple, "3599999");
        duration(cherry, "3600000");
        duration(berry, "9000");
        String bare = tmp.newFile("bare").getPath(); // no extension: the whole name is the title
        LocalVideoFragment.imageFolders.get(1).mediaItems.add(new MediaItem(false, bare));
        X2M_VideosListActivityX2M a = open();
        assertEquals("59:59", text(row(a, apple).durationText));
        assertEquals("1:00:00", text(row(a, cherry).durationText));
        assertEquals("0:09", text(row(a, berry).durationText));
        assertEquals("", text(row(a, bare).durationText));
        assertEquals("bare", text(row(a, bare).titleText));
    }

    @Test
    public void layoutToggleSwitchesColumnsItemLayoutIconAndIsKept() {
        X2M_VideosListActivityX2M a = open();
        assertEquals(1, a.layoutManager.getSpanCount());
        assertEquals(R.drawable.ic_span_list, icon(a));
        // The list item layout gives the thumbnail a fixed positive width, unlike the grid item.
        assertTrue(row(a, 0).thumbnail.getLayoutParams().width > 0); // item_list_video: fixed width

        a.addButton.performClick();
        assertEquals(2, a.layoutManager.getSpanCount());
        // The saved value is the span count itself.
        assertEquals(2, prefs().getInt("Layout", -1));
        assertEquals(R.drawable.ic_span_grid, icon(a));
        assertEquals(-1, row(a, 0).thumbnail.getLayoutParams().width); // item_grid_video: match_parent

        // A second activity reads the saved value, so the grid survives reopening.
        X2M_VideosListActivityX2M again = open();
        assertEquals(2, again.layoutManager.getSpanCount());
        assertEquals(R.drawable.ic_span_grid, icon(again));
        again.addButton.performClick();
        assertEquals(1, prefs().getInt("Layout", -1));
        assertEquals(R.drawable.ic_span_list, icon(again));
    }

    @Test
    public void sortPopupRecoloursActiveOrderReordersAndSaves() {
        X2M_VideosListActivityX2M a = open();
        int[] ids = {R.id.menu_name_atoz, R.id.menu_name_ztoa, R.id.menu_date_newtoold, R.id.menu_date_oldtonew};
        String[] keys = {BaseActivity.SORT_BY_NAME_A_TO_Z, BaseActivity.SORT_BY_NAME_Z_TO_A,
                BaseActivity.SORT_BY_DATE_NEW_TO_OLD, BaseActivity.SORT_BY_DATE_OLD_TO_NEW};
        // Expected orders in ids order: names ascending and descending, then modification time
        // newest first (3000, 2000, 1000) and oldest first.
        List<List<String>> orders = Arrays.asList(Arrays.asList(apple, berry, cherry), Arrays.asList(cherry, berry, apple),
                Arrays.asList(berry, cherry, apple), Arrays.asList(apple, cherry, berry));
        // Index of the order marked before any choice, since no sortOrder is saved.
        int active = 2; // date new-old, the default
        for (int k = 0; k < 4; k++) {
            a.sortButton.performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            Menu menu = popup.getMenu();
            for (int j = 0; j < 4; j++) {
                assertEquals(ids[j], menu.getItem(j).getItemId());
                CharSequence title = menu.getItem(j).getTitle();
                // The active item alone carries exactly one ForegroundColorSpan; every other title
                // has none.
                assertEquals(j == active, title instanceof Spanned
                        && ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class).length == 1);
            }
            Object before = a.adapter;
            choose(popup, ids[k]);
            assertEquals(orders.get(k), paths());
            // Each choice must install a new adapter, not just reorder the old one.
            assertNotSame(before, a.adapter);
            assertEquals(new File(orders.get(k).get(0)).getName().replace(".mp4", ""), titles(a).get(0));
            assertEquals(keys[k], prefs().getString("sortOrder", null));
            // The next popup is expected to mark the order just chosen.
            active = k;
        }
    }

    @Test
    public void longPressCheckboxAndDeleteDialogDeleteSelectedFiles() {
        // A Recent row for apple, which stays unselected, shows that deleting touches only the
        // selected file's rows.
        new DatabaseHelper(app).addChannel(apple, apple);
        X2M_VideosListActivityX2M a = openWithRows(berry);
        sdk29();
        // In the default order row 0 is berry and row 2 is apple.
        row(a, 0).itemView.performLongClick();
        assertEquals(View.VISIBLE, a.deleteButton.getVisibility());
        assertEquals(View.VISIBLE, row(a, 0).checkBox.getVisibility());
        row(a, 0).checkBox.performClick(); // berry on
        row(a, 2).checkBox.performClick(); // apple on
        row(a, 2).checkBox.performClick(); // apple off
        // Selection is kept in the shared MediaItem objects, not only in the check boxes.
        assertTrue(LocalVideoFragment.imageFolders.get(1).mediaItems.get(0).selected);
        assertFalse(LocalVideoFragment.imageFolders.get(1).mediaItems.get(2).selected);

        a.deleteButton.performClick();
        // The same dialog instance is clicked again at the second delete, so the activity must
        // show it again rather than build a new one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(berry).exists());

        a.deleteButton.performClick();
        dialog.findViewById(R.id.btn_delete).performClick();
        assertFalse(new File(berry).exists());
        // A media scan broadcast for the deleted file's URI is expected.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(berry)), scan.getData());
        assertFalse(new DatabaseHelper(app).channelExists(berry));
        assertFalse(new PlayerDbHelper(app).playerExists(berry));
        assertTrue(new DatabaseHelper(app).channelExists(apple));
        // The deleted row is gone and the remaining rows keep their order.
        assertEquals(Arrays.asList("cherry", "apple"), titles(a));
        assertEquals(View.GONE, a.deleteButton.getVisibility());
        assertEquals(View.GONE, row(a, 0).checkBox.getVisibility());
    }

    @Test
    public void backKeyAndMenuButtonLeaveSelectionModeFirst() {
        X2M_VideosListActivityX2M a = open();
        sdk29();
        row(a, 0).itemView.performLongClick();
        row(a, 1).checkBox.performClick();
        // The first back press only leaves selection mode and clears every selection flag.
        a.onBackPressed();
        assertEquals(View.GONE, a.deleteButton.getVisibility());
        assertEquals(View.GONE, row(a, 0).checkBox.getVisibility());
        assertFalse(LocalVideoFragment.imageFolders.get(1).mediaItems.get(1).selected);
        row(a, 0).itemView.performLongClick(); // in again: no box is left checked
        assertFalse(row(a, 1).checkBox.isChecked());
        assertTrue(row(a, 0).itemView.performLongClick()); // out; handled, so no item click follows
        assertFalse(a.isFinishing());
        // Outside selection mode back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());

        X2M_VideosListActivityX2M b = open();
        row(b, 0).itemView.performLongClick();
        // The menu button behaves like back: first it leaves selection mode, then it finishes.
        b.menuButton.performClick();
        assertEquals(View.GONE, b.deleteButton.getVisibility());
        assertFalse(b.isFinishing());
        b.menuButton.performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void deleteWithoutSelectionToastsAndMissingFileKeepsItsRows() {
        X2M_VideosListActivityX2M a = openWithRows(cherry);
        sdk29();
        row(a, 0).itemView.performLongClick();
        a.deleteButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With nothing selected the delete only toasts; the dialog stays open and the list keeps
        // all three items.
        dialog.findViewById(R.id.btn_delete).performClick();
        assertEquals("Please select to delete!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, paths().size());
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, a.deleteButton.getVisibility());

        new File(cherry).delete(); // gone from disk before the delete
        // Row 1 is cherry in the default order.
        row(a, 1).checkBox.performClick();
        dialog.findViewById(R.id.btn_delete).performClick();
        // The list entry is removed even though the file was already gone, but its database rows
        // stay and no scan broadcast is sent.
        assertEquals(Arrays.asList(berry, apple), paths());
        assertTrue(new DatabaseHelper(app).channelExists(cherry));
        assertTrue(new PlayerDbHelper(app).playerExists(cherry));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void itemMenuShowsInfoAndDeletes() {
        // The same file-URI key the duration uses, so bitrate and frame are found for berry.
        DataSource ds = DataSource.toDataSource(app, Uri.fromFile(new File(berry)));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_BITRATE, "128000");
        // A 320 by 240 frame at time 1 supplies the resolution text.
        ShadowMediaMetadataRetriever.addFrame(ds, 1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // berry is newest, so it is row 0.
        X2M_VideosListActivityX2M a = openWithRows(berry);

        row(a, 0).infoButton.performClick();
        choose(ShadowPopupMenu.getLatestPopupMenu(), R.id.menu_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("berry.v2", text(info.findViewById(R.id.text_videoName)));
        // The expected size is 2048 bytes formatted by the platform for the current locale.
        assertEquals(Formatter.formatFileSize(app, 2048), text(info.findViewById(R.id.text_videoSize)));
        assertEquals("320x240", text(info.findViewById(R.id.text_videoResolution)));
        assertEquals(berry, text(info.findViewById(R.id.text_videoPath)));
        assertEquals("128000", text(info.findViewById(R.id.text_bitrate)));
        info.findViewById(R.id.btn_ok).performClick();
        assertFalse(info.isShowing());

        // The popup opened here is reused after SDK_INT is lowered, so the version is checked when
        // the item is chosen, not when the menu opens.
        row(a, 0).infoButton.performClick(); // above SDK 29: only a toast
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        choose(popup, R.id.menu_delete);
        assertEquals("Fearure Not Available(In Development)", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(berry).exists());

        sdk29();
        choose(popup, R.id.menu_delete);
        assertFalse(new File(berry).exists());
        assertFalse(new DatabaseHelper(app).channelExists(berry));
        assertFalse(new PlayerDbHelper(app).playerExists(berry));
        assertEquals(Arrays.asList("cherry", "apple"), titles(a));
    }

    @Test
    public void currentItemFromRecentIsHighlightedOnResume() {
        // A Recent row for cherry makes it the current item once the activity resumes.
        X2M_VideosListActivityX2M a = openWithRows(cherry);
        assertEquals(Color.WHITE, row(a, cherry).titleText.getCurrentTextColor());
        // Rows that are not current use the night title color.
        assertEquals(app.getColor(R.color.Titele_AA_Night), row(a, apple).titleText.getCurrentTextColor());
    }

    @Test
    public void tapOpensPlayerWithExtras() {
        X2M_VideosListActivityX2M a = open();
        // Row 1 is cherry in the default newest-first order.
        row(a, 1).itemView.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(X2M_PhoneVideoPlayerWithOrientationActivityX2M.class.getName(), i.getComponent().getClassName());
        // The data is the raw path parsed as a URI, not a file URI.
        assertEquals(Uri.parse(cherry), i.getData());
        assertEquals("com.google.android.exoplayer.demo.action.VIEW", i.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, i.getFlags());
        // "pos" is the tapped row index and "FOLDER_POS" the folder index passed as "value"; both
        // are 1 here.
        assertEquals(Arrays.asList(1, 1, cherry, cherry, "name", "", false, "default"), Arrays.asList(
                i.getIntExtra("pos", -1), i.getIntExtra("FOLDER_POS", -1), i.getStringExtra("URL"),
                i.getStringExtra("image"), i.getStringExtra("name"), i.getStringExtra("img"),
                i.getBooleanExtra("prefer_extension_decoders", true), i.getStringExtra("abr_algorithm")));
    }
}
