/*
 * Click handler that returns one video row to its not-downloaded state. For a network file it
 * calls markDownloading and, when the network type is 3, refreshes the fragment's auto net videos.
 * An existing local file is deleted, and the unread download badge and the discover report's
 * delete count are updated. Last, the video's state becomes 1, the row shows only its download
 * button and the adapter rebinds it.
 */
package com.norrevel.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.network.NetVideoFile;
import com.norrevel.network.NetVideoManager;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.util.FileOps;

import java.io.File;

class ReceivedFileClickListener
    implements android.view.View.OnClickListener {
  final int position;
  final NetVideoFile videoFile;
  final RecyclerView.ViewHolder holder;
  final VideoAdapter fragment;
  final String filePath;
  final boolean fromNetwork;
  
  ReceivedFileClickListener (VideoAdapter fragment, boolean fromNetwork, NetVideoFile file, String filePath, RecyclerView.ViewHolder holder, int position) {
    this.fragment = fragment;
    this.fromNetwork = fromNetwork;
    this.videoFile = file;
    this.filePath = filePath;
    this.holder = holder;
    this.position = position;
  }
  
  @Override
  public void onClick(View view) {
    if (fromNetwork) {
      NetVideoManager.getInstance().markDownloading(videoFile);
      if (NetworkUtils.getNetworkType(fragment.context) == 3) {
        fragment.fragment.refreshAutoNetVideo();
      }
    }

    if (!TextUtils.isEmpty(filePath)) {
      File file = new File(filePath);
      if (file.exists()) {
        FileOps.delete(file, null);
        // The stored unread count drops by one. A stored 3 leaves the badge visible with "2", and
        // 1 hides it (8 is View.GONE). A stored 0 would give -1, so neither the badge nor the
        // store is touched.
        int unread = SettingsStore.getInstance(fragment.context).getUnreadDownloadVideoNum();
        unread--;
        if (0 <= unread) {
          if (0 == unread) {
            fragment.fragment.mRedDot.setVisibility(8);
          } else {
            fragment.fragment.mRedDot.setVisibility(0);
            fragment.fragment.mRedDotTv.setText("" + unread);
          }
          SettingsStore.getInstance(fragment.context).setUnreadDownloadVideoNum(unread);
        }

        fragment.fragment.mRpt_discover.markDeleteNum();
      }
    }

    // This reset runs whether or not a local file was deleted.
    videoFile.currentState = 1L;
    ((FindViewHolder) holder).deleteView.setVisibility(View.GONE);
    ((FindViewHolder) holder).shareView.setVisibility(View.GONE);
    ((FindViewHolder) holder).downloadView.setVisibility(View.VISIBLE);
    ((FindViewHolder) holder).divider.setVisibility(View.GONE);
    ((FindViewHolder) holder).statusImage.setVisibility(View.GONE);
    ((FindViewHolder) holder).statusText.setVisibility(View.GONE);
    
    fragment.fragment.mAdapter.notifyItemChanged(position);
  }
  
}
