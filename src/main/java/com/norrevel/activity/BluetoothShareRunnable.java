package com.norrevel.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;

/**
 * Waits for Bluetooth to be switched on, then sends this app's own APK through the Bluetooth share target.
 */
class BluetoothShareRunnable implements Runnable {
    final InvitationActivity activity;

    BluetoothShareRunnable(InvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Polls every 200 ms until Bluetooth is on; stops early if the activity is finishing or
        // this thread is interrupted.
        while (!this.activity.bluetoothAdapter.isEnabled()) {
            if (this.activity.isFinishing()) {
                return;
            }
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }

        try {
            PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/zip");
            // Naming the Bluetooth package sends the intent straight to that app instead of a
            // chooser.
            intent.setPackage("com.android.bluetooth");
            // sourceDir is the path of the installed APK.
            Uri apkUri = Uri.fromFile(new File(packageInfo.applicationInfo.sourceDir));
            intent.putExtra(Intent.EXTRA_STREAM, apkUri);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
