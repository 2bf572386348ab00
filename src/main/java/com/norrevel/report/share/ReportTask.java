/*
 * Queued by recordItems to collect one category of selected items. The action maps to a bit flag,
 * and if that bit is still set in enabledMask, the items become file-selection events. Per-file or
 * pair events follow, depending on the flag.
 */
package com.norrevel.report.share;

import java.util.ArrayList;

class ReportTask implements Runnable {
    final ShareStatCollector collector;
    final int type;
    final ArrayList items;

    ReportTask(ShareStatCollector collector, int type, ArrayList items) {
        this.collector = collector;
        this.type = type;
        this.items = items;
    }

    @Override
    public void run() {
        if (collector.isReportAllowed()) {
            int flag = collector.mapActionToFlag(type);
            if (flag != 0 && (collector.enabledMask & flag) != 0) {
                collector.addShareItems(flag, items);
                switch (flag) {
                    case 1 :
                    case 4 :
                    case 8 :
                    case 16 :
                    case 32 :
                    case 64 :
                        collector.flushShareFiles(flag, items);
                        break;
                    case 2 :
                        collector.flushPairs();
                        break;
                    default :
                        break;
                }
                // XOR clears the bit, since it was checked as set above; later batches for this
                // category are ignored until FlushTask installs a fresh collector. Example: mask
                // 127 with flag 4 becomes 123.
                collector.enabledMask = collector.enabledMask ^ flag;
            }
        }
    }
}
