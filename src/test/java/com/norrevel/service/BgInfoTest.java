package com.norrevel.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.alterel.snapshare.EmptyListener;
import com.alterel.snapshare.ShareServerController;
import com.alterel.snapshare.bean.FileGroup;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.group.wifiap.WifiApManager;
import com.norrevel.activity.AboutActivity;
import com.norrevel.kinfoc.ReportManager;
import com.norrevel.report.share.ShareStatCollector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.server.StandInServer;

/** Reporting as the app runs it: rows queue until BgInfo, started on unlock, starts the sending. */
@RunWith(RobolectricTestRunner.class)
public class BgInfoTest {

    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abcdef0123456789");
        server = new StandInServer(0, null);
        server.start();
        System.setProperty("snapshare.server", server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("snapshare.server");
        server.stop();
    }

    /**
     * Waits up to 40 s for a row of the table holding the text, flushing as the hourly run does: a
     * batch an earlier test left on its way holds the queue until the upload's timeout.
     */
    private String waitForRow(String table, String text) throws InterruptedException {
        for (int i = 0; i < 800; i++) {
            for (String row : server.reports()) {
                if (row.startsWith(table + " ") && row.contains(text)) {
                    return row;
                }
            }
            Thread.sleep(50);
            ReportManager.getInstance().flush();
        }
        throw new AssertionError("no " + table + " row with " + text + " in " + server.reports());
    }

    @Test
    public void unlockStartsBgInfoWhichSendsPageViewsEngineStatsAndShareCounts() throws Exception {
        Robolectric.buildActivity(AboutActivity.class).setup();
        Peer gone = new Peer();
        gone.setGcmId("not-in-range");
        gone.groupType = GroupType.GROUP_TYPE_WIFIAP;
        new WifiApManager(new ShareServerController(new EmptyListener()), GroupType.GROUP_TYPE_WIFIAP).connectToPeer(gone, null);
        FileGroup group = new FileGroup();
        group.count = 3;
        List<FileGroup> groups = Collections.singletonList(group);
        for (int action : new int[]{1, 2, 3, 4, 6, 7, 8}) {
            ShareStatCollector.getInstance().recordItems(action, groups);
        }
        ShareStatCollector.getInstance().flush();

        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BgInfo.class.getName(), started.getComponent().getClassName());
        BgInfo service = Robolectric.buildService(BgInfo.class, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);

        waitForRow("share_active", "page=AboutActivity");
        waitForRow("share_server_action", "actiontype=4");
        waitForRow("share_selectfile", "type2=7&amount=3");
        service.onDestroy();
    }
}
