/*
 * Opens a moment's file with MomentAdapter.openFile when its share control is tapped, passing the
 * uploader's name.
 */
package com.norrevel.fragment;

import android.view.View;

import com.norrevel.network.NetShareFile;

class MomentShareClickListener implements View.OnClickListener {
    final MomentAdapter adapter;
    final NetShareFile file;
    final NetShareFile.ShareFile shareFile;
    MomentShareClickListener(MomentAdapter adapter, NetShareFile file, NetShareFile.ShareFile shareFile) {
        this.adapter = adapter;
        this.file = file;
        this.shareFile = shareFile;
    }

    @Override
    public void onClick(View v) {
        // This is the same call as MomentIconDownloadClickListener's, but no click report is sent.
        adapter.openFile(file, shareFile, file.userName);

    }
}
