/*
 * Opens the transfer history. Each click first sends a main-page report of type STYPE_4 carrying
 * whether this is the fragment's first entry, then starts HistoryActivity from the stored activity
 * with 3.
 */
package com.norrevel.fragment;

import android.view.View;

import com.norrevel.activity.HistoryActivity;
import com.norrevel.activity.MainActivity;
import com.norrevel.report.share.ShareMainPageReport;

class HistoryClickListener implements android.view.View.OnClickListener {
  final MainFragment fragment;
  final MainActivity activity;
  
  HistoryClickListener(MainFragment fragment, MainActivity activity) {
    this.fragment = fragment;
    this.activity = activity;
  }
  
  @Override
  public void onClick(View view) {
    (new ShareMainPageReport()).setSType(ShareMainPageReport.STYPE_4)
        .setIsFirst(fragment.mIsFirstIn).report();
    HistoryActivity.start(activity, 3);
  }
  
}
