package app.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import b.d.b.a.i1.f;
import b.d.b.a.i1.m;
import b.d.b.a.i1.q;
import b.d.b.a.o1.a0;
import b.d.b.a.o1.k0.c_2;
import b.d.b.a.o1.k0.g;
import b.d.b.a.o1.k0.u;
import b.d.b.a.o1.k0.w;
import b.d.b.a.o1.t;
import b.d.b.a.o1.v;
import b.d.b.a.o1.z;
import b.d.b.a.p1.e0;

import java.io.File;
import java.io.IOException;

/**
 * A process-wide holder that builds the download cache, index, manager and tracker lazily from one
 * context.
 */
public class DownloadManager {
    public static DownloadManager instance = null;

    public Context context = null;

    public m downloadManager;
    public c_2 downloadCache;
    public File downloadDirectory;

    public String userAgent;

    public DownloadTracker downloadTracker;
    public b.d.b.a.c1.b_2 databaseProvider;

    public DownloadManager() {
    }

    /**
     * Uses "?" as the version when package info cannot be read. For example, version 1.2 on
     * Android 10 gives "ExoPlayer2DownloadManager/1.2 (Linux;Android 10) ExoPlayerLib/2.11.0".
     */
    public DownloadManager(Context context){
        this.context = context;
        int exoplayerVersion = e0.a_4;
        String applicationVersion = "?";
        try {
            String applicationPackage = context.getPackageName();
            applicationVersion = context.getPackageManager().getPackageInfo(applicationPackage, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Do nothing.
        }
        userAgent = "ExoPlayer2DownloadManager/"+applicationVersion+" (Linux;Android "+Build.VERSION.RELEASE+") ExoPlayerLib/2.11.0";
    }

    /**
     * Only the first caller's context is kept for the whole process, and later contexts are
     * ignored. The second null check stops two threads that raced past the first check from each
     * creating an instance.
     */
    public static DownloadManager getInstance(final Context context)
    {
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
    public b.d.b.a.o1.m.a buildDataSourceFactory() {
        // The upstream factory is built on the same user-agent HTTP factory that direct requests
        // use.
        t upstreamFactory = new t(context, buildHttpDataSourceFactory());
        c_2 dataSource = getDownloadCache();
        return new g(
                dataSource,
                upstreamFactory,
                new z(),
                null,
                2,
                null,
                null);
    }

    public a0.b_2 buildHttpDataSourceFactory() {
        return new v(userAgent);
    }

    /** Returns a new b.d.b.a.a0 for the stored context with its field c set to 0; the argument is not used. */
    public b.d.b.a.a0 buildRenderersFactory(boolean preferExtensionDecoders) {
        b.d.b.a.a0 renderersFactory = new b.d.b.a.a0(context);
        renderersFactory.c = 0;
        return renderersFactory;
    }

    /**
     * Synchronized so that concurrent first calls create only one cache. Files go in a "downloads"
     * subfolder, and the database provider is shared with the download index.
     */
    public synchronized c_2 getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getDownloadDirectory(), "downloads");
            Object cacheClassState = w.k;
            u cacheEvictor = new u();
            if (databaseProvider == null) {
                Context context2 = context;
                databaseProvider = new b.d.b.a.c1.c_2(context2);
            }
            downloadCache = new w(downloadContentDirectory,cacheEvictor,databaseProvider,null,false,false);
        }
        return downloadCache;
    }

    /**
     * Prefers app-specific external storage and falls back to internal files when
     * getExternalFilesDir returns null. The choice is cached for later calls.
     */
    public final File getDownloadDirectory() {
        if (downloadDirectory == null) {
            downloadDirectory = context.getExternalFilesDir(null);
            if (downloadDirectory == null) {
                downloadDirectory = context.getFilesDir();
            }
        }
        return downloadDirectory;
    }

    /**
     * Builds everything once under the instance lock, and later calls return the same tracker. The
     * action files are upgraded into the index before the manager is created over that index.
     */
    public DownloadTracker getDownloadTracker() {
        synchronized(this){
            if (downloadManager == null) {
                Object actionFactory = f.c;
                if (databaseProvider == null) {
                    Context context2 = context;
                    databaseProvider = new b.d.b.a.c1.c_2(context2);
                }
                b.d.b.a.c1.b_2 databaseProvider2 = databaseProvider;
                f downloadIndex = new f(databaseProvider2);
                upgradeActionFile("actions", downloadIndex, false);
                // Only entries from "tracked_actions" are added with addNewDownloadsAsCompleted
                // set to true.
                upgradeActionFile("tracked_actions", downloadIndex, true);
                c_2 cache2 = getDownloadCache();
                a0.b_2 httpDataSourceFactory = buildHttpDataSourceFactory();
                q actionSaver = new q(cache2,httpDataSourceFactory);
                Object defaultDownloaderFactory = m.l;
                Context context3 = context;
                b.d.b.a.i1.g downloaderFactory = new b.d.b.a.i1.g(actionSaver);
                downloadManager = new m(context3, downloadIndex, downloaderFactory);
                // Created last, because the tracker's constructor registers with the finished
                // manager and reads its index.
                downloadTracker = new DownloadTracker(context,buildDataSourceFactory(),downloadManager);
            }
        }
        return downloadTracker;
    }

    /**
     * A failure is logged and skipped, so one unreadable file does not stop setup.
     */
    public final void upgradeActionFile(String fileName, f downloadIndex, boolean addNewDownloadsAsCompleted) {
        try {
            d.v.a.J(new File(getDownloadDirectory(), fileName),null,downloadIndex,true,addNewDownloadsAsCompleted);
        } catch (IOException e) {
            Log.e("DemoApplication", "Failed to upgrade action file: " + fileName, e);
        }
    }

}
