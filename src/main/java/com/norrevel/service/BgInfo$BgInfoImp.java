/*
 * Implements the service side of IBgInfo, handed out by the BgInfo service. Each remote call that
 * IBgInfo$Stub.onTransact unpacks lands here and goes to an app-wide helper: the report manager's
 * flush, a connectivity check against the application context, or a FileParser.
 */
package com.norrevel.service;

import android.text.TextUtils;

import com.norrevel.BeeApplication;
import com.norrevel.base.archive.FileParser;
import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.kinfoc.ReportManager;

import java.io.IOException;
import java.util.zip.ZipException;

public class BgInfo$BgInfoImp extends IBgInfo$Stub {
    final BgInfo service;

    public BgInfo$BgInfoImp(BgInfo service) {
        this.service = service;
    }

    @Override
    public void flushReports() {
        ReportManager.getInstance().flush();
    }

    @Override
    public boolean isOnline() {
        return NetworkUtils.isNetworkConnected(BeeApplication.getInstance().getApplicationContext());
    }

    @Override
    public int analyzeFile(String path) {
        // The result stays 0 for a null or empty path and when parsing throws a ZipException or
        // IOException, so 0 covers both a failed parse and a zero result.
        int num = 0;
        if (!TextUtils.isEmpty(path)) {
            try {
                num = new FileParser(path).parse();
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return num;
    }
}
