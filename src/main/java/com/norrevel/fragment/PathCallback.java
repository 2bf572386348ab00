/*
 * Forwards each pair of strings from the file manager to ShareStatCollector.recordPair unchanged;
 * GroupListLoader registers it for type 4.
 */
package com.norrevel.fragment;

import com.norrevel.report.share.ShareStatCollector;

class PathCallback implements com.alterel.snapshare.cache.PairCallback {
    final GroupListLoader loader;

    PathCallback(GroupListLoader grouplistloader) {
        loader = grouplistloader;
    }

    public void onResult(String s, String s1) {
        ShareStatCollector.getInstance().recordPair(s,
                s1);
    }
}
