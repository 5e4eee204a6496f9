/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.offline;

import android.content.Context;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages downloads kept in a {@link WritableDownloadIndex}. The stand-in fetches nothing: added
 * downloads stay queued. Work is done synchronously on the calling thread, and listeners are
 * called on it.
 */
public final class DownloadManager {

  public interface Listener {

    default void onDownloadChanged(DownloadManager downloadManager, Download download) {}

    default void onDownloadRemoved(DownloadManager downloadManager, Download download) {}
  }

  private final WritableDownloadIndex downloadIndex;
  private final List<Listener> listeners = new ArrayList<>();

  public DownloadManager(
      Context context, WritableDownloadIndex downloadIndex, DownloaderFactory downloaderFactory) {
    // The context and downloader factory are ignored here; ExoPlayer's manager uses them to run
    // downloads.
    this.downloadIndex = downloadIndex;
  }

  public DownloadIndex getDownloadIndex() {
    return downloadIndex;
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  /**
   * Stores {@code request} as a queued download (keeping the start time of an existing download
   * with the same id) and notifies {@link Listener#onDownloadChanged}.
   */
  public void addDownload(DownloadRequest request) {
    Download download;
    try {
      long nowMs = System.currentTimeMillis();
      Download existing = downloadIndex.getDownload(request.id);
      long startTimeMs = existing != null ? existing.startTimeMs : nowMs;
      download = new Download(request, Download.STATE_QUEUED, startTimeMs, nowMs);
      downloadIndex.putDownload(download);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    for (Listener listener : listeners) {
      listener.onDownloadChanged(this, download);
    }
  }

  /**
   * Removes the download with the given id and notifies {@link Listener#onDownloadRemoved} with
   * it. Does nothing when there is no such download.
   */
  public void removeDownload(String id) {
    Download download;
    try {
      download = downloadIndex.getDownload(id);
      if (download == null) {
        return;
      }
      downloadIndex.removeDownload(id);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    for (Listener listener : listeners) {
      listener.onDownloadRemoved(this, download);
    }
  }
}
