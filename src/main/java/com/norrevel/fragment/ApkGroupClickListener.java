/*
 * Lets the fragment react to every group header tap. Returning false leaves expand and collapse to
 * the list's default handling.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class ApkGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ApkLoadResultTask task;

    ApkGroupClickListener(ApkLoadResultTask task) {
        this.task = task;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        this.task.fragment.onTapAction();
        return false;
    }
}
