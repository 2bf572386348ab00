/*
 * Stops being discoverable and unregisters the listener kept under BaseFragment.TAG: the same
 * teardown onPickEnd does, without dismissing the dialog or reporting.
 */
package com.norrevel.fragment;

import com.alterel.snapshare.BgCommunicationHub;

class ResetConnectionRunnable implements Runnable {
  final MainFragment fragment;
  
  ResetConnectionRunnable(MainFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void run() {
    BgCommunicationHub.getInstance().getBgCommunication().setDiscoverable(false);
    BgCommunicationHub.getInstance().removeListener(BaseFragment.TAG);
  }
  
}
