/*
 * Share-button handler installed after a cached copy is reused. If the parent's local file exists,
 * it wraps the file in a NetVideoFile whose id is the file's hash, adds it to the fragment's
 * file-manager selection, opens SearchActivity with request 15 and counts a send in the report. If
 * the file is gone, the tap does nothing.
 */
package com.norrevel.fragment;

import android.view.View;

import com.norrevel.activity.BaseActivity;
import com.norrevel.activity.SearchActivity;
import com.norrevel.network.NetVideoFile;

class OpenDownloadedClickListener implements View.OnClickListener {
    final DownloadClickListener parent;

    OpenDownloadedClickListener(DownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.localFile.exists()) {
            NetVideoFile videoFile = new NetVideoFile(parent.localFile.hashCode(), parent
                    .localFile.getName(), parent.localFile.getPath(), "");
            parent.adapter.fragment.mFileManager.addSelected(videoFile);
            SearchActivity.launchForResult((BaseActivity) parent.adapter.fragment.getActivity(),
                    15, 0, null);

            parent.adapter.fragment.mRpt_discover.markSendNum();
        }
    }
}
