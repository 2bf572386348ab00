/*
 * Sends a searched file. The click wraps it in a NetVideoFile identified by the File's hash code,
 * with its name, path and an empty string, and adds it to the fragment's selection. It then opens
 * SearchActivity for a result with 15, 0 and null and counts one send in the discover report.
 */
package com.norrevel.fragment;

import android.view.View;

import com.norrevel.activity.BaseActivity;
import com.norrevel.activity.SearchActivity;
import com.norrevel.network.NetVideoFile;

import java.io.File;

class SearchFileClickListener implements android.view.View.OnClickListener {
  final File file;
  final VideoAdapter fragment;
  
  SearchFileClickListener(VideoAdapter adapter, File searchedFile) {
    file = searchedFile;
    fragment = adapter;
  }
  
  @Override
  public void onClick(View view) {
    NetVideoFile netFile = new NetVideoFile(
        file.hashCode(), file.getName(), file.getPath(), "");
    fragment.fragment.mFileManager.addSelected(netFile);
    SearchActivity.launchForResult((BaseActivity) fragment.fragment.getActivity(),
        15, 0, null);
    fragment.fragment.mRpt_discover.markSendNum();
  }
  
}
