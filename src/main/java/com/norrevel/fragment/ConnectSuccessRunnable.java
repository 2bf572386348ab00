/*
 * Runs on the fragment's handler once files arrive. It dismisses the connecting dialog only if it
 * is still added, but always records feedback 1, reports, and opens TransferActivity with 3, which
 * needs the host activity to be a BaseActivity.
 */
package com.norrevel.fragment;

import com.norrevel.activity.BaseActivity;
import com.norrevel.activity.TransferActivity;

class ConnectSuccessRunnable implements Runnable {
  final DeviceStatusListener parent;
  
  ConnectSuccessRunnable(DeviceStatusListener listener) {
    this.parent = listener;
  }
  
  @Override
  public void run() {
    if (parent.fragment.mConnectingFragment.isAdded()) {
      parent.fragment.mConnectingFragment.setCallback(null);
      parent.fragment.mConnectingFragment.dismiss(parent.fragment.getActivity());
    }
    
    parent.fragment.mReceiveReport.setFeedback(1);
    parent.fragment.mReceiveReport.reportDuration();
    parent.fragment.mReceiveReport.report();
    TransferActivity.launch((BaseActivity) parent.fragment.getActivity(),
        3);
  }
  
}
