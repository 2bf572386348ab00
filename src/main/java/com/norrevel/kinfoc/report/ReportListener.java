/*
 * Callback told the report type, whether it succeeded, and a message.
 */
package com.norrevel.kinfoc.report;

public interface ReportListener {

    void onReport(ReportType type, boolean success, String message);

}
