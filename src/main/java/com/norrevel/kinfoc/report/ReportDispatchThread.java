/*
 * Runs one ReportSender.sendReport call on its own thread, using the payload, tag and context
 * captured at construction. The send only happens off the caller's thread when start is called;
 * calling run directly would block the caller. Each instance performs exactly one send.
 */
package com.norrevel.kinfoc.report;

import com.norrevel.kinfoc.ReportContext;
import com.norrevel.kinfoc.ReportPayload;

class ReportDispatchThread extends Thread {

    final ReportSender owner;
    private final ReportContext context;
    private final ReportPayload payload;
    private final String tag;


    ReportDispatchThread(ReportSender owner, ReportPayload payload, String tag, ReportContext context) {
        this.owner = owner;
        this.tag = tag;
        this.payload = payload;
        this.context = context;
    }

    @Override
    public void run() {
        this.owner.sendReport(this.payload, this.tag, this.context);
    }

}
