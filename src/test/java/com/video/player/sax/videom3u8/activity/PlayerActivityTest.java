/*
 * Drives the phone player screens under Robolectric and checks what a user would see them do:
 * which URI plays and in which orientation, play/pause, speed, track choice, mute, saved
 * positions, recent entries, playlist taps and closing. Later tests build ExoPlayer track and
 * download data by hand and exercise the track selection dialog and the download tracker directly,
 * without a screen. Static state kept outside the activities, the download manager singleton and
 * the local folder list, is cleared before each test so nothing from an earlier test leaks in.
 */
package com.video.player.sax.videom3u8.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.*;

import androidx.core.content.ContextCompat;

import app.download.DownloadManager;
import app.download.DownloadTracker;
import app.fragment.LocalVideoFragment;
import app.store.*;
import app.trackselect.TrackSelectionDialog;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.*;
import com.google.android.exoplayer2.source.*;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector.SelectionOverride;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.material.tabs.TabLayout;
import com.video.player.sax.videom3u8.R;
import com.video.player.sax.videom3u8.common.X2M_PlayAndPauseView;
import com.video.player.sax.videom3u8.model.Model_images;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * Local path used both as the intent data and as the key that PlayerDbHelper stores playback
     * positions under.
     */
    private static final String VIDEO = "/sdcard/Movies/a.mp4";
    /**
     * Listed in renderer-index order, so renderer 3 is metadata. Each MappedTrackInfo built below
     * pairs this array with a TrackGroupArray array of the same length, index for index.
     */
    private static final int[] RENDERERS = {2, 1, 3, 4}; // video, audio, text, metadata
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Both fields are static and outlive a single test. Nulling them means a screen or
        // getInstance call in this test starts with no download manager and no folder list from an
        // earlier test.
        DownloadManager.instance = null;
        LocalVideoFragment.imageFolders = null;
    }

    /**
     * Builds the screen through create, start and resume. setClass rewrites the intent's component
     * in place, so one intent shape can target either player class; the caller's intent object is
     * changed.
     */
    private X2M_PhoneVideoPlayerActivityX2M open(Class<? extends X2M_PhoneVideoPlayerActivityX2M> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    /**
     * Opens the plain player on a URI with no extras.
     */
    private X2M_PhoneVideoPlayerActivityX2M open(String uri) {
        return open(X2M_PhoneVideoPlayerActivityX2M.class, new Intent().setData(Uri.parse(uri)));
    }

    /**
     * Gives the shadow metadata retriever a width and height for the URI, then opens the
     * orientation-aware player and returns the orientation it requested. For example, 1920 by 1080
     * is expected to give landscape, and 720 by 1280 portrait.
     */
    private int turned(String uri, String width, String height) {
        ShadowMediaMetadataRetriever.addMetadata(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(uri, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
        return open(X2M_PhoneVideoPlayerWithOrientationActivityX2M.class, new Intent().setData(Uri.parse(uri))).getRequestedOrientation();
    }

    @Test
    public void playsTheUriTurnedToTheVideoShape() throws Exception {
        Uri kept = Uri.parse("https://example.com/kept");
        // Stores a completed HLS download for this URI in ExoPlayer's download index before any
        // screen opens. The download manager the screen creates then finds it in the database.
        new DefaultDownloadIndex(new ExoDatabaseProvider(app)).putDownload(new Download(
                new DownloadRequest("kept", DownloadRequest.TYPE_HLS, kept, null, null), Download.STATE_COMPLETED, 1, 1));
        assertEquals(kept, open(kept.toString()).player.getCurrentMediaUri());
        // the screen asked the tracker, which knows the stored request
        assertEquals("kept", DownloadManager.instance.downloadTracker.getDownload(kept).id);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, turned("/sdcard/w.mp4", "1920", "1080"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, turned("/sdcard/t.mp4", "720", "1280"));
        X2M_PhoneVideoPlayerActivityX2M a = open(VIDEO);
        assertEquals(Uri.parse(VIDEO), a.player.getCurrentMediaUri());
        // A local file is expected to start playing on open, with no tap.
        assertTrue(a.player.getPlayWhenReady());
    }

    @Test
    public void playPauseViewPausesResumesAndAnimates() {
        X2M_PhoneVideoPlayerActivityX2M a = open(VIDEO);
        X2M_PlayAndPauseView view = a.findViewById(R.id.play_pause);
        // The first click pauses the auto-started player and the second resumes it. After each
        // click the looper runs one second so the icon animation completes: both progress values
        // end at 1 when paused and 0 when playing.
        for (boolean playing : new boolean[]{false, true}) {
            view.performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(playing, a.player.getPlayWhenReady());
            assertEquals(playing ? 0f : 1f, view.leftProgress, 0f);
            assertEquals(playing ? 0f : 1f, view.rightProgress, 0f);
        }
    }

    @Test
    public void speedChoiceSetsSpeedAndHighlightsIt() {
        X2M_PhoneVideoPlayerActivityX2M a = open(VIDEO);
        a.findViewById(R.id.iv_speed).performClick();
        // The speed menu is a PopupWindow, not a dialog, so it is found through the application
        // shadow's latest popup.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView speed15 = popup.getContentView().findViewById(R.id.pop_speed_1_5);
        speed15.performClick();
        assertEquals(1.5f, a.player.getPlaybackParameters().speed, 0f);
        // The chosen speed's text takes the theme colour, while the others, such as 1x, stay
        // white.
        assertEquals(ContextCompat.getColor(a, R.color.ThemeColor), speed15.getCurrentTextColor());
        TextView speed1 = popup.getContentView().findViewById(R.id.pop_speed_1);
        assertEquals(ContextCompat.getColor(a, R.color.colorWhite), speed1.getCurrentTextColor());
        popup.dismiss(); // stops its hide timer, which would fire in a later test
    }

    /**
     * Taps the tracks icon and drains the main looper so the dialog fragment's transaction
     * commits. The dialog is expected to be the only fragment, hence index 0.
     */
    private TrackSelectionDialog openTracks(X2M_PhoneVideoPlayerActivityX2M a) {
        a.findViewById(R.id.iv_tracks).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return (TrackSelectionDialog) a.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Clicks a view in the newest dialog, then drains the looper so its dismiss and listener work
     * has finished before the caller asserts.
     */
    private void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tracksDialogOkAppliesAndCancelLeaves() {
        // Gives the shadow media extractor one video, one audio and one subtitle track for the
        // file. The player then maps tracks to the video, audio and text renderers, and the dialog
        // gets one tab for each.
        for (MediaFormat f : new MediaFormat[]{MediaFormat.createVideoFormat("video/avc", 1280, 720),
                MediaFormat.createAudioFormat("audio/aac", 44100, 2), MediaFormat.createSubtitleFormat("text/vtt", "en")}) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(VIDEO), f, new byte[0]);
        }
        X2M_PhoneVideoPlayerActivityX2M a = open(VIDEO);
        DefaultTrackSelector selector = a.trackSelector;

        TrackSelectionDialog dialog = openTracks(a);
        TabLayout tabs = ShadowDialog.getLatestDialog().findViewById(R.id.track_selection_dialog_tab_layout);
        String titles = "";
        for (int i = 0; i < tabs.getTabCount(); i++) titles += tabs.getTabAt(i).getText() + " ";
        assertEquals("Video Audio Text ", titles);
        ((ViewGroup) dialog.trackGroups.get(0).getView()).getChildAt(2).performClick(); // Disabled, Default, 1280x720 track
        tapDialog(R.id.track_selection_dialog_ok_button);
        DefaultTrackSelector.Parameters applied = selector.getParameters();
        // Row 2 is the first real track, so OK should store an override of group 0, track 0 for
        // renderer 0.
        assertEquals(new SelectionOverride(0, 0), applied.getSelectionOverride(0, selector.getCurrentMappedTrackInfo().getTrackGroups(0)));

        // Reopens the dialog on the same selector to check that Cancel discards a change.
        dialog = openTracks(a);
        ((ViewGroup) dialog.trackGroups.get(1).getView()).getChildAt(0).performClick(); // audio: Disabled
        tapDialog(R.id.track_selection_dialog_cancel_button);
        // Cancel must leave the selector untouched: the very same Parameters object, not merely an
        // equal one, is still current.
        assertSame(applied, selector.getParameters());
    }

    @Test
    public void muteTogglesVolumeAndIsAppliedOnOpen() {
        X2M_PhoneVideoPlayerActivityX2M a = open(VIDEO);
        // Each click flips mute, first to 0 and then back to 1. The choice must outlive this
        // screen: a freshly opened screen starts at the same volume.
        for (float volume : new float[]{0f, 1f}) {
            a.findViewById(R.id.iv_mute).performClick();
            assertEquals(volume, a.player.getVolume(), 0f);
            assertEquals(volume, open(VIDEO).player.getVolume(), 0f);
        }
    }

    @Test
    public void resumeSavesPositionOnceAndSeeksToIt() {
        X2M_PhoneVideoPlayerActivityX2M a = open(VIDEO);
        // Plays for five simulated seconds. Leaving with the back key then stores the position
        // reached under the file path.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        long left = a.player.getCurrentPosition();
        a.onBackPressed();
        PlayerDbHelper positions = new PlayerDbHelper(app);
        assertEquals(left, positions.getPlayerSeek(VIDEO));
        assertEquals(5000, left, 100); // setup takes a few ms too

        // A new screen for the same file is expected to seek to the stored position on open,
        // within 100 ms.
        X2M_PhoneVideoPlayerActivityX2M again = open(VIDEO);
        assertEquals(left, again.player.getCurrentPosition(), 100);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        left = again.player.getCurrentPosition();
        // Leaving by the back icon saves again. The raw query below checks that the existing row
        // was updated.
        again.findViewById(R.id.iv_back).performClick();
        assertEquals(left, positions.getPlayerSeek(VIDEO));
        Cursor rows = positions.getReadableDatabase().rawQuery("SELECT * FROM Player WHERE Player_name = ?", new String[]{VIDEO});
        assertEquals(1, rows.getCount()); // updated, not added twice
        rows.close();
    }

    @Test
    public void resumeOffRestoresAndSavesNothing() {
        // Setting "resume" to false in the "setting" preferences turns resuming off. A stored 4000
        // ms position is then neither used on open nor overwritten on close.
        app.getSharedPreferences("setting", 0).edit().putBoolean("resume", false).commit();
        new PlayerDbHelper(app).addPlayer(VIDEO, 4000);
        X2M_PhoneVideoPlayerActivityX2M a = open(VIDEO);
        assertEquals(0, a.player.getCurrentPosition(), 100);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        a.onBackPressed();
        assertEquals(4000, new PlayerDbHelper(app).getPlayerSeek(VIDEO));
    }

    @Test
    public void recentStoredOnceWithImageAndUrl() {
        // Opened twice with the same "URL" and "image" extras. The recent table must keep a single
        // row, with the image in channel_name and the URL in channel_url.
        Intent intent = new Intent().setData(Uri.parse(VIDEO)).putExtra("URL", VIDEO).putExtra("image", "thumb.jpg");
        open(X2M_PhoneVideoPlayerWithOrientationActivityX2M.class, intent);
        open(X2M_PhoneVideoPlayerWithOrientationActivityX2M.class, new Intent(intent));
        Cursor c = new DatabaseHelper(app).getRecentChannels();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("thumb.jpg", c.getString(c.getColumnIndex("channel_name")));
        assertEquals(VIDEO, c.getString(c.getColumnIndex("channel_url")));
        c.close();
    }

    @Test
    public void playlistTapStartsThatVideoAndClosesThisOne() {
        // The playlist is read from LocalVideoFragment.imageFolders at the FOLDER_POS index. Index
        // 0 holds a folder with no items set, so only index 1 yields these two rows.
        Model_images folder = new Model_images();
        folder.mediaItems = new ArrayList<>(Arrays.asList(new MediaItem(false, VIDEO), new MediaItem(false, "/sdcard/b.mp4")));
        LocalVideoFragment.imageFolders = new ArrayList<>(Arrays.asList(new Model_images(), folder));
        X2M_PhoneVideoPlayerActivityX2M a = open(X2M_PhoneVideoPlayerActivityX2M.class,
                new Intent().setData(Uri.parse("file://" + VIDEO)).putExtra("FOLDER_POS", 1));
        // Drains posted work so the grid has created its child views before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = a.findViewById(R.id.gv_playlist);
        assertEquals(2, grid.getAdapter().getCount());
        SimpleExoPlayer player = a.player;
        // Tapping the second row's image should start the same player class on that file as a file
        // URI and carry the folder index along. It should also finish this screen and release its
        // player.
        grid.getChildAt(1).findViewById(R.id.iv_image).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(X2M_PhoneVideoPlayerActivityX2M.class.getName(), next.getComponent().getClassName());
        assertEquals(Uri.parse("file:///sdcard/b.mp4"), next.getData());
        assertEquals(1, next.getIntExtra("FOLDER_POS", -1));
        assertTrue(a.isFinishing());
        assertTrue(player.isReleased());
    }

    @Test
    public void backAndBackIconReleaseAndClose() {
        // Runs once with the system back key and once with the back icon. Both paths must finish
        // the screen and release the player.
        for (boolean icon : new boolean[]{false, true}) {
            X2M_PhoneVideoPlayerActivityX2M a = open(VIDEO);
            SimpleExoPlayer player = a.player;
            if (icon) a.findViewById(R.id.iv_back).performClick(); else a.onBackPressed();
            assertTrue(a.isFinishing());
            assertTrue(player.isReleased());
        }
    }

    /**
     * Builds one track group per MIME type. Each group holds one Format whose id is its index and
     * whose other fields are unset (-1 or null), which is enough for the mapping and type checks.
     */
    private static TrackGroupArray groups(String... mimes) {
        TrackGroup[] g = new TrackGroup[mimes.length];
        for (int i = 0; i < mimes.length; i++) g[i] = new TrackGroup(new Format("" + i, mimes[i], -1, -1, -1, -1, null, -1));
        return new TrackGroupArray(g);
    }

    @Test
    public void trackOkAppliesDisabledAndOverrideOfEachRenderer() {
        TrackGroupArray video = groups("video/avc", "video/hevc"), text = groups("text/vtt");
        DefaultTrackSelector selector = new DefaultTrackSelector(app);
        // Sets the mapped track info directly, so the dialog can be built without a prepared
        // player.
        selector.setCurrentMappedTrackInfo(new MappedTrackInfo(RENDERERS,
                new TrackGroupArray[]{video, groups("audio/mp4a-latm"), text, groups("application/id3")}));
        // The starting state has a text override and a disabled metadata renderer, so the test can
        // see OK replace both.
        selector.setParameters(selector.buildUponParameters()
                .setSelectionOverride(2, text, new SelectionOverride(0, 0)).setRendererDisabled(3, true));
        TrackSelectionDialog dialog = TrackSelectionDialog.newInstance(selector, d -> { });
        assertEquals(3, dialog.trackGroups.size()); // no tab for the metadata renderer

        // Simulates each tab's choice; the first argument is the disabled flag. Video picks track
        // 0 of group 1, audio is disabled, and text is enabled with no override.
        dialog.trackGroups.get(0).onTrackSelectionChanged(false, Collections.singletonList(new SelectionOverride(1, 0)));
        dialog.trackGroups.get(1).onTrackSelectionChanged(true, Collections.<SelectionOverride>emptyList());
        dialog.trackGroups.get(2).onTrackSelectionChanged(false, Collections.<SelectionOverride>emptyList());
        // Invokes the OK listener directly with no dialog; -1 is the value of
        // DialogInterface.BUTTON_POSITIVE.
        dialog.okListener.onClick(null, -1);
        DefaultTrackSelector.Parameters p = selector.getParameters();
        assertEquals(new SelectionOverride(1, 0), p.getSelectionOverride(0, video));
        assertFalse(p.getRendererDisabled(0));
        assertTrue(p.getRendererDisabled(1));
        // An empty override list clears the text override set before.
        assertFalse(p.hasSelectionOverride(2, text));
        assertFalse(p.getRendererDisabled(3)); // a renderer without a tab is enabled again
    }

    @Test
    public void onlyAudioVideoTextRenderersWithTracksAreSelectable() {
        DefaultTrackSelector selector = new DefaultTrackSelector(app);
        assertFalse(TrackSelectionDialog.hasSelectableTracks(selector)); // not prepared yet
        TrackGroupArray none = TrackGroupArray.EMPTY, meta = groups("application/id3");
        // Only renderer 3 has tracks, and it is metadata, so no renderer qualifies and the dialog
        // has nothing to offer.
        MappedTrackInfo onlyMetadata = new MappedTrackInfo(RENDERERS, new TrackGroupArray[]{none, none, none, meta});
        selector.setCurrentMappedTrackInfo(onlyMetadata);
        assertFalse(TrackSelectionDialog.isSupportedGroup(onlyMetadata, 0));
        assertFalse(TrackSelectionDialog.isSupportedGroup(onlyMetadata, 3));
        assertFalse(TrackSelectionDialog.hasSelectableTracks(selector));
        // One audio group makes renderer 1 supported, which is enough for the selector to count as
        // selectable.
        MappedTrackInfo withAudio = new MappedTrackInfo(RENDERERS, new TrackGroupArray[]{none, groups("audio/aac"), none, meta});
        selector.setCurrentMappedTrackInfo(withAudio);
        assertTrue(TrackSelectionDialog.isSupportedGroup(withAudio, 1));
        assertTrue(TrackSelectionDialog.hasSelectableTracks(selector));
    }

    /**
     * A progressive request whose id and URI derive from the same string, so a test can look a
     * download up by uri(id) and compare its id.
     */
    private static DownloadRequest request(String id) {
        return new DownloadRequest(id, DownloadRequest.TYPE_PROGRESSIVE, uri(id), null, null);
    }

    private static Uri uri(String id) {
        return Uri.parse("https://example.com/" + id);
    }

    @Test
    public void downloadTrackerKeepsAndRemovesEntriesAndHidesFailedOnes() throws Exception {
        // Seeds the index before the tracker exists. The completed download should be loaded,
        // while the failed one must not be returned by lookups.
        DefaultDownloadIndex index = new DefaultDownloadIndex(new ExoDatabaseProvider(app));
        index.putDownload(new Download(request("done"), Download.STATE_COMPLETED, 1, 1));
        index.putDownload(new Download(request("bad"), Download.STATE_FAILED, 2, 2));
        DownloadTracker tracker = DownloadManager.getInstance(app).getDownloadTracker();
        assertEquals("done", tracker.getDownload(uri("done")).id);
        assertNull(tracker.getDownload(uri("bad")));

        // One-element array so the lambda can increment the count.
        int[] changes = {0};
        // Registered after the initial load, so only the add and the remove below count, giving 2.
        tracker.listeners.add(() -> changes[0]++);
        com.google.android.exoplayer2.offline.DownloadManager manager = DownloadManager.instance.downloadManager;
        manager.addDownload(request("new"));
        // Looked up with no looper idling after addDownload, so the tracker's entry is expected to
        // be present already.
        assertEquals("new", tracker.getDownload(uri("new")).id);
        manager.removeDownload("done");
        assertNull(tracker.getDownload(uri("done")));
        assertEquals(2, changes[0]);
    }
}
