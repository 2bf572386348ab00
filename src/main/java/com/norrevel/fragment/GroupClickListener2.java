package com.norrevel.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener2 implements ExpandableListView.OnGroupClickListener {
    final VideoLoadUiTask parent;

    GroupClickListener2(VideoLoadUiTask parent) {
        this.parent = parent;
    }

    /**
     * Returning false lets the list handle the click too, so the group still toggles after
     * onTapAction.
     */
    public boolean onGroupClick(ExpandableListView listView, View view, int groupPosition, long id) {
        this.parent.task.fragment.onTapAction();
        return false;
    }
}
