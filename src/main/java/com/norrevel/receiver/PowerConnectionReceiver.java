package com.norrevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.snapshare.util.MediaScanner;

/**
 * 监听充电连接，触发每日一次的媒体库扫描
 */
public class PowerConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // scanIfDue runs the rescan only when the stored timestamp is more than a day old.
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            MediaScanner.scanIfDue(new ReceiverCallbackAdapter(this));
        }
    }
}
