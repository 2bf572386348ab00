/*
 * Coordinates the automatic caching of videos over Wi-Fi through one shared instance. init must
 * run first: it creates the main-thread handler that startDownloads posts to, seeds the set of
 * downloading ids from stored settings and registers for network events. A fetched list passes
 * through updateCache, which keeps cached objects for known ids and drops all other ids from both
 * the cache map and the downloading set. startDownloads then queues downloads for items that have
 * no local file. Each of the two collections is guarded by locking on the collection itself, and
 * local files are named by video id under getLocalPath.
 */
package com.norrevel.network;

import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.collection.ListenerSet;
import com.norrevel.BeeApplication;
import com.norrevel.config.AppConfigManager;
import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.fragment.FindFragment;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.util.FileOps;
import com.norrevel.util.ProfileCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetVideoManager {

    private static NetVideoManager sInstance = new NetVideoManager();

    Handler mainHandler = null;
    FindFragment findFragment = null;

    /**
     * Ids of videos already started; shouldSkipDownload reads it and updateCache prunes it. Lock
     * on the set itself before touching it.
     */
    ListenerSet downloadingIds = new ListenerSet(3);

    /**
     * Maps each video id to the NetVideoFile last seen in a list, so state held on those objects
     * outlives a refresh.
     */
    private ArrayMap videoCache = new ArrayMap(3);
    private NetworkEventListener listener = new DownloadStateListener(this);

    private NetVideoManager() {
    }

    public static NetVideoManager getInstance() {
        return sInstance;
    }

    public void init() {
        mainHandler = new Handler(BeeApplication.appContext.getMainLooper());
        SettingsStore settings = SettingsStore.getInstance(BeeApplication.appContext);
        if (settings != null) {
            ListenerSet set = settings.getPlayedVideoIds();
            if (set != null && !set.isEmpty()) {
                // Stored ids are added, not swapped in, so ids marked before init remain.
                synchronized (downloadingIds) {
                    downloadingIds.addAll(set);
                }
            }
        }

        NetworkEventDispatcher.getInstance().addListener(listener);
    }

    public void setFindFragment(FindFragment fragment) {
        findFragment = fragment;
    }

    /**
     * Hands this manager to a new CacheSaveThread and drops the fragment reference right away.
     */
    public void release() {
        new CacheSaveThread(this).start();
        findFragment = null;
    }

    public void requestVideoList(ListCallback callback) {
        // If either switch is off, the callback gets an empty list at once and no network request
        // is made.
        if (!SnapShareSettings.getInstance().isAutoCacheVideo()) {
            callback.onListLoaded(new ArrayList<NetVideoFile>());
            return;
        }
        if (!AppConfigManager.getInstance().isWifiAutoCacheEnabled()) {
            callback.onListLoaded(new ArrayList<NetVideoFile>());
            return;
        }

        requestList(new VideoListFiller(this, callback));
    }

    public final boolean shouldSkipDownload(NetVideoFile data) {
        // Off Wi-Fi this returns false without looking at data.
        if (!NetworkUtils.isOnWifi()) {
            return false;
        }

        boolean skip = false;
        // On Wi-Fi, null data or state 16 skips; state 8 or 1 skips only when the id is already in
        // downloadingIds; any other state does not skip.
        if (data == null) {
            skip = true;
        } else if (16L == data.currentState) {
            skip = true;
        } else if (8L == data.currentState
            || 1L == data.currentState) {
            synchronized (downloadingIds) {
                if (downloadingIds.contains(data.id)) {
                    skip = true;
                }
            }
        }

        return skip;
    }

    public void markDownloading(NetVideoFile data) {
        if (data != null) {
            synchronized (downloadingIds) {
                downloadingIds.add(data.id);
            }
        }
    }

    public void removeFromCache(NetVideoFile data) {
        if (data == null) {
            return;
        }

        synchronized (videoCache) {
            videoCache.remove(data.id);
        }
    }

    public void updateCache(ArrayList array) {
        // A null list empties the cache but leaves downloadingIds untouched.
        if (array == null) {
            synchronized (videoCache) {
                videoCache.clear();
            }
        } else {
            synchronized (videoCache) {
                // 把缓存的内容覆盖到数据上
                NetVideoFile file = null;
                NetVideoFile item = null;
                // Each element must be a non-null NetVideoFile, since its id is read. Example:
                // cache {a, b} and list [a', c] give list [a, c] holding the cached a, and cache
                // {a, c}.
                for (int i = 0; i < array.size(); i++) {
                    file = (NetVideoFile) array.get(i);
                    item = (NetVideoFile) videoCache.get(file.id);
                    if (item != null) {
                        array.set(i, item);
                    }
                }
                videoCache.clear();

                // 重建映射表
                for (Object object : array) {
                    item = (NetVideoFile) object;
                    videoCache.put(item.id, item);
                }
            }

            // 删除不在列表中的id
            synchronized (downloadingIds) {
                // Empty ids and ids absent from the new list are removed, so an id offered again
                // later is no longer treated as started.
                Iterator it = downloadingIds.iterator();
                while (it.hasNext()) {
                    String id = (String) it.next();
                    if (TextUtils.isEmpty(id)) {
                        it.remove();
                        continue;
                    }

                    boolean should = true;
                    for (Object temp : array) {
                        NetVideoFile item = (NetVideoFile) temp;
                        if ((item != null) && id.equals(item.id)) {
                            should = false;
                            break;
                        }
                    }
                    if (should) {
                        it.remove();
                    }
                }
            }
        }
    }

    public boolean isCached(String fid) {
        if (TextUtils.isEmpty(fid)) {
            return false;
        } else {
            synchronized (videoCache) {
                return videoCache.containsKey(fid);
            }
        }
    }

    public void refreshCache() {
        requestVideoList(new DownloadListForwarder(this));
    }

    private void requestList(ListCallback callback) {
        if (callback != null) {
            // A null callback makes no request at all.
            new NetRequest().loadAutoDownloadCache(BeeApplication.appContext, new InitialFillCallback(this, callback));
        }
    }

    private boolean isDownloaded(NetVideoFile data) {
        boolean exist = false;
        if (data != null) {
            String path = getLocalPath(data);
            // A null path, from null data or an empty id, counts as not downloaded.
            if (!TextUtils.isEmpty(path)) {
                exist = new File(path).exists();
            }
        }
        return exist;
    }

    final void deleteLocalFile(NetVideoFile data) {
        if (data != null) {
            File file = new File(getLocalPath(data));
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Example: id "abc" gives the auto-cache directory followed by /abc.3gp; null data or an empty
     * id gives null.
     */
    public static String getLocalPath(NetVideoFile data) {
        String path = null;
        if (data != null && !TextUtils.isEmpty(data.id)) {
            StringBuilder sb = new StringBuilder(ProfileCacheUtils.getAutoCacheVideoDirPath());
            sb.append("/").append(data.id).append(".3gp");
            path = sb.toString();
        }
        return path;
    }

    public void clearLocalCache() {
        String path = ProfileCacheUtils.getAutoCacheVideoDirPath();
        File dir = new File(path);
        if (dir.exists()) {
            FileOps.deleteFileOnly(dir, null);
        }
    }

    /**
     * Needs init to have set mainHandler. Items in state 1 or 16 with no file at their local path
     * are each posted to the main thread as a DownloadStartTask; all other items are left alone.
     */
    void startDownloads(List result) {
        if (result == null || result.isEmpty()) {
            return;
        }
        if (!NetworkUtils.isOnWifi()) {
            return;
        }

        if (findFragment != null) {
            findFragment.getActivity();
        }

        NetBaseDownload download = NetBaseDownload.getInstance();
        NetVideoFile item = null;
        Iterator iterator = result.iterator();
        while (iterator.hasNext()) {
            item = (NetVideoFile) iterator.next();
            // 本地文件已存在的不再触发下载
            if ((item != null) &&
                ((1L == item.currentState) ||
                    (16L == item.currentState)) &&
                !isDownloaded(item)) {
                mainHandler.post(new DownloadStartTask(this, download, item));
            }
        }
    }

    /**
     * Calls stopDownload on every cached video while holding the cache lock.
     */
    public void resumeAllDownloads() {
        synchronized (videoCache) {
        if (videoCache == null || videoCache.isEmpty()) {
            return;
        }
        NetBaseDownload download = NetBaseDownload.getInstance();
        NetVideoFile item = null;
        Iterator it = videoCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry != null) {
                item = (NetVideoFile) entry.getValue();
                download.stopDownload(item);
            }
        }
        }
    }

    /**
     * Acts only when the id is in the cache, and then passes the caller's object, not the cached
     * one, to stopDownload.
     */
    public void resumeDownload(NetVideoFile data) {
        if (videoCache == null || videoCache.isEmpty()) {
            return;
        }
        if ((data == null) || TextUtils.isEmpty(data.id)) {
            return;
        }
        NetVideoFile target = (NetVideoFile) videoCache.get(data.id);
        if (target != null) {
            NetBaseDownload.getInstance().stopDownload(data);
        }
    }

    /**
     * Renames the local file into the net folder under the receive directory, keeping the id.3gp
     * name. Only a successful rename removes the id from the cache, and a missing file returns
     * false.
     */
    public boolean moveToNetFolder(NetVideoFile data) {
        boolean ret = false;
        String path = getLocalPath(data);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                StringBuilder sb = new StringBuilder(SnapShareSettings.getInstance().getReceivePathDir());
                sb.append("/").append("net");
                sb.append("/").append(data.id).append(".3gp");
                ret = file.renameTo(new File(sb.toString()));
                if (ret) {
                    synchronized (videoCache) {
                        videoCache.remove(data.id);
                    }
                }
            }
        }
        return ret;
    }
}
