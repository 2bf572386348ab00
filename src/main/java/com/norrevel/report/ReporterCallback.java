/*
 * Bridges the report queue to PrivateDataReporter: each consumed object is cast to ReportTask, and
 * a task with priority 2 and a listener triggers reportPrivateData.
 */
package com.norrevel.report;

import com.norrevel.kinfoc.report.ReportConsumer;
import com.norrevel.kinfoc.report.ReportTask;

class ReporterCallback implements ReportConsumer {
    final PrivateDataReporter reporter;

    ReporterCallback(PrivateDataReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void accept(Object object) {
        // An object that is not a ReportTask throws ClassCastException here.
        handleMessage((ReportTask) object);
    }

    public void handleMessage(ReportTask task) {
        if (task != null && task.listener != null) {
            switch (task.priority) {
                case 2 :
                    reporter.reportPrivateData(task.listener);
                    break;
                default:
                    break;
            }
        }
    }
}
