/*
 * Publishes the scanner's groups. It builds the cache once from pending groups plus scanned APK
 * files, then sorts the groups. It reports the total count to progress listeners and the list to
 * load listeners, and can unregister one-shot listeners. It does nothing while the scanner's dirty
 * flag is set.
 */
package com.alterel.snapshare.cache;

import com.alterel.snapshare.bean.FolderItem;
import com.alterel.snapshare.misc.StringResIds;
import com.alterel.snapshare.util.collection.GroupedMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 获取缓存中的数据，如果缓存不存在，则重新构建
 */
class LoadTask implements Runnable {

    final MediaScanner owner;
    /**
     * The remove flags make callback and progressListener one-shot: each non-null one is
     * unregistered after this run.
     */
    final boolean removeCallback;
    final LoadListener callback;
    final boolean removeProgress;
    final ProgressListener progressListener;

    LoadTask(final MediaScanner owner, final boolean removeCallback, final LoadListener callback,
             final boolean removeProgress, final ProgressListener progressListener) {
        this.owner = owner;
        this.removeCallback = removeCallback;
        this.callback = callback;
        this.removeProgress = removeProgress;
        this.progressListener = progressListener;
    }

    @Override
    public void run() {
        if (!owner.dirty) {
            GroupedMap cache = owner.imageCache;
            if (cache == null) {
                // Copying under owner.lock gives a snapshot consistent with any other code that
                // holds the same lock.
                synchronized (owner.lock) {
                    cache = new GroupedMap(owner.pendingGroups);
                }

                List apps = owner.scanApkFiles();
                // APK files become one extra group with sortOrder 3 and category 1, titled with
                // their count. No group is added when the scan yields none.
                if (apps != null && !apps.isEmpty()) {
                    FolderItem group = new FolderItem(1, cache);
                    group.sortOrder = 3;
                    group.count = apps.size();
                    group.title = owner.context.getString(StringResIds.groupTitle, group.count);
                    group.category = 1;
                    List unmodifiable = new ArrayList(apps.size());
                    unmodifiable.addAll(apps);
                    cache.put(group, unmodifiable);
                }

                // Stored on the owner so later runs skip the rebuild until CancelTask or ResetTask
                // clears it.
                owner.imageCache = cache;
            }

            // An empty cache notifies no listener at all, not even with a zero count.
            if (!cache.isEmpty()) {
                Set keys = cache.keySet();
                List groups = new ArrayList(keys.size());
                groups.addAll(keys);
                Collections.sort(groups, new IndexComparator());
                // Progress listeners receive the summed count before load listeners receive the
                // sorted groups.
                owner.totalFound = MediaScanner.sumCounts(groups);
                MediaScanner.notifyProgress(owner.appCallbacks, owner.totalFound);
                MediaScanner.notifyLoaded(owner.listCallbacks, groups);
            }

            if (removeCallback && callback != null) {
                // Each listener list serves as its own lock while a listener is removed.
                synchronized (owner.listCallbacks) {
                    owner.listCallbacks.remove(callback);
                }
            }

            if (removeProgress && progressListener != null) {
                synchronized (owner.appCallbacks) {
                    owner.appCallbacks.remove(progressListener);
                }
            }
        }
    }

}
