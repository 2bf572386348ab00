/*
 * Reports a tap on any group header to the fragment, then returns false so the ExpandableListView
 * still does its default expand or collapse.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class LoaderGroupClickListener
        implements ExpandableListView.OnGroupClickListener {
    final GroupListDisplayTask task;

    LoaderGroupClickListener(GroupListDisplayTask grouplistdisplaytask) {
        task = grouplistdisplaytask;
    }

    public boolean onGroupClick(ExpandableListView expandablelistview,
            View view, int i, long l) {
        task.loader.fragment.onTapAction();
        return false;
    }
}
