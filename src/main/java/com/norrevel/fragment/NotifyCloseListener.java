/*
 * Turns off the first-time wifi video notice when its close button is tapped. The setting is saved
 * before the notice stub is hidden.
 */
package com.norrevel.fragment;

import android.view.View;

import com.norrevel.prefs.SettingsStore;

class NotifyCloseListener implements View.OnClickListener {
    final FindFragment fragment;

    NotifyCloseListener(FindFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        SettingsStore.getInstance(fragment.mFragmentActivity).setFirstShowWifiNetVideo(false);
        fragment.mStubNotify.setVisibility(View.GONE);
    }
}
