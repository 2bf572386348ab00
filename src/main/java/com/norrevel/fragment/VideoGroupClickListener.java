/*
 * Reports each group header tap to the video fragment's onTapAction.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class VideoGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final VideoLoadUiTask parent;

    VideoGroupClickListener(VideoLoadUiTask parent) {
        this.parent = parent;
    }

    public boolean onGroupClick(ExpandableListView listView, View view, int groupPosition, long id) {
        this.parent.task.fragment.onTapAction();
        // Returning false leaves the default expand or collapse of the group to the list view.
        return false;
    }
}
