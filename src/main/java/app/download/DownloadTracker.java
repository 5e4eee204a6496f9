/*
 * Keeps an in-memory copy of the library's download index, keyed by content URI. The constructor
 * loads every stored download. After that, a listener on the download manager replaces or removes
 * entries as changes are reported, then notifies every registered DownloadTrackerListener.
 * getDownload answers lookups from this map.
 */
package app.download;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class DownloadTracker {

    /** Listens for changes in the tracked downloads. */
    public interface DownloadTrackerListener {

        void onDownloadsChanged();
    }

    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is running,
     * and each listener is held at most once.
     */
    public final CopyOnWriteArraySet<DownloadTrackerListener> listeners;
    /**
     * Holds one entry per URI; a later download with the same URI replaces the earlier one.
     */
    public final HashMap<Uri, Download> downloads;
    public final DownloadIndex downloadIndex;

    public final DataSource.Factory dataSourceFactory;

    public DownloadTracker(
            Context context,
            DataSource.Factory dataSourceFactory,
            DownloadManager downloadManager) {
        this.dataSourceFactory = dataSourceFactory;
        listeners = new CopyOnWriteArraySet<>();
        downloads = new HashMap<>();
        downloadIndex = downloadManager.getDownloadIndex();
        downloadManager.addListener(new DownloadListener());
        loadDownloads();
    }


    /** Returns the {@link DownloadRequest} stored for the given uri, or null if there is none or it failed. */
    public DownloadRequest getDownload(Uri uri) {
        Download download = downloads.get(uri);
        return download != null && download.state != Download.STATE_FAILED ? download.request : null;
    }

    private void loadDownloads() {
        DownloadCursor loadedDownloads;
        try {
            // If the index cannot be queried, the map stays empty and construction still
            // completes.
            loadedDownloads = downloadIndex.getDownloads();
        } catch (IOException e) {
            Log.w("DownloadTracker", "Failed to query downloads", e);
            return;
        }
        try {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                downloads.put(download.request.uri, download);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            loadedDownloads.close();
        }
    }

    public class DownloadListener implements DownloadManager.Listener {

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download) {
            // put replaces the previous state for the URI, for example a queued download becoming
            // downloading or completed.
            downloads.put(download.request.uri, download);
            for (DownloadTrackerListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }

        @Override
        public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
            // The entry is removed before listeners run, so they see the download gone.
            downloads.remove(download.request.uri);
            for (DownloadTrackerListener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }
    }

}
