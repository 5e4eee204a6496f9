package app.download;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import b.d.b.a.i1.f;
import b.d.b.a.i1.h;
import b.d.b.a.i1.j;
import b.d.b.a.i1.w;
import b.d.b.a.o1.m;

import com.google.android.exoplayer2.offline.DownloadRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps an in-memory map from URI to stored download entry. It is filled from the download index
 * on construction and kept current by a listener on the manager.
 */
public class DownloadTracker {

    /** Listens for changes in the tracked downloads. */
    public interface DownloadTrackerListener {

        void onDownloadsChanged();
    }

    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is running.
     */
    public final CopyOnWriteArraySet<DownloadTrackerListener> listeners;
    public final HashMap<Uri, h> downloads;
    public final w downloadIndex;

    public final m.a dataSourceFactory;

    public DownloadTracker(
            Context context,
            m.a dataSourceFactory,
            b.d.b.a.i1.m downloadManager) {
        context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        downloadIndex = downloadManager.a_4;
        // The listener is registered before the initial load, so changes reported after
        // registration also reach the map.
        downloadManager.c.add(new DownloadListener());
        loadDownloads();
    }


    /** Returns the {@link DownloadRequest} stored for the given uri, or null if there is none or its state is 4. */
    public DownloadRequest getDownload(Uri uri) {
        h download = downloads.get(uri);
        return download != null && download.b_4 != 4 ? download.a : null;
    }

    private void loadDownloads() {
        j loadedDownloads;
        // If the query throws an IOException, the map stays empty and the error is only logged.
        try {
            loadedDownloads = ((f) downloadIndex).e(new int[0]);
        } catch (IOException e) {
            Log.w("DownloadTracker", "Failed to query downloads", e);
            return;
        }
        // The result is closed in finally, even if reading a row throws. Entries with the same key
        // replace earlier ones.
        try {
            while (loadedDownloads.moveToNext()) {
                h download = ((f.b_2) loadedDownloads).a();
                downloads.put(download.a.c, download);
            }
        } finally {
            ((f.b_2) loadedDownloads).a.close();
        }
    }

    public class DownloadListener implements b.d.b.a.i1.m.d_2 {

        /**
         * Replaces any entry for this URI, then notifies every registered listener.
         */
        @Override
        public void a(b.d.b.a.i1.m downloadManager, h download) {
            downloads.put(download.a.c, download);
            for (DownloadTrackerListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }

        /**
         * Removes the entry for this URI. Listeners are notified even when no entry was present.
         */
        @Override
        public void c(b.d.b.a.i1.m downloadManager, h download) {
            downloads.remove(download.a.c);
            for (DownloadTrackerListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }
    }

}
