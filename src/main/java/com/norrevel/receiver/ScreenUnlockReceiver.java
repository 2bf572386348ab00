/*
 * Starts the BgInfo service for every broadcast that reaches this receiver, without checking the
 * intent's action. It uses the application context rather than the receiver's own context.
 */
package com.norrevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norrevel.BeeApplication;
import com.norrevel.service.BgInfo;

/**
 * 监听屏幕解锁，启动后台信息服务
 */
public class ScreenUnlockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Context mContext = BeeApplication.getInstance().getApplicationContext();
        Intent bg = new Intent(mContext,BgInfo.class);
        // A null return means no service was started. Exceptions from startService, such as a
        // refused background start, are caught so the broadcast cannot crash the app.
        try {
            if(mContext.startService(bg) == null){
                Log.e("Receiver","start service fail");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
