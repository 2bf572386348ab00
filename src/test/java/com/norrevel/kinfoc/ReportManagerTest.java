package com.norrevel.kinfoc;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.provider.Settings;

import com.norrevel.prefs.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The sending rules of the report queue, against the stand-in reporting server. */
@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abcdef0123456789");
        startServer();
    }

    @After
    public void tearDown() {
        System.clearProperty("snapshare.server");
        server.stop();
    }

    private void startServer() throws Exception {
        server = new StandInServer(0, null);
        server.start();
        System.setProperty("snapshare.server", server.baseUrl());
    }

    /** Waits up to 10 s for a row of the table holding the text, flushing as the hourly run does. */
    private void waitForRow(String table, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String row : server.reports()) {
                if (row.startsWith(table + " ") && row.contains(text)) {
                    return;
                }
            }
            Thread.sleep(100);
            ReportManager.getInstance().flush();
        }
        throw new AssertionError("no " + table + " row with " + text + " in " + server.reports());
    }

    /** Starts reporting with the cached answer out of date, so the controller is asked again. */
    private void askController(String answer) throws InterruptedException {
        SettingsStore settings = SettingsStore.getInstance(app);
        settings.setInfocReportAvailable(0, "1");
        ReportManager.getInstance().startReporting();
        for (int i = 0; i < 100 && !settings.getInfocReportAvailable().endsWith("-" + answer); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
    }

    @Test
    public void peerRowsAreSentOnlyWhileTheControllerAllowsPrivateData() throws Exception {
        server.setPrivateDataEnabled(false);
        askController("0");
        ActiveReporter.getInstance().markActive("tok", "reg-hidden");
        ActiveReporter.getInstance().report("while-off", "");
        waitForRow("share_active", "page=while-off");

        server.setPrivateDataEnabled(true);
        askController("1");
        ActiveReporter.getInstance().markActive("tok", "reg-shown");
        waitForRow("share_peer", "regid=reg-shown");
        assertFalse(server.reports().toString().contains("reg-hidden"));
    }

    @Test
    public void rowsOfAFailedUploadAreSentLater() throws Exception {
        ReportManager.getInstance().startReporting();
        server.stop();
        ActiveReporter.getInstance().report("while-down", "");
        Thread.sleep(1000);
        startServer();
        waitForRow("share_active", "page=while-down");
    }
}
