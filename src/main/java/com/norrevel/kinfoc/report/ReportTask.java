/*
 * Plain holder pairing a ReportManager with a priority and a ReportListener. The constructor's
 * defaults are overwritten immediately by its arguments.
 */
package com.norrevel.kinfoc.report;

public class ReportTask {
    public ReportListener listener;

    public int priority;

    final ReportManager manager;

    public ReportTask(ReportManager manager, int priority, ReportListener listener) {
        this.listener = null;
        this.priority = 0;
        this.manager = manager;
        this.priority = priority;
        this.listener = listener;
    }

}
