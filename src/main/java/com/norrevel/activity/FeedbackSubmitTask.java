/*
 * Sends one feedback report. It first exports the app logs, then builds a key-value map with the
 * message, the contact, device details and the version. It uploads that map to the configured
 * report URL through KinfocUploader. The exported log zip goes along as a single "log" report only
 * if it passes the size check; otherwise the report array keeps one null slot.
 */
package com.norrevel.activity;

import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.base.util.device.ReportConfig;
import com.norrevel.kinfoc.KinfocReport;
import com.norrevel.kinfoc.KinfocUploader;
import com.norrevel.util.LogExporter;

import java.io.File;
import java.util.Locale;

class FeedbackSubmitTask implements Runnable {

	final FeedbackSubmitClickListener listener;
	final String content;
	final String contact;

	FeedbackSubmitTask(FeedbackSubmitClickListener listener, String content, String contact) {
		this.listener = listener;
		this.content = content;
		this.contact = contact;
	}

	@Override
	public void run() {

		// The export runs first so that getLogZipPath below can find the zip it has just written.
		LogExporter.exportLogs(listener.activity, null);

		ArrayMap<String, String> reportParams = new ArrayMap<String, String>();
		reportParams.put("app_id", "YOUR_APP_ID");
		reportParams.put("chanel", "0");
		reportParams.put("content", content);
		reportParams.put("contact", contact);
		reportParams.put("model", Build.MODEL);
		reportParams.put("type", "feedback");
		reportParams.put("sysversion", Build.VERSION.RELEASE);
		// uuid is filled with the padded IMEI that NetworkUtils returns for the activity.
		reportParams.put("uuid", NetworkUtils.getPaddedImei(listener.activity));
		reportParams.put("version", "3.0.0.395");
		reportParams.put("syslang", Locale.getDefault().getLanguage());

		// Has length one; slot 0 stays null when no log is attached, and the array goes to upload
		// unchanged.
		KinfocReport[] reports = new KinfocReport[1];

		String logPath = LogExporter.getLogZipPath();

		if (logPath != null) {
			File log = new File(logPath);
			// File.length() returns 0 for a missing file, so the check below rejects that case as
			// well; the limit 2097152 is 2 × 1024 × 1024 bytes.
			long fileLen = log.length();

			// attach the log only when it is non-empty and at most 2 MB
			if (log.exists() && fileLen > 0 && fileLen <= 2097152L) {
				reportParams.put("havelog", "yes");

				KinfocReport report = new KinfocReport();
				report.attachFile(log);
				report.setType("log");
				reports[0] = report;
			}
		}

		KinfocUploader.upload(ReportConfig.getReportUrl(), reportParams, reports);
	}

}
