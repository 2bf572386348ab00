package com.alterel.snapshare.pair;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alterel.snapshare.BgCommunication;
import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.util.Base64Codec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The sending phone of the pair (PairTest starts it): finds the host's group, joins it, asks twice
 * to share, and after the agreement offers two files, which the host downloads from it.
 */
@RunWith(RobolectricTestRunner.class)
public class PairJoiner {

    static byte[] content(String name) {
        byte[] bytes = new byte[name.endsWith(".mp4") ? 4 * 1024 * 1024 + 3 : name.endsWith(".png") ? 300 * 1024 + 7 : 1000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + name.length());
        }
        return bytes;
    }

    @Test
    public void joinsAndSends() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        ShareContext.setAppContext(app);
        SnapShareSettings.getInstance().setMyName("Joiner");
        SnapShareSettings.getInstance().setUserRegId(Base64Codec.encode("joiner-id".getBytes()));
        List<FileInfo> files = new ArrayList<FileInfo>();
        files.add(file(app, "beach.png", 4));
        files.add(file(app, "notes.txt", 6));

        final PairListener events = new PairListener();
        BgCommunicationHub.getInstance().addListener("pair", events);
        BgCommunication engine = BgCommunicationHub.getInstance().getBgCommunication();

        engine.joinGroup(GroupType.GROUP_TYPE_WIFIAP);
        events.waitFor("the host's hotspot", 90, () -> !events.found.isEmpty());
        Peer hotspot = events.found.get(0);
        assertEquals("Host", hotspot.getName());
        engine.connectPeer(hotspot);
        events.waitFor("joined", 40, () -> events.statuses.contains(51) && events.member("host-id") != null);
        events.waitFor("the host's app list", 20, () -> events.appLists.get("host-id") != null);
        Peer host = events.member("host-id");

        engine.disconnectPeer(host);
        events.waitFor("the host's answer", 20, () -> events.shareAnswers.size() == 1);
        assertEquals(true, events.shareAnswers.get(0));
        engine.disconnectPeer(host);
        events.waitFor("the host's second answer", 20, () -> events.shareAnswers.size() == 2);
        assertEquals(false, events.shareAnswers.get(1));

        engine.sendFileList(new ArrayList<Peer>(events.members), files);
        events.waitFor("both files sent", 40, () -> events.uploads.size() == 2);
        for (FileInfo file : files) {
            assertEquals(Integer.valueOf(100), events.uploads.get(file.path));
        }
        engine.startService();
        Thread.sleep(1000);
    }

    private static FileInfo file(Application app, String name, int type) throws Exception {
        File file = new File(app.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content(name));
        out.close();
        FileInfo info = new FileInfo();
        info.path = file.getAbsolutePath();
        info.name = name;
        info.type = type;
        info.size = file.length();
        return info;
    }
}
