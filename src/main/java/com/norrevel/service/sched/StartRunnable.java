/*
 * The delayed first step of reporting, posted by ReportScheduler.schedule. It starts the report
 * manager, registers with the active reporter, and only then marks the service as started in
 * settings, which feeds the delay choice in the next schedule call.
 */
package com.norrevel.service.sched;

import com.norrevel.kinfoc.ReportManager;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.service.BgInfo;

class StartRunnable implements Runnable {
    final ReportScheduler scheduler;
    final BgInfo service;

    StartRunnable(ReportScheduler scheduler, BgInfo service) {
        this.scheduler = scheduler;
        this.service = service;
    }

    @Override
    public void run() {
        ReportManager.getInstance().startReporting();
        this.scheduler.registerReporter();
        SettingsStore.getInstance(this.service.getApplicationContext()).markSrvStarted();
    }
}
