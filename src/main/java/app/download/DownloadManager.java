/*
 * Builds and holds, as one process-wide instance, the ExoPlayer pieces for offline media: a user
 * agent, HTTP and cache-reading data source factories, a renderers factory, a never-evicting
 * SimpleCache, and the library's download manager wrapped in a DownloadTracker. Each piece is
 * created lazily on first request. getDownloadTracker creates the database provider and download
 * index, moves legacy action files into the index, and then builds the download manager over the
 * same cache. The cache, the index and the tracker therefore share one database provider,
 * whichever getter runs first.
 */
package app.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.io.IOException;

public class DownloadManager {
    /**
     * The shared instance is set by getInstance and is never cleared in this class.
     */
    public static DownloadManager instance = null;

    public Context context = null;

    public com.google.android.exoplayer2.offline.DownloadManager downloadManager;
    public Cache downloadCache;
    public File downloadDirectory;

    public String userAgent;

    public DownloadTracker downloadTracker;
    public DatabaseProvider databaseProvider;

    /**
     * Leaves context and userAgent null. The builders and lazy getters read context, so this form
     * needs context assigned before they run.
     */
    public DownloadManager() {
    }

    public DownloadManager(Context context){
        this.context = context;
        // Stays "?" when the package lookup fails, so the user agent can still be built.
        String applicationVersion = "?";
        try {
            String applicationPackage = context.getPackageName();
            applicationVersion = context.getPackageManager().getPackageInfo(applicationPackage, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing.
        }
        // For example, version 1.0 on Android 10 gives "ExoPlayer2DownloadManager/1.0
        // (Linux;Android 10) ExoPlayerLib/2.11.0".
        userAgent = "ExoPlayer2DownloadManager/"+applicationVersion+" (Linux;Android "+Build.VERSION.RELEASE+") ExoPlayerLib/2.11.0";
    }

    public static DownloadManager getInstance(final Context context)
    {
        // The outer test skips locking once the instance exists. The second test inside the lock
        // stops two threads that both saw null from building two instances. Only the first
        // caller's context is kept, and later contexts are ignored.
        if (instance == null)
        {
            synchronized (DownloadManager.class)
            {
                if (instance == null) instance = new DownloadManager(context);
            }
        }

        return instance;
    }

    /** Returns a data source factory that reads through the download cache. */
    public DataSource.Factory buildDataSourceFactory() {
        // Upstream for cache misses: DefaultDataSourceFactory serves local file, asset and content
        // URIs itself and hands network URIs to the HTTP factory.
        DefaultDataSourceFactory upstreamFactory = new DefaultDataSourceFactory(context, buildHttpDataSourceFactory());
        // Cached data is read through FileDataSource. With a null data sink factory, nothing
        // fetched from upstream is written back, so only downloads fill this cache.
        // FLAG_IGNORE_CACHE_ON_ERROR makes a failed cache read fall back to upstream instead of
        // failing playback.
        return new CacheDataSourceFactory(
                getDownloadCache(),
                upstreamFactory,
                new FileDataSource.Factory(),
                null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                null,
                null);
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        // Each call makes a new factory that carries the user agent built in the constructor.
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    /** Returns a new DefaultRenderersFactory for the stored context with extension renderers off; the argument is not used. */
    public DefaultRenderersFactory buildRenderersFactory(boolean preferExtensionDecoders) {
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        return renderersFactory;
    }

    /**
     * Synchronized so that concurrent first calls create only one SimpleCache, since the library
     * rejects a second SimpleCache on the same folder.
     */
    public synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), "downloads");
            // NoOpCacheEvictor never removes content, so downloaded media stays until it is
            // deleted explicitly.
            NoOpCacheEvictor cacheEvictor = new NoOpCacheEvictor();
            // This provider is shared with the download index built in getDownloadTracker.
            if (databaseProvider == null) {
                databaseProvider = new ExoDatabaseProvider(context);
            }
            downloadCache = new SimpleCache(downloadContentDirectory,cacheEvictor,databaseProvider,null,false,false);
        }
        return downloadCache;
    }

    public final File getDownloadDirectory() {
        // Cached after the first call, so every file lookup uses the same root.
        if (downloadDirectory == null) {
            downloadDirectory = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable; internal
            // storage is then used instead.
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    public DownloadTracker getDownloadTracker() {
        // Locks on this, the same monitor as getDownloadCache, so the nested call re-enters the
        // lock instead of blocking.
        synchronized(this){
            if (downloadManager == null) {
                if (databaseProvider == null) {
                    databaseProvider = new ExoDatabaseProvider(context);
                }
                DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(databaseProvider);
                // Legacy action files are merged into the index before the manager is built, so
                // the manager starts with the migrated downloads. Entries from tracked_actions are
                // added as already completed.
                upgradeActionFile("actions", downloadIndex, false);
                upgradeActionFile("tracked_actions", downloadIndex, true);
                // Downloaders write into the same cache that buildDataSourceFactory reads, which
                // is how downloaded media becomes playable offline.
                DownloaderConstructorHelper downloaderConstructorHelper = new DownloaderConstructorHelper(getDownloadCache(), buildHttpDataSourceFactory());
                DefaultDownloaderFactory downloaderFactory = new DefaultDownloaderFactory(downloaderConstructorHelper);
                downloadManager = new com.google.android.exoplayer2.offline.DownloadManager(context, downloadIndex, downloaderFactory);
                // Created after the manager exists, because the tracker registers its listener on
                // the manager and reads its index in its constructor.
                downloadTracker = new DownloadTracker(context,buildDataSourceFactory(),downloadManager);
            }
        }
        return downloadTracker;
    }

    public final void upgradeActionFile(String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {
        try {
            // The action file is looked up under the download directory. Passing true deletes the
            // file even when migration fails.
            ActionFileUpgradeUtil.upgradeAndDelete(new File(getDownloadDirectory(), fileName),null,downloadIndex,true,addNewDownloadsAsCompleted);
        } catch (IOException e) {
            // The failure is logged and not rethrown, so tracker setup continues with whatever the
            // index already holds.
            Log.e("DemoApplication", "Failed to upgrade action file: " + fileName, e);
        }
    }

}
