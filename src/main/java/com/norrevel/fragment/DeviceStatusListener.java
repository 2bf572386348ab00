/*
 * Watches the connection for MainFragment: every status is logged and stored in mStatus. Status 53
 * unregisters the listener and posts ConnectFailRunnable. A non-empty file list arriving while the
 * status is not 54 unregisters it and posts ConnectSuccessRunnable. The dialog and activity work
 * goes through fragment.mHandler rather than running inside the callback.
 */
package com.norrevel.fragment;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.EmptyListener;
import com.norrevel.DebugLog;

import java.util.List;

class DeviceStatusListener extends EmptyListener {
  final MainFragment fragment;
  
  DeviceStatusListener(MainFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onStatusChanged(int i) {
    DebugLog.log(BaseFragment.TAG, "onDeviceChanged, status = " + i);
    fragment.mStatus = i;
    switch (i) {
      default:
        break;
      case 53: {
        BgCommunicationHub.getInstance().removeListener(BaseFragment.TAG);
        fragment.mHandler.post(new ConnectFailRunnable (this));
        break;
      }
    }
  }
  
  @Override
  public void onFilesChanged(List arrayList) {
    if (fragment.mStatus != 54) {
      if (arrayList != null && arrayList.size() >= 1) {
        BgCommunicationHub.getInstance().removeListener(BaseFragment.TAG);
        fragment.mHandler.post(new ConnectSuccessRunnable (this));
      }
    }
  }
  
}
