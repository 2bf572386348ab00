/*
 * Base for one titled group of file-pick items in the expandable adapter, with a visible flag.
 * Subclasses define how items are counted and fetched per position. Sections start visible with an
 * empty list, and addItem and setTitle return this so calls can be chained.
 */
package com.norrevel.fragment;

import java.util.ArrayList;

public abstract class FilePickSection {
    final AbsFilePickFragment.ExpandableAdapter adapter;
    protected ArrayList items;
    public String title;
    public boolean visible;

    protected FilePickSection(AbsFilePickFragment.ExpandableAdapter expandableAdapter) {
        this.adapter = expandableAdapter;
        this.items = new ArrayList();
        this.visible = true;
    }

    public FilePickSection addItem(FilePickItem filePickItem) {
        this.items.add(filePickItem);
        return this;
    }

    protected abstract int getItemCount();

    protected abstract ArrayList getItems(int position);

    public FilePickSection setTitle(String title) {
        this.title = title;
        return this;
    }
}
