package com.alterel.snapshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.handler.FileHandler;
import com.alterel.snapshare.handler.PeerHandler;
import com.alterel.snapshare.handler.PeerSender;
import com.alterel.snapshare.server.FileHttpServer;
import com.alterel.snapshare.server.ServerHost;
import com.alterel.snapshare.server.SharedFileIndex;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A file list from a peer in the group, downloaded over HTTP into the receive folder. The peer's
 * side is the engine's own FileHandler and file server, on this machine's loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareServerControllerTest {

    private final List<FileInfo> offered = Collections.synchronizedList(new ArrayList<FileInfo>());
    private final Map<FileInfo, Integer> progress = Collections.synchronizedMap(new HashMap<FileInfo, Integer>());
    private final List<JSONObject> fromSender = new ArrayList<JSONObject>();
    private Application app;
    private File received;
    private FileHttpServer senderServer;
    private ShareServerController receiver;
    private Peer sender;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShareContext.setAppContext(app);
        ShareContext.setBridge(new DefaultShareBridge() {
            @Override public String getLocalIp() { return "me-id"; }
        });
        received = new File(app.getFilesDir(), "received");
        SnapShareSettings.getInstance().setReceivePathDir(received.getPath());
        SharedFileIndex.getInstance().clear();
        senderServer = new FileHttpServer(31429, "", new ServerHost() {
            @Override public Peer getLocalPeer() { return null; }
            @Override public void onDownloadProgress(String regId, String hash, int position, int length) { }
        });
        senderServer.start();

        receiver = new ShareServerController(new EmptyListener() {
            @Override public void onPeersFound(List files) { offered.addAll(files); }
            @Override public void onTransferUpdated(FileInfo file, int percent) { progress.put(file, percent); }
        });
        sender = new Peer();
        sender.setGcmId("me-id");
        sender.setName("Sender");
        sender.setIp("127.0.0.1");
        sender.setVersion(1);
        receiver.handle("peer").handleMessage(new JSONObject().put("from", "me-id").put("msg_type", "peer")
                .put("tag", "peer_join").put("peer_join", sender.toJson()));
    }

    @After
    public void tearDown() {
        senderServer.stop();
        ShareContext.setBridge(new DefaultShareBridge());
    }

    /** The sender's FileHandler lists the files to the receiver; its message is handed over. */
    private List<FileInfo> offer(FileInfo... files) throws Exception {
        PeerSender toReceiver = new PeerSender() {
            @Override public boolean sendMessage(Peer peer, String msg) {
                try {
                    return fromSender.add(new JSONObject(msg));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            @Override public boolean removeConnection(Peer peer) { return false; }
            @Override public boolean shutdown() { return false; }
        };
        FileHandler senderFiles = new FileHandler(new EmptyListener(), toReceiver, new PeerHandler(new EmptyListener(), toReceiver));
        Peer receiverPeer = new Peer();
        receiverPeer.setGcmId("receiver-id");
        receiverPeer.setVersion(1);
        senderFiles.sendFileList(Arrays.asList(receiverPeer), Arrays.asList(files));
        assertTrue(receiver.handle("file").handleMessage(fromSender.remove(0)));
        return new ArrayList<FileInfo>(offered);
    }

    private FileInfo file(String name, int type, int size) throws Exception {
        File file = new File(app.getFilesDir(), "outbox/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        for (int i = 0; i < size; i++) {
            out.write(i % 251);
        }
        out.close();
        FileInfo info = new FileInfo();
        info.path = file.getPath();
        info.name = name;
        info.type = type;
        info.size = size;
        return info;
    }

    /** Waits until the listener hears the given percentage for the file. */
    private void waitFor(FileInfo file, int percent) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (Integer.valueOf(percent).equals(progress.get(file))) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(file.name + " never reached " + percent + "%");
    }

    @Test
    public void listedFilesAreDownloadedIntoTheReceiveFolder() throws Exception {
        FileInfo photo = file("beach & sea.png", 4, 300000);
        FileInfo notes = file("notes.txt", 6, 1200);
        FileInfo empty = file("empty.txt", 6, 0);
        List<FileInfo> listed = offer(photo, notes, empty);
        assertEquals(2, listed.size());

        for (FileInfo file : listed) {
            receiver.downloadFileById(file.path);
        }
        for (FileInfo file : listed) {
            waitFor(file, 100);
            // 100% is first reported from inside the read loop; the file is saved and let go after.
            for (int i = 0; i < 100 && receiver.fileRequestHandler.findFileByPath(file.path) != null; i++) {
                Thread.sleep(50);
            }
            assertEquals(3, file.state);
            File saved = new File(file.sharePath);
            assertEquals(received.getPath(), saved.getParentFile().getParent());
            assertEquals(file.name, saved.getName());
            assertArrayEquals(Files.readAllBytes(new File(file.path).toPath()), Files.readAllBytes(saved.toPath()));
            assertNull(receiver.fileRequestHandler.findFileByPath(file.path));
        }
        assertEquals("image", new File(listed.get(0).sharePath).getParentFile().getName());
    }

    @Test
    public void aFileOfAnotherSizeThanListedFailsAndCanBeRetried() throws Exception {
        FileInfo notes = file("notes.txt", 6, 1200);
        notes.size = 1000;
        FileInfo listed = offer(notes).get(0);
        receiver.downloadFileById(listed.path);
        waitFor(listed, 0);
        assertFalse(new File(listed.sharePath).exists());
        assertFalse(new File(listed.sharePath + ".temp").exists());
        assertNotNull(receiver.fileRequestHandler.findFileByPath(listed.path));
    }

    @Test
    public void aFileListFromAPeerOutsideTheGroupIsIgnored() throws Exception {
        JSONObject list = new JSONObject().put("from", "stranger").put("msg_type", "file").put("tag", "file_list")
                .put("file_list", new org.json.JSONArray().put(file("x.txt", 6, 10).toJson()));
        assertFalse(receiver.handle("file").handleMessage(list));
        assertTrue(offered.isEmpty());
    }
}
