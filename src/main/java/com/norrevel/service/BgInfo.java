/*
 * An Android service that starts the report scheduler when created and stops its timer when
 * destroyed. Every bound client gets the one binder object built in the constructor.
 */
package com.norrevel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norrevel.service.sched.ReportScheduler;

public class BgInfo extends Service {
    public static final String TAG = BgInfo.class.getSimpleName();
    private final BgInfo$BgInfoImp binder;

    public BgInfo() {
        this.binder = new BgInfo$BgInfoImp(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ReportScheduler.getInstance().schedule(this);
    }

    @Override
    public void onDestroy() {
        ReportScheduler.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and so reschedules reporting.
        return START_STICKY;
    }
}
