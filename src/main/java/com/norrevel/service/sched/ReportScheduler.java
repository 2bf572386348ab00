/*
 * A singleton that drives the reporting cycle. schedule posts a StartRunnable after a delay, that
 * runnable registers with ActiveReporter, and the reporter's onNextRun callback re-arms a one-shot
 * Timer whose task registers again. Only one timer is held: a new one or stop cancels the last.
 */
package com.norrevel.service.sched;

import android.os.Handler;

import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.kinfoc.ActiveReporter;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.service.BgInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Starts the kinfoc reporting once the service is up and re-arms a timer
 * whenever the reporter asks for another run.
 */
public class ReportScheduler {
    private static ReportScheduler instance = new ReportScheduler();

    private final SchedulerCallback callback;
    private Timer timer;
    private TimerTask timerTask;
    private BgInfo bgInfo;

    public static ReportScheduler getInstance() {
        return instance;
    }

    private ReportScheduler() {
        this.callback = new SchedulerCallback(this);
        this.timer = null;
        this.timerTask = null;
        this.bgInfo = null;
    }

    public void schedule(BgInfo service) {
        this.bgInfo = service;

        // The delay in ms is 0 by default and 60000 when isSrvFirstStarted is true. With no
        // network it is 300000, which overrides the first-start case: a first start while offline
        // waits 5 minutes.
        long when = 0;
        if (SettingsStore.getInstance(service).isSrvFirstStarted()) {
            when = 60 * 1000;
        }
        if (!NetworkUtils.isNetworkConnected(service)) {
            int num = 5 * 60 * 1000;
            when = num;
        }
        // new Handler() binds to the calling thread's Looper, so schedule needs a thread that has
        // one; from onCreate that is the main thread.
        new Handler().postDelayed(new StartRunnable(this, service), when);
    }

    public void stop() {
        cancelTimer();
    }

    final void registerReporter() {
        ActiveReporter.getInstance().register(this.bgInfo, this.callback);
    }

    void scheduleTimer(long timeToRun) {
        // Cancelling first keeps a single pending run. A cancelled Timer cannot take new tasks, so
        // a fresh Timer and task are built each time.
        cancelTimer();
        this.timer = new Timer();
        this.timerTask = new ReportTimerTask(this);

        try {
            timer.schedule(timerTask, timeToRun);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        } catch (NullPointerException e3) {
            e3.printStackTrace();
        }
    }

    private void cancelTimer() {
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
        if (this.timer != null) {
            this.timer.purge();
            this.timer.cancel();
            this.timer = null;
        }
    }
}
