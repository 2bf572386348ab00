/*
 * Removes one item from the activity's selection and updates the screen to match. The adapter is
 * notified so the row disappears, fileCount drops by one and the toolbar title is rebuilt from the
 * new count.
 */
package com.norrevel.activity;

import com.alterel.snapshare.R;

class DeleteRunnable implements Runnable {
    final DeleteClickListener clickListener;

    DeleteRunnable(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.adapter.activity.selectionManager.removeSelected(clickListener.fileBean);
        clickListener.adapter.activity.adapter.notifyDataSetChanged();
        clickListener.adapter.activity.fileCount--;
        // The count is formatted into select_act_title as a string, so a count of 3 is passed as
        // "3".
        clickListener.adapter.activity.toolbar.setTitle(clickListener.adapter.activity.getString(R.string.select_act_title, "" + clickListener.adapter.activity.fileCount));
    }
}
