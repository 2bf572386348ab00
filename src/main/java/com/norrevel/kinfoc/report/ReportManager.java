/*
 * Process-wide holder for one ReportManager. Unlike CommonBase, getInstance returns null when
 * nothing is set, so callers must check.
 */
package com.norrevel.kinfoc.report;

public abstract class ReportManager {

    public static ReportManager getInstance() {
        return instance == null ? null : instance;
    }

    public static void setInstance(ReportManager manager) {
        instance = manager;
    }

    public abstract void registerListener(ReportListener listener);

    /**
     * Queue slot left to subclasses; it starts null.
     */
    protected ReportQueue queue = null;
    private static ReportManager instance = null;
}
