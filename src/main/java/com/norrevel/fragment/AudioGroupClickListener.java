/*
 * Audio-list counterpart of the APK group listener: a group tap notifies the fragment, and
 * returning false keeps the default expand and collapse.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class AudioGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AudioLoadResultTask task;

    AudioGroupClickListener(AudioLoadResultTask task) {
        this.task = task;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        this.task.runnable.fragment.onTapAction();
        return false;
    }
}
