/*
 * Collects what the user selects to share and turns it into log events, sent at most once a day.
 * The public calls recordItems, recordPair and flush check isReportAllowed, then queue Runnable
 * tasks on a static queue run by RunnableDispatcher. Those tasks fill the pending lists and map on
 * the shared instance. Each of seven categories is collected once, which clears its bit in
 * enabledMask. When the mask reaches zero, FlushTask sends every pending event, replaces the
 * singleton and stores the send time that the daily check reads.
 */
package com.norrevel.report.share;

import com.alterel.snapshare.bean.AppItem;
import com.alterel.snapshare.bean.FileGroup;
import com.alterel.snapshare.bean.FolderItem;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.BeeApplication;
import com.norrevel.config.AppConfigManager;
import com.norrevel.kinfoc.report.ReportConfig;
import com.norrevel.kinfoc.report.ReportQueue;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.report.ShareLogEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShareStatCollector {
    /**
     * Package-visible so FlushTask can swap in a fresh collector after sending; a reference kept
     * from getInstance keeps pointing at the old, already sent instance.
     */
    static ShareStatCollector INSTANCE;
    /**
     * One queue shared by all instances; every task it receives is a Runnable run by
     * RunnableDispatcher.
     */
    private final static ReportQueue dispatcher = new ReportConfig().setConsumer(new RunnableDispatcher()).build();
    /**
     * pendingItems holds SelectFileEvent objects, pendingShareBeans SelectImageEvent objects built
     * from pendingPairs, and pendingFiles SelectOtherEvent objects; reportAll sends all of them as
     * ShareLogEvent.
     */
    ArrayList pendingFiles;
    HashMap pendingPairs;
    ArrayList pendingItems;
    ArrayList<ShareLogEvent> pendingShareBeans;
    // Each set bit marks a category that has not been collected yet
    int enabledMask = 127;
    /**
     * lastCheckTime and enabledState cache the daily check for an hour; -1 means it has not been
     * computed yet, 1 means allowed and 0 means refused.
     */
    private long lastCheckTime = 0;
    private int enabledState = -1;

    static {
        INSTANCE = new ShareStatCollector();
    }

    ShareStatCollector() {
        pendingPairs = new HashMap();
        pendingItems = new ArrayList();
        pendingShareBeans = new ArrayList();
        pendingFiles = new ArrayList();
    }


    public static ShareStatCollector getInstance() {
        return INSTANCE;
    }

    /**
     * While a cached state is less than an hour old, it is returned as is. Otherwise the last send
     * time from SettingsStore is compared with now, and more than 24 hours allows reporting.
     * Example: a last send 30 hours ago sets state 1. One 5 hours ago sets 0, and calls in the
     * next hour answer false without reading settings.
     */
    final boolean isReportAllowed() {
        boolean result = true;
        long currentTime = 0;
        if (enabledState >= 0) {
            currentTime = System.currentTimeMillis();
            if (currentTime - lastCheckTime <= 3600000L) {
                if (enabledState != 0) {
                    result = true;
                } else {
                    result = false;
                }
                return result;
            }
        }
        // Reuses the clock value already read when the cache was only stale, and reads the clock
        // only when no state existed yet.
        if (0L == currentTime) {
            currentTime = System.currentTimeMillis();
        }
        lastCheckTime = currentTime;
        if (currentTime - SettingsStore.getInstance(BeeApplication.getInstance()).getFileScanReporterTime() > 86400000L) {
            enabledState = 1;
            result = true;
        } else {
            enabledState = 0;
            result = false;
        }
        return result;
    }

    public void flush() {
        if (isReportAllowed()) {
            // The flush runs only once every category bit has been cleared; otherwise the queued
            // task does nothing.
            dispatcher.enqueue(new FlushTask(this));
        }
    }

    public ShareStatCollector recordItems(int action, List list) {
        if (isReportAllowed() && list != null && !list.isEmpty()) {
            // The list is copied into a new ArrayList, so the caller's later changes to it don't
            // reach the queued task; the elements themselves are shared.
            ArrayList itemList = new ArrayList(list);
            // action is a raw action code that mapActionToFlag turns into a bit flag when the task
            // runs; unknown codes map to 0 and are dropped.
            dispatcher.enqueue(new ReportTask(this, action, itemList));
        }
        return this;
    }

    /**
     * Called with a bit flag, not an action code. Each FileGroup becomes one SelectFileEvent whose
     * type is the flag's position in the order 1, 2, 4, 8, 16, 64, 32, giving 1 to 7. For example,
     * flag 4 gives 3 and flag 32 gives 7. Elements that are not FileGroup make the cast throw.
     */
    void addShareItems(int shareAction, ArrayList list) {
        if (list != null && !list.isEmpty()) {
            int type1 = 0;
            switch (shareAction) {
                case 1 :
                    type1 = 1;
                    break;
                case 2 :
                    type1 = 2;
                    break;
                case 4 :
                    type1 = 3;
                    break;
                case 8 :
                    type1 = 4;
                    break;
                case 16 :
                    type1 = 5;
                    break;
                case 64 :
                    type1 = 6;
                    break;
                case 32 :
                    type1 = 7;
                    break;
            }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                FileGroup group = (FileGroup) iterator.next();
                SelectFileEvent event = new SelectFileEvent();
                event.setType2(type1).setAmount(group.count);
                // Only folder groups get a sub-type; for other groups setClass is not called.
                if (group instanceof FolderItem) {
                    event.setClass(resolveSubType(shareAction, (FolderItem) group));
                }
                pendingItems.add(event);
            }
        }
    }

    /**
     * Flags 1 to 16 each pick a mapping from the folder category; flags 32 and 64 keep 1, and any
     * other flag gives 0. A category that a mapping does not list gives 0.
     */
    private byte resolveSubType(int shareAction, FolderItem item) {
        byte subType = 1;
        switch (shareAction) {
            case 1 :
                subType = mapPrimarySubType(item);
                break;
            case 2 :
                subType = mapSecondarySubType(item);
                break;
            case 4 :
                subType = mapTertiarySubType(item);
                break;
            case 8 :
                subType = mapDownloadSubType(item);
                break;
            case 16 :
                subType = mapVideoSubType(item);
                break;
            case 64 :
            case 32:
                break;
            default :
                subType = 0;
                break;
        }
        return subType;
    }

    private byte mapPrimarySubType(FolderItem item) {
        int subType = 0;
        if (item != null) {
            switch (item.category) {
                case 0 :
                    subType = 1;
                    break;
                case 1 :
                    subType = 2;
                    break;
                case 2 :
                    subType = 3;
                    break;
            }
        }
        return (byte) subType;
    }

    private byte mapSecondarySubType(FolderItem item) {
        int subType = 0;
        if (item != null) {
            switch (item.category) {
                case 0 :
                    subType = 1;
                    break;
                case 1 :
                    subType = 2;
                    break;
            }
        }
        return (byte) subType;
    }

    /**
     * Category 4 maps to 2, and categories 1 to 3 map to 3 to 5; mapFileSubType uses the same
     * table.
     */
    private byte mapTertiarySubType(FolderItem item) {
        int subType = 0;
        if (item != null) {
            switch (item.category) {
                case 0 :
                    subType = 1;
                    break;
                case 1 :
                    subType = 3;
                    break;
                case 2 :
                    subType = 4;
                    break;
                case 3 :
                    subType = 5;
                    break;
                case 4 :
                    subType = 2;
                    break;
            }
        }
        return (byte) subType;
    }

    private byte mapDownloadSubType(FolderItem item) {
        int subType = 0;
        if (item != null) {
            switch (item.category) {
                case 0 :
                    subType = 1;
                    break;
                case 1 :
                    subType = 2;
                    break;
            }
        }
        return (byte) subType;
    }

    /**
     * Category 0 is not listed here, so it maps to 0.
     */
    private byte mapVideoSubType(FolderItem item) {
        int subType = 0;
        if (item != null) {
            switch (item.category) {
                case 1 :
                    subType = 1;
                    break;
                case 2 :
                    subType = 2;
                    break;
                case 3 :
                    subType = 3;
                    break;
            }
        }
        return (byte) subType;
    }

    /**
     * Only category 1 gives a non-zero value, so for flag 1 only such folders produce file events.
     */
    private byte mapUploadSubType(FolderItem item) {
        int subType = 0;
        if (item != null) {
            switch (item.category) {
                case 1 :
                    subType = 1;
                    break;
            }
        }
        return (byte) subType;
    }

    private byte mapFileSubType(FolderItem item) {
        int subType = 0;
        if (item != null) {
            switch (item.category) {
                case 0 :
                    subType = 1;
                    break;
                case 1 :
                    subType = 3;
                    break;
                case 2 :
                    subType = 4;
                    break;
                case 3 :
                    subType = 5;
                    break;
                case 4 :
                    subType = 2;
                    break;
            }
        }
        return (byte) subType;
    }

    private byte mapSpecialSubType(FolderItem item) {
        int subType = 0;
        if (item != null) {
            switch (item.category) {
                case 0 :
                    subType = 1;
                    break;
                case 1 :
                    subType = 2;
                    break;
            }
        }
        return (byte) subType;
    }

    /**
     * Queues the pair; the permission check runs again when the task runs, and a key that is
     * already pending is skipped.
     */
    public void recordPair(String key, String value) {
        if (isReportAllowed()) {
            dispatcher.enqueue(new PairReportTask(this, key, value));
        }
    }

    /**
     * Turns each pending pair into a SelectImageEvent, with the key as gallery and the value as
     * path, then clears the map. HashMap order means the events come out in no set order. It is
     * called from ReportTask when flag 2 is first collected.
     */
    final void flushPairs() {
        if (!pendingPairs.isEmpty()) {
            Iterator iterator2 = pendingPairs.entrySet().iterator();
            while (iterator2.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator2.next();
                SelectImageEvent event = new SelectImageEvent();
                event.setGallery((String) entry.getKey()).setPath((String) entry.getValue());
                pendingShareBeans.add(event);
            }
            pendingPairs.clear();
        }
    }

    /**
     * Builds one SelectOtherEvent per file inside folder groups, only when the app config enables
     * it. Each flag sets a type and a starting sub-type: 1, 4 and 8 start at 0 and take the
     * sub-type from the folder's category, 16 uses 3, 32 uses 2 and 64 uses 1. Example: flag 4
     * with a category 1 folder of two files gives two events of type 1 and sub-type 3.
     */
    final void flushShareFiles(int shareAction, ArrayList list) {
        int shareType = 3;
        int type1;
        if (list != null && !list.isEmpty() && AppConfigManager.getInstance().isInfocReportSelectOther()) {
            switch (shareAction) {
                case 1 :
                    shareType = 0;
                    type1 = 4;
                    break;
                case 4 :
                    shareType = 0;
                    type1 = 1;
                    break;
                case 8:
                    shareType = 0;
                    type1 = 2;
                    break;
                case 16 :
                    type1 = 3;
                    break;
                case 32 :
                    type1 = 3;
                    shareType = 2;
                    break;
                case 64 :
                    type1 = 3;
                    shareType = 1;
                    break;
                default:
                    shareType = 0;
                    type1 = 0;
                    break;
            }
            // The default branch sets type 0, which skips the loop; ReportTask only passes the six
            // listed flags here.
            if (type1 != 0) {
                byte subType = (byte) shareType;
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    FileGroup group = (FileGroup) iterator.next();
                    // Non-folder groups are skipped, and for flag 1 so are folders of category 0
                    // or 2.
                    if (group instanceof FolderItem && (1 != shareAction || (((FolderItem) group).category != 0 && 2 != ((FolderItem) group).category))) {
                        Iterator iterator2 = group.getChildren().iterator();
                        while (iterator2.hasNext()) {
                            ShareItem item = (ShareItem) iterator2.next();
                            // The result depends only on the flag and the folder, so it is the
                            // same for every child; 0 drops the file.
                            subType = resolveFileSubType(shareAction, (FolderItem) group, (byte) shareType);
                            if (subType != 0) {
                                SelectOtherEvent event = new SelectOtherEvent();
                                // File.length() returns 0 for a missing file, so a vanished path
                                // is logged with size 0; the path is logged with the known prefix
                                // stripped.
                                event.setType2(type1).setClass(subType).setSize(new File(item.path).length()).setPath(SnapShareUtils.stripKnownPrefix(item.path));
                                // App items report their app name, and other items their own name.
                                if (item instanceof AppItem) {
                                    event.setName(((AppItem) item).name);
                                } else {
                                    event.setName(item.name);
                                }
                                pendingFiles.add(event);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-zero starting sub-type is returned unchanged; only 0 is looked up by flag, and flags
     * other than 1, 4 and 8 give 0.
     */
    private byte resolveFileSubType(int shareAction, FolderItem item, byte initialSubType) {
        byte subType = initialSubType;
        if (subType == 0) {
            switch (shareAction) {
                case 1 :
                    subType = mapUploadSubType(item);
                    break;
                case 4 :
                    subType = mapFileSubType(item);
                    break;
                case 8 :
                    subType = mapSpecialSubType(item);
                    break;
                default:
                    subType = 0;
                    break;
            }
        }
        return subType;
    }

    /**
     * Sends each element by calling report(), so each must be a ShareLogEvent; a null or empty
     * iterator does nothing.
     */
    void reportAll(Iterator iterator) {
        if (iterator != null && iterator.hasNext()) {
            do {
                ((ShareLogEvent) iterator.next()).report();
            } while (iterator.hasNext());
        }
    }

    /**
     * Maps action codes to category bits: 1→1, 2→4, 3→8, 4→2, 6→16, 7→32 and 8→64. Code 5 and all
     * other codes give 0, which ReportTask ignores. Flag 2 is the one ReportTask sends to
     * flushPairs.
     */
    int mapActionToFlag(int action) {
        int flag = 0;
        switch (action) {
            default :
                flag = 0;
                break;
            case 1 :
                flag = 1;
                break;
            case 2 :
                flag = 4;
                break;
            case 3 :
                flag = 8;
                break;
            case 4 :
                flag = 2;
                break;
            case 6 :
                flag = 16;
                break;
            case 8 :
                flag = 64;
                break;
            case 7 :
                flag = 32;
                break;
        }
        return flag;
    }
}
