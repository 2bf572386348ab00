/*
 * Media scanning for the app. scanFile asks the system to index one file. After a screen listener
 * is registered, a screen-off event can start a recursive rescan of every storage root, at most
 * once per 24 hours. Scan tasks are queued on a named ThreadQueue, walk folders through a
 * ScanCallback's cursors and pass file paths to MediaScannerConnection. Turning the screen on
 * pauses the walk at its next folder, and turning it off again resumes it. stop unregisters the
 * receiver, wakes a paused walk and cancels further descent.
 */
package com.alterel.snapshare.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.util.storage.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaScanner {
    /**
     * -1 means not yet seeded; the first scanIfDue loads the callback's stored time.
     */
    private long lastScanTime = -1;
    /**
     * The holder class creates the single scanner the first time it is used.
     */
    private static MediaScanner instance() {
        return MediaScannerHolder.scanner;
    }

    /**
     * Broadcasts a scan request for a single file; a null or empty path sends nothing.
     */
    public static void scanFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(path);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            ShareContext.getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Does nothing for a null callback. Example: with a stored timestamp of 0 the gap exceeds
     * 86400000 ms, so the scan runs at once.
     */
    public static void scanIfDue(ScanCallback cursor) {
        if (cursor != null) {
            long time = System.currentTimeMillis();
            if (instance().lastScanTime < 0) {
                instance().lastScanTime = cursor.getTimestamp();
            }
            // rescan at most once a day
            if ((time - instance().lastScanTime) > 86400000L) {
                // The new time is saved before scanning, so another screen-off in the same day
                // does not start a second round.
                cursor.setTimestamp(time);
                instance().lastScanTime = time;
                // Clears both flags so that an earlier stop or pause does not cancel the new
                // round.
                instance().reset();
                InterfaceLister lister = new InterfaceLister();
                ArrayList<String> dirs = lister.getStorageDirs();
                if (dirs != null && !dirs.isEmpty()) {
                    for (String dir : dirs) {
                        // Scans every storage root with both the android-folder and hidden-folder
                        // filters on.
                        instance().scanDirectory(dir, true, true, cursor);
                    }
                }
            }
        }
    }

    /**
     * The registered receiver also holds the callback that later screen-off events pass to
     * scanIfDue.
     */
    public static void registerScreenListener(ScanCallback listener) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        ShareContext.getAppContext().registerReceiver
                (instance().screenReceiver.setListener(listener), filter);
        instance().receiverRegistered = true;
    }

    public static void stop() {
        if (instance().receiverRegistered) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored.
            try {
                ShareContext.getAppContext().unregisterReceiver(instance().screenReceiver);
            } catch (IllegalArgumentException e) {
            }
            instance().receiverRegistered = false;
        }
        // resume wakes a walk blocked in awaitResume, and cancel makes the walk stop before its
        // next subdirectory.
        instance().resume();
        instance().cancel();
    }

    /**
     * Each enqueued ScanTask reaches ImmediateExecutor, which runs it as soon as it is received.
     */
    private ThreadQueue executor = new QueueDispatcherBuilder()
            .setListener(new ImmediateExecutor(this))
            .setName("MS_update")
            .build();
    /**
     * Set when the screen turns on and cleared by resume or reset; while true, the walk blocks at
     * its next folder.
     */
    volatile boolean scanning = false;
    private Object lock = new Object();
    /**
     * Checked before each folder and before each subdirectory, so a stop ends the walk without
     * interrupting a folder in progress.
     */
    private volatile boolean stopped = false;
    private boolean receiverRegistered = false;
    private ScreenReceiver screenReceiver = new ScreenReceiver(this);

    final void onScreenOn() {
        scanning = true;
    }

    /**
     * notifyAll must be called while holding the lock's monitor, which is why the flag change is
     * done inside it too.
     */
    final void resume() {
        synchronized (lock) {
            scanning = false;
            lock.notifyAll();
        }
    }

    private void cancel() {
        stopped = true;
    }

    private void reset() {
        scanning = false;
        stopped = false;
    }

    /**
     * Waits once, not in a loop, so any wake-up lets the walk go on. An interrupt is printed and
     * the scan continues.
     */
    private void awaitResume() {
        synchronized (lock) {
            if (scanning) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void scanDirectory(String path, boolean hideSystemForlder,
                               boolean ignoreHiddenFolder, ScanCallback listener) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isDirectory()) {
                boolean canPost = true;
                // Below API 19 a mount broadcast for the directory is tried first, and it replaces
                // the walk if it succeeds. A SecurityException leaves canPost true, so the walk is
                // used instead.
                if (Build.VERSION.SDK_INT < 19) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        ShareContext.getAppContext().sendBroadcast(intent);
                        canPost = false;
                    } catch (SecurityException e) {
                    }
                }
                if (canPost) {
                    postScan(path, hideSystemForlder, ignoreHiddenFolder, listener);
                }
            }
        }
    }

    private void postScan(
            String path, boolean hideSystemForlder, boolean ignoreHiddenFolder, ScanCallback listener) {
        assert(!TextUtils.isEmpty(path));
        executor.enqueue(new ScanTask(this, path,
                hideSystemForlder, ignoreHiddenFolder, listener));
    }

    /**
     * maxDepth counts the levels below root still allowed. ScanTask passes 5, so the root and five
     * levels of subfolders have their files scanned. A folder reached with 0 scans its files but
     * not its subfolders.
     */
    final void scanRecursive(String root, int maxDepth,
            boolean hideSystemForlder, boolean ignoreHiddenFolder, ScanCallback listener) {
        if (!stopped) {
            awaitResume();

            // The callback may return null for a folder, which skips it and everything below it.
            ScanCursor cursor = listener.openFolder(root);
            if (cursor != null) {
                try {
                    if (!cursor.isCancelled()) {
                        List<String> files = cursor.getFiles();
                        if (files != null && !files.isEmpty()) {
                            // Joins each name to the parent with exactly one separator to form the
                            // absolute paths for the scanner.
                            String parent = PathUtils.ensureTrailingSeparator(root);
                            String[] paths = new String[files.size()];
                            for (int i = 0; i < files.size(); i++) {
                                paths[i] = parent + files.get(i);
                            }
                            // Null MIME types and a null callback: the system infers types and no
                            // completion is reported.
                            MediaScannerConnection.scanFile(ShareContext.getAppContext(),
                                    paths, null, null);
                        }

                        if (maxDepth <= 0)
                            return;
                        List<String> dirs = cursor.getSubdirs();
                        if (dirs != null) {
                            String prefix = PathUtils.ensureTrailingSeparator(root);
                            for (String dir : dirs) {
                                if (!TextUtils.isEmpty(dir)) {
                                    // The emptiness check above keeps charAt(0) in range; a folder
                                    // starting with '.' is skipped at every depth.
                                    if (ignoreHiddenFolder && dir.charAt(0) == '.')
                                        continue;
                                    // The android folder is skipped, ignoring case, only at the
                                    // top level, because recursive calls pass false.
                                    if (hideSystemForlder && "android".equals(dir.toLowerCase()))
                                        continue;
                                    if (stopped)
                                        break;
                                    scanRecursive(prefix + dir, maxDepth - 1, false,
                                            ignoreHiddenFolder, listener);
                                }
                            }
                        }
                    }
                }
                finally {
                    // Runs on every path out of the try, including the early return at depth 0.
                    cursor.close();
                }
            }
        }
    }
}
