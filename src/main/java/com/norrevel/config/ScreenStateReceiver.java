package com.norrevel.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrevel.kinfoc.ActiveReporter;
import com.norrevel.kinfoc.ReportManager;

/**
 * Screen on counts as the user being active (at most one active row a day); screen off sends the
 * queued report rows.
 */
class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            ActiveReporter.getInstance().reportDailyActive();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ReportManager.getInstance().flush();
        }
    }
}
