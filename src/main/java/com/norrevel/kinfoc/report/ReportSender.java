package com.norrevel.kinfoc.report;

import com.norrevel.kinfoc.KinfocUploader;
import com.norrevel.kinfoc.ReportContext;
import com.norrevel.kinfoc.ReportManager;
import com.norrevel.kinfoc.ReportPayload;

/**
 * Uploads report batches, each on its own ReportDispatchThread, and tells ReportManager how each
 * went.
 */
public class ReportSender {

    public void send(ReportPayload payload, String url, ReportContext context) {
        new ReportDispatchThread(this, payload, url, context).start();
    }

    void sendReport(ReportPayload payload, String url, ReportContext context) {
        boolean success = KinfocUploader.upload(url, context.getParams(), payload.getReports());
        ReportManager.getInstance().onSent(payload, success);
    }
}
