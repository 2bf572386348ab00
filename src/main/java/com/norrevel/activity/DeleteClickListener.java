/*
 * Handles the delete button on one row of the selected-file list. A click posts a DeleteRunnable
 * to the activity's main looper, which removes that row's item and refreshes the list and the
 * title.
 */
package com.norrevel.activity;

import android.os.Handler;
import android.view.View;

import com.alterel.snapshare.bean.ShareItem;

/**
 * 删除单个已加入的
 */
class DeleteClickListener implements View.OnClickListener {
    final SelectFileAdapter adapter;
    final ShareItem fileBean;

    DeleteClickListener(SelectFileAdapter adapter, ShareItem fileBean) {
        this.adapter = adapter;
        this.fileBean = fileBean;
    }

    @Override
    public void onClick(View v) {
        Handler h = new Handler(adapter.activity.getMainLooper());
        h.post(new DeleteRunnable(this));
    }
}
