package com.norrevel.kinfoc;

import android.app.Activity;
import android.os.Bundle;

import com.norrevel.BeeApplication;
import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.service.BgInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports what the user is doing: page views (table share_active), a daily active row, and which
 * peers are active (table share_peer, private data). Also runs the periodic reporting for BgInfo.
 */
public class ActiveReporter {
    private static final ActiveReporter instance = new ActiveReporter();

    public static ActiveReporter getInstance() {
        return instance;
    }

    public void report(Activity activity) {
        report(activity.getClass().getSimpleName(), "");
    }

    /**
     * The arguments go as "key:value" pairs joined by ','.
     */
    public void report(String page, Bundle args) {
        StringBuilder extra = new StringBuilder();
        if (args != null) {
            for (String key : args.keySet()) {
                if (extra.length() > 0) {
                    extra.append(',');
                }
                extra.append(key).append(':').append(args.get(key));
            }
        }
        report(page, extra.toString());
    }

    public void report(String page, String extra) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("page", page);
        fields.put("extra", extra);
        fields.put("time", System.currentTimeMillis() / 1000);
        add("share_active", fields, false);
    }

    public void markActive(String token, String regId) {
        reportPeer(token, regId, 1);
    }

    public void markInactive(String token, String regId) {
        reportPeer(token, regId, 0);
    }

    private void reportPeer(String token, String regId, int active) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("token", token);
        fields.put("regid", regId);
        fields.put("active", active);
        add("share_peer", fields, true);
    }

    /**
     * One row with page "active" at most every 24 hours.
     */
    public void reportDailyActive() {
        SettingsStore settings = SettingsStore.getInstance(BeeApplication.getInstance());
        long now = System.currentTimeMillis();
        if (now - settings.getLastBatchReportTime() >= 24 * 3600 * 1000L) {
            settings.setLastBatchReportTime(now);
            report("active", "");
        }
    }

    /**
     * One reporting run: the daily active row, then the queued rows are sent. The next run is due
     * in an hour, or in 5 minutes while offline.
     */
    public void register(BgInfo service, ReportCallback callback) {
        reportDailyActive();
        ReportManager.getInstance().flush();
        callback.onNextRun(NetworkUtils.isNetworkConnected(service) ? 3600 * 1000L : 5 * 60 * 1000L);
    }

    private void add(String table, Map<String, Object> fields, boolean privateData) {
        KinfocReport row = new KinfocReport();
        row.setType(table);
        row.setFields(fields);
        ReportManager.getInstance().add(row, privateData);
    }
}
