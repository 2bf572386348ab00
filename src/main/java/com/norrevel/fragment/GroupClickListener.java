/*
 * Handles a tap on an image group header. The matching ImageGroup is put back to showing only its
 * first two rows, which ImageGroup refuses while a hidden item is selected. The fragment's
 * onTapAction then runs, and false is returned so ExpandableListView still expands or collapses
 * the group itself.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
  final UpdateFileListRunnable parent;
  
  GroupClickListener(UpdateFileListRunnable parent) {
    this.parent = parent;
  }
  
  @Override
  public boolean onGroupClick(ExpandableListView expandableListView,
      View view, int i, long l) {

    ImageGroup group = null;
    if (parent.parent.fragment.mAdapter != null) {
      group = (ImageGroup) parent.parent.fragment.mAdapter.getGroupItem(i);
    }
    if (group != null) {
      group.setExpanded(false);
    }

    parent.parent.fragment.onTapAction();
    return false;
  }
  
}
