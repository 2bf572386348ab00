/*
 * Receives the reporter's next-run delay and arms the scheduler's timer; a zero or negative delay
 * is ignored, so no further run is scheduled.
 */
package com.norrevel.service.sched;

import com.norrevel.kinfoc.ReportCallback;

class SchedulerCallback implements ReportCallback {
    final ReportScheduler scheduler;

    SchedulerCallback(ReportScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onNextRun(long timeToRun) {
        if (timeToRun > 0) {
            this.scheduler.scheduleTimer(timeToRun);
        }
    }
}
