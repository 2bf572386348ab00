/*
 * When the storage dialog is cancelled, saves the chosen receive directory to settings and shows
 * it in savePathView. This only happens when at least two storage paths are known, while
 * lastOpType becomes 1 in every case.
 */
package com.norrevel.activity;

import android.content.DialogInterface;

import java.io.File;

class StoragePathCancelListener implements DialogInterface.OnCancelListener {
    final SettingActivity activity;
    final int[] pathState;

    StoragePathCancelListener(SettingActivity settingActivity, int[] pathState) {
        activity = settingActivity;
        this.pathState = pathState;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!(activity.storagePaths == null || activity.storagePaths.size() < 2)) {
            String pathSuffix;
            // State 1 builds the path under the first entry of storagePaths, and any other state
            // builds it under androidDataPath. Both add the cmshare folder.
            if (pathState[0] == 1) {
                pathSuffix = (String) activity.storagePaths.get(0) + File.separator + "cmshare";
            } else {
                pathSuffix = activity.androidDataPath + File.separator + "cmshare";
            }
            activity.settings.setReceivePathDir(pathSuffix);
            activity.savePathView.setText(pathSuffix);
        }
        activity.lastOpType = 1;
    }
}
