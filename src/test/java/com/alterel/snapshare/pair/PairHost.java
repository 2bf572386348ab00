package com.alterel.snapshare.pair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alterel.snapshare.BgCommunication;
import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.Base64Codec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

/**
 * The receiving phone of the pair (PairTest starts it): hosts a group, agrees to the first share
 * request and rejects the second, then downloads the files offered into its receive folder.
 */
@RunWith(RobolectricTestRunner.class)
public class PairHost {

    @Test
    public void hostsAndReceives() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        ShareContext.setAppContext(app);
        File received = new File(app.getFilesDir(), "received");
        SnapShareSettings.getInstance().setMyName("Host");
        SnapShareSettings.getInstance().setUserRegId(Base64Codec.encode("host-id".getBytes()));
        SnapShareSettings.getInstance().setReceivePathDir(received.getAbsolutePath());

        final PairListener events = new PairListener();
        BgCommunicationHub.getInstance().addListener("pair", events);
        BgCommunication engine = BgCommunicationHub.getInstance().getBgCommunication();

        engine.setDiscoverable(true);
        events.waitFor("the joiner in the group", 90, () -> events.member("joiner-id") != null);
        events.waitFor("the joiner's app list", 20, () -> events.appLists.get("joiner-id") != null);

        events.waitFor("a share request", 20, () -> events.shareRequests.size() == 1);
        Peer joiner = events.shareRequests.get(0);
        assertEquals("Joiner", joiner.getName());
        engine.setPeerTrusted(joiner, true);
        events.waitFor("a second share request", 20, () -> events.shareRequests.size() == 2);
        engine.setPeerTrusted(joiner, false);

        events.waitFor("two files offered", 20, () -> events.offered.size() == 2);
        for (FileInfo file : events.offered) {
            engine.setDeviceName(file.path);
        }
        events.waitFor("both downloads done", 30, () -> events.downloads.size() == 2
                && events.downloads.values().stream().allMatch(p -> p == 100)
                && events.offered.stream().allMatch(f -> f.state == 3));
        for (FileInfo file : events.offered) {
            File saved = new File(file.sharePath);
            assertEquals(received.getAbsolutePath(), saved.getParentFile().getParent());
            assertArrayEquals(PairJoiner.content(file.name), Files.readAllBytes(saved.toPath()));
        }
        events.waitFor("the joiner gone", 30, () -> events.member("joiner-id") == null);
        engine.startService();
    }
}
