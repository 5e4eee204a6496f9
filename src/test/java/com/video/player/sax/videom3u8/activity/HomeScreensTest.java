/*
 * Robolectric tests of the splash screen, the main screen's drawer, permission flow and back
 * handling, the home lists and the settings switches. A fake media provider backed by an in-memory
 * SQLite table is registered for MediaStore queries, so each test decides which videos the device
 * has. setUp empties that table and resets the static backToFragment flag and the installer
 * package. start grants storage and builds the main screen. idle moves the paused main looper's
 * clock forward, so delays such as the splash's three seconds run without real waiting.
 */
package com.video.player.sax.videom3u8.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.LocalVideoFragment;
import app.fragment.SettingFragment;
import app.store.DatabaseHelper;
import app.store.HistoryDbHelper;
import app.store.MediaItem;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.model.Model_images;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** Splash, main screen, home list (LocalVideoFragment) and settings (SettingFragment). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * Granting both permissions lets the main screen skip its permission request.
     */
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private final Application app = RuntimeEnvironment.getApplication();

    /** MediaStore: video rows in SQLite, queried with the caller's columns and order. */
    public static class Media extends ContentProvider {
        /**
         * Static so that media() can swap the table that the provider instance created by
         * Robolectric reads from.
         */
        static SQLiteDatabase rows;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // The URI is ignored and only the caller's columns, selection and order are passed on,
            // so every query to this provider reads the one video table.
            return rows.query("video", columns, where, args, null, null, order);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Videos on the device: {path, bucket, datetaken}. */
    private static void media(Object[]... videos) {
        // A null path gives a new in-memory database on each call, so videos from earlier calls
        // are gone.
        Media.rows = SQLiteDatabase.create(null);
        Media.rows.execSQL("CREATE TABLE video(_data TEXT, bucket_display_name TEXT, datetaken INTEGER)");
        // Each array binds to the three columns in order: _data, bucket_display_name, datetaken.
        for (Object[] video : videos) Media.rows.execSQL("INSERT INTO video VALUES(?, ?, ?)", video);
        // The provider is registered under the "media" authority, which is where MediaStore
        // queries are sent.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @Before
    public void setUp() {
        // Called with no arguments, this leaves the device with no videos unless a test calls
        // media again.
        media();
        // backToFragment is static and outlives each test, so it is reset here.
        X2M_MainActivityX2M.backToFragment = false;
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    /** The main screen with storage granted. */
    private ActivityController<X2M_MainActivityX2M> start() {
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<X2M_MainActivityX2M> main = Robolectric.buildActivity(X2M_MainActivityX2M.class).setup();
        // idle(0) runs work that is already due, without moving the clock.
        idle(0);
        return main;
    }

    private static void idle(long millis) {
        // idleFor moves the main looper's clock by the given time and runs whatever falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the screen draw frames for half a second (the drawer slides while it is drawn). */
    private static void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas();
        // 30 steps of 17 ms make 510 ms, about 60 frames a second. Each draw lets the drawer's
        // slide move on.
        for (int i = 0; i < 30; i++) {
            idle(17);
            decor.draw(canvas);
        }
    }

    private static Object shown(X2M_MainActivityX2M main) {
        // Fragment transactions run on the main looper, so idling first makes the lookup see the
        // latest fragment.
        idle(0);
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private File video(String name) throws Exception {
        // The file is created empty, so recent rows point at a file that exists.
        File file = new File(app.getExternalFilesDir(null), name);
        file.createNewFile();
        return file;
    }

    private static X2M_MainActivityX2M openSettings(X2M_MainActivityX2M main) {
        // The settings check is made here, so every test that opens settings through this helper
        // fails early if the screen does not appear.
        main.findViewById(R.id.action_settings).performClick();
        assertTrue(shown(main) instanceof SettingFragment);
        return main;
    }

    @Test
    public void splashThemedFullScreenThenMainAfterThreeSeconds() {
        // With no stored preference the splash uses AppTheme2, the night style, and goes full
        // screen.
        X2M_SplashActivityX2M splash = Robolectric.buildActivity(X2M_SplashActivityX2M.class).setup().get();
        assertEquals(R.style.AppTheme2, splash.getThemeResId());
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Nothing has started at 2.9 s, and the main screen starts after 100 ms more, which pins
        // the delay to three seconds.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertEquals(X2M_MainActivityX2M.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(R.anim.push_left_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.push_left_out, shadowOf(splash).getPendingTransitionExitAnimationResourceId());

        // Storing night_mode as false in the "setting" preferences switches a newly built splash
        // to AppTheme.
        app.getSharedPreferences("setting", 0).edit().putBoolean("night_mode", false).commit();
        splash = Robolectric.buildActivity(X2M_SplashActivityX2M.class).setup().get();
        assertEquals(R.style.AppTheme, splash.getThemeResId());
    }

    @Test
    public void drawerToggleHomeItemAndRoundedCorner() {
        X2M_MainActivityX2M main = start().get();
        // The navigation icon is the drawer arrow, whose progress reaches 1 once the drawer is
        // fully open.
        DrawerArrowDrawable arrow = (DrawerArrowDrawable) main.toolbar.getNavigationIcon();
        // The toggle has no id, so it is found as the toolbar's ImageButton child.
        for (int i = 0; i < main.toolbar.getChildCount(); i++) {
            if (main.toolbar.getChildAt(i) instanceof ImageButton) main.toolbar.getChildAt(i).performClick(); // the toggle
        }
        frames(main);
        assertTrue(main.drawerLayout.isDrawerOpen(main.navigationView));
        assertEquals(1f, arrow.getProgress(), 0f);

        openSettings(main);
        // Choosing home in the drawer must both replace settings with the list and close the
        // drawer.
        main.navigationView.getMenu().performIdentifierAction(R.id.nav_home, 0);
        frames(main);
        assertTrue(shown(main) instanceof LocalVideoFragment);
        assertFalse(main.drawerLayout.isDrawerOpen(main.navigationView));

        // Only the bottom-right corner is checked: it must be rounded, with a size of 35 measured
        // against an empty rectangle, so the size is absolute rather than relative to the bounds.
        ShapeAppearanceModel shape = ((MaterialShapeDrawable) main.navigationView.getBackground()).getShapeAppearanceModel();
        assertTrue(shape.getBottomRightCorner() instanceof RoundedCornerTreatment);
        assertEquals(35f, shape.getBottomRightCornerSize().getCornerSize(new RectF()), 0f);
    }

    /** The user's answer to the pending permission request, as the system returns it. */
    private static void answer(Activity main, int result) {
        // The permission request goes out as a started activity. Replying with the same names and
        // one result per name, as the system does, reaches the screen's permission callback. A
        // result of 0 means granted and -1 means denied.
        Intent request = shadowOf(main).getNextStartedActivity();
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(names, request.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void storagePermissionAskedDeniedAskedAgainGranted() {
        X2M_MainActivityX2M main = Robolectric.buildActivity(X2M_MainActivityX2M.class).setup().get();
        // Request code 101 is sent on start. While the answer is pending, the retry button stays
        // invisible and no fragment is shown.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(View.INVISIBLE, main.permissionButton.getVisibility());
        assertNull(shown(main));
        // A denial makes the button that asks again visible.
        answer(main, -1);
        assertEquals(View.VISIBLE, main.permissionButton.getVisibility());

        main.permissionButton.performClick();
        assertEquals(View.INVISIBLE, main.permissionButton.getVisibility());
        // The grant is set before the answer arrives, so the permission state and the reported
        // result agree when the list loads.
        shadowOf(app).grantPermissions(STORAGE);
        answer(main, 0);
        assertTrue(shown(main) instanceof LocalVideoFragment);
    }

    @Test
    public void backClosesDrawerReturnsFromSettingsElseAsksToExit() {
        X2M_MainActivityX2M main = start().get();
        // menuButton is a second way to open the drawer.
        main.findViewById(R.id.menuButton).performClick();
        frames(main);
        assertTrue(main.drawerLayout.isDrawerOpen(main.navigationView));
        // Back with the drawer open only closes the drawer.
        main.onBackPressed();
        frames(main);
        assertFalse(main.drawerLayout.isDrawerOpen(main.navigationView));
        // From settings, back returns to the list, clears backToFragment and opens no dialog.
        openSettings(main).onBackPressed();
        assertTrue(shown(main) instanceof LocalVideoFragment);
        assertFalse(X2M_MainActivityX2M.backToFragment);
        assertNull(ShadowDialog.getLatestDialog());

        // On the list, back opens the exit dialog, and back inside that dialog leaves it showing.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.onBackPressed();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(exit.isShowing());
        main.onBackPressed();
        // Exit starts an intent with the HOME category and finishes the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    @Test
    public void folderRowsShowNameAndCountAndTapOpensTheirList() {
        // Two videos share the Movies bucket. The top-level video's bucket name is "0".
        media(new Object[]{"/sdcard/Movies/a.mp4", "Movies", 3}, new Object[]{"/sdcard/b.mp4", "0", 2},
                new Object[]{"/sdcard/Movies/c.mp4", "Movies", 1});
        X2M_MainActivityX2M main = start().get();
        GridView grid = main.findViewById(R.id.gv_folder);
        // Movies, whose newest video has datetaken 3, comes before "0" with datetaken 2. "0" is
        // shown as root, and a count of one uses the singular form.
        for (int i = 0; i < 2; i++) {
            assertEquals(new String[]{"Movies, 2 videos", "root, 1 video"}[i],
                    text(grid.getChildAt(i), R.id.tv_folder) + ", " + text(grid.getChildAt(i), R.id.tv_folder2));
        }

        grid.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(X2M_VideosListActivityX2M.class.getName(), open.getComponent().getClassName());
        // The tapped folder's index goes in "value" and its raw bucket name in "name", so "0" is
        // sent rather than the displayed root.
        assertEquals(1, open.getIntExtra("value", -1));
        assertEquals("0", open.getStringExtra("name"));
    }

    @Test
    public void historyAndRecentRowsNewestFirstLongPressRemovesClearEmpties() throws Exception {
        // Two history rows make the newest-first order visible: "new" must come first.
        new HistoryDbHelper(app).addChannel("old", "http://a/old.m3u8");
        new HistoryDbHelper(app).addChannel("new", "http://a/new.m3u8");
        DatabaseHelper recent = new DatabaseHelper(app);
        // r3 is added last and is therefore shown first.
        for (String name : new String[]{"r1.mp4", "r2.mp4", "r3.mp4"}) recent.addChannel(name, video(name).getPath());
        X2M_MainActivityX2M main = start().get();
        assertEquals(View.VISIBLE, visibility(main, R.id.lnl_history));
        assertEquals("new", text(((RecyclerView) main.findViewById(R.id.rv)).getChildAt(0), R.id.txt_videoName));

        RecyclerView recents = main.findViewById(R.id.rvRecent);
        assertEquals(View.VISIBLE, visibility(main, R.id.lnl_recent));
        // The row shows the file name without its extension, so r3.mp4 appears as r3.
        assertEquals("r3", text(recents.getChildAt(0), R.id.txt_videoURL));
        // A long press removes the row at once and the list moves up to r2, leaving two rows
        // stored.
        recents.getChildAt(0).performLongClick();
        idle(0);
        assertEquals("r2", text(recents.getChildAt(0), R.id.txt_videoURL));
        assertEquals(2, recent.getRecentChannels().getCount());
        // clear empties the Recent table and hides the whole Recent section.
        assertEquals(View.VISIBLE, visibility(main, R.id.rnl_recent));
        main.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, recent.getRecentChannels().getCount());
        assertEquals(View.GONE, visibility(main, R.id.lnl_recent));

        // On a new main screen, removing the only recent row with a long press hides rnl_recent.
        recent.addChannel("r1.mp4", video("r1.mp4").getPath());
        main = start().get();
        ((RecyclerView) main.findViewById(R.id.rvRecent)).getChildAt(0).performLongClick();
        assertEquals(0, recent.getRecentChannels().getCount());
        assertEquals(View.GONE, visibility(main, R.id.rnl_recent));
    }

    /** Same bucket appends to its folder, a new bucket or none adds one; newest first is kept. */
    @Test
    public void videosGroupedByBucketInOrder() {
        // Six videos with datetaken falling from 6 to 1, one of them with a null bucket.
        media(new Object[]{"/a1", "A", 6}, new Object[]{"/b1", "B", 5}, new Object[]{"/a2", "A", 4},
                new Object[]{"/n1", null, 3}, new Object[]{"/c1", "C", 2}, new Object[]{"/b2", "B", 1});
        start();
        StringBuilder folders = new StringBuilder();
        for (Model_images folder : LocalVideoFragment.imageFolders) {
            folders.append(folder.folderName);
            for (MediaItem item : folder.mediaItems) folders.append(' ').append(item.path);
            folders.append(';');
        }
        // Traced in datetaken order: /a1 opens A, /b1 opens B, /a2 joins A, /n1 opens a null
        // folder, /c1 opens C, and /b2 joins B.
        assertEquals("A /a1 /a2;B /b1 /b2;null /n1;C /c1;", folders.toString());
    }

    /** A row is hidden when its table is empty, or when its setting is off even with rows. */
    @Test
    public void rowsHiddenWhenOffOrEmpty() throws Exception {
        X2M_MainActivityX2M main = start().get();
        // A fresh install has no history or recent rows, so both sections are gone.
        assertEquals(View.GONE, visibility(main, R.id.lnl_history));
        assertEquals(View.GONE, visibility(main, R.id.lnl_recent));
        new HistoryDbHelper(app).addChannel("h", "http://a/h.m3u8");
        new DatabaseHelper(app).addChannel("r.mp4", video("r.mp4").getPath());
        // With rows present but both switches off, the sections still stay hidden.
        app.getSharedPreferences("setting", 0).edit().putBoolean("history", false).putBoolean("recent", false).commit();
        main = start().get();
        assertEquals(View.GONE, visibility(main, R.id.lnl_history));
        assertEquals(View.GONE, visibility(main, R.id.lnl_recent));
    }

    /** Defaults on; each switch saves at once; night mode recreates; stored values are shown. */
    @Test
    public void settingSwitchesShowStoredValuesSaveAtOnceNightModeRecreates() {
        ActivityController<X2M_MainActivityX2M> controller = start();
        X2M_MainActivityX2M main = openSettings(controller.get());
        // Switches and keys are paired by index.
        int[] switches = {R.id.sw_recent, R.id.sw_histroy, R.id.sw_show_resume, R.id.switch_dark};
        String[] keys = {"recent", "history", "resume", "night_mode"};
        for (int i = 0; i < switches.length; i++) {
            // Each switch starts checked because every key counts as true when unset. One click
            // stores false at once, before any other action.
            assertTrue(keys[i], ((Checkable) main.findViewById(switches[i])).isChecked());
            main.findViewById(switches[i]).performClick();
            assertFalse(keys[i], app.getSharedPreferences("setting", 0).getBoolean(keys[i], true));
        }
        // The night mode change recreates the activity. Idling runs the recreation, after which
        // the controller holds a new instance themed AppTheme.
        idle(0);
        assertNotSame(main, controller.get());
        assertEquals(R.style.AppTheme, controller.get().getThemeResId());
        main = openSettings(controller.get());
        // After recreation, all four switches show the stored false values.
        for (int id : switches) assertFalse(((Checkable) main.findViewById(id)).isChecked());
    }

    /** "clear" empties the cache folder, keeping its (nested) folders; the app's other files stay. */
    @Test
    public void settingClearEmptiesCacheFolderKeepingFolders() throws Exception {
        X2M_MainActivityX2M main = openSettings(start().get());
        // One file sits in the files folder and one two levels deep in the cache folder.
        File kept = new File(main.getFilesDir(), "clip.mp4");
        File clip = new File(main.getCacheDir(), "a/b/clip.mp4");
        clip.getParentFile().mkdirs();
        assertTrue(kept.createNewFile() && clip.createNewFile());
        main.findViewById(R.id.btn_clear).performClick();
        assertTrue(kept.exists());
        // The cache file is deleted, but its parent folders remain.
        assertFalse(clip.exists());
        assertTrue(clip.getParentFile().isDirectory());
    }

    @Test
    public void settingBackReturnsToListAndClearsFlag() {
        X2M_MainActivityX2M main = openSettings(start().get());
        // Opening settings sets backToFragment. menuButton pressed from settings returns to the
        // list and clears the flag.
        assertTrue(X2M_MainActivityX2M.backToFragment);
        main.findViewById(R.id.menuButton).performClick();
        assertTrue(shown(main) instanceof LocalVideoFragment);
        assertFalse(X2M_MainActivityX2M.backToFragment);
    }
}
