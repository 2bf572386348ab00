/*
 * Forwards each size and time pair that the file manager reports to ShareStatCollector;
 * LoadFilesRunnable registers it before loading groups.
 */
package com.norrevel.fragment;

import com.alterel.snapshare.cache.PairCallback;
import com.norrevel.report.share.ShareStatCollector;

class FileScanListener implements PairCallback {
  final LoadFilesRunnable runnable;
  
  FileScanListener(LoadFilesRunnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public void onResult(String size, String time) {
    ShareStatCollector.getInstance().recordPair(size, time);
  }
  
}
