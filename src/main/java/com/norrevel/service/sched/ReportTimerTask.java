/*
 * A one-shot task that registers the scheduler with the reporter again, running on the Timer's own
 * thread.
 */
package com.norrevel.service.sched;

import java.util.TimerTask;

class ReportTimerTask extends TimerTask {
    final ReportScheduler scheduler;

    ReportTimerTask(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        this.scheduler.registerReporter();
    }
}
