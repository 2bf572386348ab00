/*
 * Holds one pickable file entry: its share info, display title, path and a tag, together with the
 * adapter that created it.
 */
package com.norrevel.fragment;

import com.alterel.snapshare.bean.ShareItem;

public class FilePickItem {
    final AbsFilePickFragment.ExpandableAdapter owner;
    public String title;
    public String path;
    public ShareItem info;
    public String tag;
    public FilePickItem(AbsFilePickFragment.ExpandableAdapter owner, ShareItem info, String title, String path, String tag) {
        this.owner = owner;
        this.title = title;
        this.path = path;
        this.info = info;
        this.tag = tag;
    }
}
