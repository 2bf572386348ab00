/*
 * Decides whether private-data reporting is allowed and passes the answer to a ReportListener.
 * registerListener queues a task on the queue built in the constructor, and its consumer,
 * ReporterCallback, calls reportPrivateData. That method answers from a time-stamped flag in
 * SettingsStore while the flag is younger than a random 3 to 5 hour window. Otherwise it asks a
 * controller URL and stores the new result. A response equal to the tag text turns reporting off;
 * any other response, including a failed download, turns it on.
 */
package com.norrevel.report;

import android.content.Context;
import android.text.TextUtils;

import com.norrevel.BeeApplication;
import com.norrevel.base.CommonUtils;
import com.norrevel.base.UrlParams;
import com.norrevel.base.util.network.HttpDownloader;
import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.cache.ConfigManager;
import com.norrevel.kinfoc.report.ReportConfig;
import com.norrevel.kinfoc.report.ReportListener;
import com.norrevel.kinfoc.report.ReportManager;
import com.norrevel.kinfoc.report.ReportTask;
import com.norrevel.kinfoc.report.ReportType;
import com.norrevel.prefs.SettingsStore;

public class PrivateDataReporter extends ReportManager {
    private final String controllerTag = "dpr_con";
    private final String controllerPath = "controller/controller.php";

    public PrivateDataReporter() {
        // The queue is configured with a wait time of 17000 and hands every queued task to a
        // ReporterCallback bound to this reporter.
        this.queue = new ReportConfig().setWaitTime(17000).setConsumer(new ReporterCallback(this)).build();
    }

    /**
     * Picks a new random lifetime on each call, between 3*3600 and 5*3600 seconds, then converts
     * it to milliseconds; for example, 14,400 seconds gives 14,400,000 ms, which is four hours.
     */
    private long getCacheIntervalMillis() {
        return ((long) CommonUtils.nextRandomInRange(3 * 3600, 5 * 3600)) * 1000L;
    }

    @Override
    public void registerListener(final ReportListener reportListener) {
        if (reportListener != null) {
            // ReporterCallback only acts on tasks whose priority is 2, so this value routes the
            // task to reportPrivateData; a null listener is dropped without being queued.
            this.queue.enqueue(new ReportTask(this, 2, reportListener));
        }
    }

    final void reportPrivateData(ReportListener reportListener) {
        if (reportListener != null) {
            boolean cacheInvalid = false;
            Context appContext = BeeApplication.getInstance().getApplicationContext();
            // Cached value has the form "<time>-<flag>"
            String[] availability = SettingsStore.getInstance(appContext).getInfocReportAvailable().split("-");
            // An empty or malformed value, such as one with no dash, splits into fewer than two
            // parts and forces a fresh request when online.
            if (availability.length < 2) {
                cacheInvalid = true;
            }

            long savedTime = 0L;
            try {
                // If parsing fails, the saved time stays 0, which makes the cached value look long
                // expired.
                savedTime = Long.parseLong(availability[0], 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
            long currentTime = System.currentTimeMillis();

            // Because && binds tighter than ||, being offline always takes this branch whatever
            // the cache age; online, it also needs a well-formed entry younger than the random
            // window.
            if (currentTime - savedTime <= getCacheIntervalMillis() && !cacheInvalid || !NetworkUtils.isNetworkConnected(appContext)) {
                if (cacheInvalid) {
                    // With no usable cache, the offline case defaults to allowed and stores that
                    // answer with the current time.
                    reportListener.onReport(ReportType.REP_PRIVATE_DATA, true, null);
                    SettingsStore.getInstance(appContext).setInfocReportAvailable(currentTime, "1");
                } else {
                    // Any flag other than "1", compared case-insensitively, counts as disabled.
                    boolean flag = availability[1].equalsIgnoreCase("1");
                    reportListener.onReport(ReportType.REP_PRIVATE_DATA, flag, null);
                }
            } else {
                String controllerUrl = buildControllerUrl(ReportType.REP_PRIVATE_DATA);

                byte[] content;
                try {
                    // A second connectivity check just before the download; if the network has
                    // dropped, the answer is false and nothing is stored, so the next call tries
                    // again.
                    if (!NetworkUtils.isNetworkConnected(BeeApplication.getInstance().getApplicationContext())) {
                        reportListener.onReport(ReportType.REP_PRIVATE_DATA, false, null);
                        return;
                    }
                    content = HttpDownloader.download(controllerUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    content = null;
                }

                String tag = null;
                if (content != null && content.length > 0) {
                    tag = new String(content);
                }
                // Only a body exactly equal to the tag text turns reporting off; a null, empty or
                // different body, including one left by a thrown download, stores and reports
                // true.
                if (tag != null && tag.equals("dpr_con")) {
                    SettingsStore.getInstance(appContext).setInfocReportAvailable(currentTime, "0");
                    reportListener.onReport(ReportType.REP_PRIVATE_DATA, false, null);
                } else {
                    SettingsStore.getInstance(appContext).setInfocReportAvailable(currentTime, "1");
                    reportListener.onReport(ReportType.REP_PRIVATE_DATA, true, null);
                }
            }
        }
    }

    private String buildControllerUrl(ReportType type) {
        String baseUrl = ConfigManager.getInstance().getBaseUrl();
        // Returns null when no base URL is configured; otherwise the controller path is appended
        // with no separator added. Only REP_PRIVATE_DATA adds the UrlParams query.
        if (!TextUtils.isEmpty(baseUrl)) {
            StringBuilder builder = new StringBuilder();
            builder.append(baseUrl).append(controllerPath);
            switch (type) {
                case REP_PRIVATE_DATA :
                    builder.append(UrlParams.getQuery());
                    break;
                default:
                    break;
            }
            return builder.toString();
        }
        return null;
    }

}
