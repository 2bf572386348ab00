package com.alterel.snapshare;

import android.content.Context;

import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.OnEntryListener;

/**
 * Context for Share
 */
public class ShareContext {

    /**
     * This stays null until setAppContext is called.
     */
    private static Context appContext;
    /**
     * There is no setter here, so this group type is fixed for every caller of getGroupType.
     */
    private static GroupType groupType = GroupType.GROUP_TYPE_WIFIAP;
    /**
     * The bridge starts with a default so getBridge returns an object before any host calls
     * setBridge.
     */
    private static ShareBridge bridge = new DefaultShareBridge();

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setBridge(ShareBridge bridge) {
        ShareContext.bridge = bridge;
    }

    public static ShareBridge getBridge() {
        return bridge;
    }

    public static GroupType getGroupType() {
        return groupType;
    }

    public static void setLogCallback(OnEntryListener callback) {
        TagLogger.setSink(callback);
    }
}
