package com.norrevel.kinfoc;

import com.norrevel.base.util.device.ReportConfig;
import com.norrevel.kinfoc.report.ReportListener;
import com.norrevel.kinfoc.report.ReportSender;
import com.norrevel.kinfoc.report.ReportType;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues report rows and, once reporting has started, posts them to the reporting server one batch
 * at a time. Private-data rows wait for the private-data controller's answer: sent when it allows
 * them, dropped when it does not.
 */
public class ReportManager implements ReportListener {
    private static final ReportManager instance = new ReportManager();

    private final List<KinfocReport> rows = new ArrayList<KinfocReport>();
    private final List<KinfocReport> privateRows = new ArrayList<KinfocReport>();
    private final ReportSender sender = new ReportSender();
    private Boolean privateDataAllowed = null;
    private boolean started = false;
    private ReportPayload sending = null;

    public static ReportManager getInstance() {
        return instance;
    }

    public void add(KinfocReport row, boolean privateData) {
        synchronized (this) {
            (privateData ? privateRows : rows).add(row);
        }
        flush();
    }

    /**
     * Starts sending, and asks the private-data controller (the reporting's ReportManager
     * instance) whether private rows may go.
     */
    public void startReporting() {
        synchronized (this) {
            started = true;
        }
        com.norrevel.kinfoc.report.ReportManager controller = com.norrevel.kinfoc.report.ReportManager.getInstance();
        if (controller != null) {
            controller.registerListener(this);
        }
        flush();
    }

    /**
     * Posts the queued rows unless reporting has not started or a batch is still on its way.
     */
    public void flush() {
        ReportPayload payload;
        synchronized (this) {
            if (!started || sending != null) {
                return;
            }
            List<KinfocReport> batch = new ArrayList<KinfocReport>(rows);
            rows.clear();
            if (privateDataAllowed != null) {
                if (privateDataAllowed) {
                    batch.addAll(privateRows);
                }
                privateRows.clear();
            }
            if (batch.isEmpty()) {
                return;
            }
            payload = new ReportPayload(batch);
            sending = payload;
        }
        sender.send(payload, ReportConfig.getReportUrl(), new ReportContext());
    }

    /**
     * A failed batch goes back to the head of the queue for the next flush.
     */
    public void onSent(ReportPayload payload, boolean success) {
        synchronized (this) {
            sending = null;
            if (!success) {
                rows.addAll(0, payload.rows);
                return;
            }
        }
        flush();
    }

    @Override
    public void onReport(ReportType type, boolean success, String message) {
        if (type == ReportType.REP_PRIVATE_DATA) {
            synchronized (this) {
                privateDataAllowed = success;
            }
            flush();
        }
    }
}
