/*
 * Runs on the fragment's handler after DeviceStatusListener sees status 53, and does nothing at
 * all unless the connecting dialog is still added. It detaches the dialog's callback and dismisses
 * the dialog. It shows the join-failure toast only while the fragment is not destroyed, then
 * records feedback 2, reports the duration and sends the receive report.
 */
package com.norrevel.fragment;

import android.widget.Toast;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;

class ConnectFailRunnable implements Runnable {
  final DeviceStatusListener parent;
  
  ConnectFailRunnable(DeviceStatusListener listener) {
    this.parent = listener;
  }
  
  @Override
  public void run() {
    if (parent.fragment.mConnectingFragment.isAdded()) {
      parent.fragment.mConnectingFragment.setCallback(null);
      // A destroyed fragment's activity is not handed to dismiss; null is passed instead.
      if (parent.fragment.mIsDestroy) {
        parent.fragment.mConnectingFragment.dismiss(null);
      } else {
        parent.fragment.mConnectingFragment.dismiss(parent.fragment.getActivity());
      }
      if (!parent.fragment.mIsDestroy) {
        Toast.makeText(BeeApplication.getInstance(), parent.fragment
            .getString(R.string.search_join_fail), Toast.LENGTH_LONG)
            .show();
      }
      parent.fragment.mReceiveReport.setFeedback(2);
      parent.fragment.mReceiveReport.reportDuration();
      parent.fragment.mReceiveReport.report();
    }
  }
  
}
