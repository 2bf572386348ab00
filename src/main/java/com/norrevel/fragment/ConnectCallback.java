/*
 * Drives the connecting dialog and discoverability around a receive pick. onPickStart fills the
 * dialog with the local user's name, device name and avatar, resets its progress to 0 and animates
 * it toward 72 over 5000 ms, then makes the device discoverable. onPickEnd dismisses the dialog
 * and turns discoverability off. It then unregisters the listener kept under BaseFragment.TAG and
 * sends the receive report with op 2 and its duration.
 */
package com.norrevel.fragment;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.util.ProfileCacheUtils;

class ConnectCallback implements PickCallback {
  final MainFragment fragment;
  
  ConnectCallback(MainFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onPickStart() {
    // Any exception stops the remaining steps and is only printed, so a failure partway leaves the
    // device not made discoverable.
    try {
      fragment.mConnectingFragment.setConnectInfo (false,
          SnapShareSettings.getInstance().getMyName(),
          SnapShareSettings.getInstance().getDeviceName(),
          ProfileCacheUtils
              .showAvatar(null, true),
          "myhead");
      fragment.mConnectingFragment.setDescription(fragment
          .getString(R.string.connecting_receiver));
      fragment.mConnectingFragment.setProgress(0);
      fragment.mConnectingFragment.animateProgressbarValue(fragment
          .mConnectingFragment.getProgress(),
          72,
          5000L,
          null);
      BgCommunicationHub.getInstance().getBgCommunication()
      .setDiscoverable(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onPickEnd() {
    fragment.mConnectingFragment.dismiss(fragment.getActivity());
    BgCommunicationHub.getInstance().getBgCommunication().setDiscoverable(false);
    BgCommunicationHub.getInstance().removeListener(BaseFragment.TAG);
    fragment.mReceiveReport.setOp(2);
    fragment.mReceiveReport.reportDuration();
    fragment.mReceiveReport.report();
  }
  
}
