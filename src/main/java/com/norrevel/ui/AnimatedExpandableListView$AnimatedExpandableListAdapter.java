/*
 * The base adapter that AnimatedExpandableListView requires; the view links itself back through
 * setListView when the adapter is set.
 */
package com.norrevel.ui;

import android.util.SparseArray;
import android.widget.BaseExpandableListAdapter;

public abstract class AnimatedExpandableListView$AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
    private AnimatedExpandableListView listView;
    private SparseArray expandedGroups = new SparseArray<>();

    final void setListView(AnimatedExpandableListView listView) {
        this.listView = listView;
    }
}
