package com.norrevel.kinfoc;

import java.util.List;

/**
 * A batch of report rows sent in one upload.
 */
public class ReportPayload {
    final List<KinfocReport> rows;

    public ReportPayload(List<KinfocReport> rows) {
        this.rows = rows;
    }

    public KinfocReport[] getReports() {
        return rows.toArray(new KinfocReport[rows.size()]);
    }
}
