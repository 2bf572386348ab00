/*
 * Share handler for rows whose user-download file exists. It wraps that file as a selected
 * NetVideoFile, with the id taken from the file's hash and an empty last field, and opens
 * SearchActivity for a result with request 15. Unlike OpenDownloadedClickListener, it neither
 * checks that the file exists nor counts a send.
 */
package com.norrevel.fragment;

import android.view.View;

import com.norrevel.activity.BaseActivity;
import com.norrevel.activity.SearchActivity;
import com.norrevel.network.NetVideoFile;

import java.io.File;

class OpenFileClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final File file;

    OpenFileClickListener(VideoAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;

    }

    @Override
    public void onClick(View v) {
        NetVideoFile videoFile = new NetVideoFile(file.hashCode(), file.getName(), file.getPath(), "");
        adapter.fragment.mFileManager.addSelected(videoFile);
        SearchActivity.launchForResult((BaseActivity) adapter.fragment.getActivity(),
                15, 0, null);
    }
}
