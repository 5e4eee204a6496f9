/*
 * Part of the ExoPlayer 2.11 stand-in for this project (ExoPlayer is not served by any reachable
 * registry). A media engine is not rebuilt here: it decodes nothing, keeps real state and gives
 * no canned answers.
 */
package com.google.android.exoplayer2.offline;

import java.io.File;
import java.io.IOException;

/** Upgrades legacy download action files into a {@link DefaultDownloadIndex}. */
public final class ActionFileUpgradeUtil {

  public interface DownloadIdProvider {}

  private ActionFileUpgradeUtil() {}

  /**
   * Returns at once when {@code actionFilePath} does not exist. The stand-in cannot read the legacy
   * format: when the file exists it is deleted if {@code deleteOnFailure}, and an IOException is
   * thrown.
   */
  public static void upgradeAndDelete(
      File actionFilePath,
      DownloadIdProvider downloadIdProvider,
      DefaultDownloadIndex downloadIndex,
      boolean deleteOnFailure,
      boolean addNewDownloadsAsCompleted)
      throws IOException {
    if (!actionFilePath.exists()) {
      return;
    }
    if (deleteOnFailure) {
      actionFilePath.delete();
    }
    throw new IOException("Cannot read legacy action file " + actionFilePath);
  }
}
