package com.alterel.snapshare.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.handler.MessageHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The command server's frames, dispatch, heartbeat, links and the old text commands. */
@RunWith(RobolectricTestRunner.class)
public class BeeServerTest {

    /** Hands each message to the queue of its msg_type; remembers dropped links. */
    static class Handlers implements CommandHandler {
        final List<String> asked = new ArrayList<String>();
        final BlockingQueue<JSONObject> share = new LinkedBlockingQueue<JSONObject>();
        final BlockingQueue<JSONObject> peer = new LinkedBlockingQueue<JSONObject>();
        final BlockingQueue<String> dropped = new LinkedBlockingQueue<String>();

        @Override
        public synchronized MessageHandler handle(final String type) {
            asked.add(type);
            final BlockingQueue<JSONObject> queue = "share".equals(type) ? share : "peer".equals(type) ? peer : null;
            return queue == null ? null : new MessageHandler() {
                @Override public String getType() { return type; }
                @Override public boolean handleMessage(JSONObject json) { return queue.add(json); }
            };
        }

        @Override public void stop() { }
        @Override public void onResult(String gcmId) { dropped.add(gcmId); }
    }

    private final Handlers handlers = new Handlers();
    private BeeServer server;
    private Socket socket;

    @Before
    public void setUp() throws Exception {
        ShareContext.setAppContext(RuntimeEnvironment.getApplication());
        server = new BeeServer(handlers, 31428);
        server.start();
        socket = new Socket("127.0.0.1", 31428);
        socket.setSoTimeout(5000);
    }

    @After
    public void tearDown() throws Exception {
        socket.close();
        server.stop();
    }

    private static byte[] frame(String json) throws IOException {
        byte[] body = json.getBytes("UTF-8");
        byte[] frame = new byte[8 + body.length];
        System.arraycopy(BeeServer.buildHead(body.length), 0, frame, 0, 8);
        System.arraycopy(body, 0, frame, 8, body.length);
        return frame;
    }

    private void write(byte[] bytes, int from, int to) throws Exception {
        OutputStream out = socket.getOutputStream();
        out.write(bytes, from, to - from);
        out.flush();
        Thread.sleep(50);
    }

    @Test
    public void framesInPiecesAreJoinedAndDispatchedByMsgType() throws Exception {
        byte[] share = frame("{\"from\":\"peer-a\",\"msg_type\":\"share\",\"tag\":\"share_request\",\"note\":\"héllo\"}");
        write(share, 0, 3);
        write(share, 3, 11);
        write(share, 11, share.length);
        write(BeeServer.HEART_BEAT, 0, 8);
        byte[] peer = frame("{\"from\":\"peer-a\",\"msg_type\":\"peer\",\"tag\":\"peer_exit\"}");
        byte[] unknown = frame("{\"from\":\"peer-a\",\"msg_type\":\"nothing\"}");
        byte[] both = new byte[peer.length + unknown.length];
        System.arraycopy(unknown, 0, both, 0, unknown.length);
        System.arraycopy(peer, 0, both, unknown.length, peer.length);
        write(both, 0, both.length);

        JSONObject got = handlers.share.poll(5, TimeUnit.SECONDS);
        assertEquals("héllo", got.getString("note"));
        assertEquals("peer_exit", handlers.peer.poll(5, TimeUnit.SECONDS).getString("tag"));
        assertEquals(0, handlers.share.size());
        synchronized (handlers) {
            assertEquals("[share, nothing, peer]", handlers.asked.toString());
        }
    }

    @Test
    public void aStoppedServerLetsItsPortGoSoAnotherStartsOnItAtOnce() throws Exception {
        for (int i = 0; i < 20; i++) {
            server.stop();
            server = new BeeServer(handlers, 31428);
            server.start();
            assertTrue("restart " + i, server.serverSocket.isBound());
        }
    }

    @Test
    public void messagesReachThePeerByItsGcmIdAndADroppedLinkIsReported() throws Exception {
        byte[] join = frame("{\"from\":\"peer-a\",\"msg_type\":\"peer\",\"tag\":\"peer_join\"}");
        write(join, 0, join.length);
        handlers.peer.poll(5, TimeUnit.SECONDS);
        Peer other = new Peer();
        other.setGcmId("peer-b");
        assertEquals(false, server.sendMessage(other, "{}"));
        Peer peerA = new Peer();
        peerA.setGcmId("peer-a");
        assertTrue(server.sendMessage(peerA, "{\"msg_type\":\"share\",\"tag\":\"share_agree\"}"));

        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] head = new byte[8];
        in.readFully(head);
        assertEquals(BeeServer.HEAD[0], head[0]);
        byte[] body = new byte[BeeServer.parseHead(head)];
        in.readFully(body);
        assertEquals("share_agree", new JSONObject(new String(body, "UTF-8")).getString("tag"));

        socket.close();
        assertEquals("peer-a", handlers.dropped.poll(5, TimeUnit.SECONDS));
        assertEquals(false, server.sendMessage(peerA, "{}"));
    }

    @Test
    public void aHeartbeatGoesOutTenSecondsAfterTheLastWrite() throws Exception {
        byte[] join = frame("{\"from\":\"peer-a\",\"msg_type\":\"peer\",\"tag\":\"peer_join\"}");
        write(join, 0, join.length);
        handlers.peer.poll(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        socket.setSoTimeout(500);
        assertEquals(0, available(socket));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        socket.setSoTimeout(5000);
        byte[] head = new byte[8];
        new DataInputStream(socket.getInputStream()).readFully(head);
        assertArrayEquals(BeeServer.HEART_BEAT, head);
        assertEquals(0, BeeServer.parseHead(head));
    }

    private static int available(Socket socket) throws Exception {
        Thread.sleep(300);
        return socket.getInputStream().available();
    }

    @Test
    public void aFrameWithoutTheMarkerOrTooLongEndsTheLink() throws Exception {
        write("{\"msg_type\":\"peer\"}".getBytes("UTF-8"), 0, 19);
        assertEquals(-1, socket.getInputStream().read());

        Socket second = new Socket("127.0.0.1", 31428);
        second.setSoTimeout(5000);
        second.getOutputStream().write(BeeServer.buildHead((5 << 20) + 1));
        assertEquals(-1, second.getInputStream().read());
        second.close();
        assertEquals(0, handlers.peer.size());
    }

    @Test
    public void anOldPeersTextCommandIsParsedAndAnswered() throws Exception {
        String command = "@beeHead@PEER@beeMid@{\"update\":103,\"peer\":{\"gcmId\":\"old-1\",\"name\":\"Old\","
                + "\"ip\":\"10.1.2.3\",\"ptype\":\"GROUP_TYPE_WIFIAP\"}}@beeTail@";
        write(command.getBytes("UTF-8"), 0, command.length());
        byte[] reply = new byte[64];
        int n = socket.getInputStream().read(reply);
        assertEquals("@beeHead@200@beeMid@@beeTail@", new String(reply, 0, n, "UTF-8"));
        JSONObject join = handlers.peer.poll(5, TimeUnit.SECONDS);
        assertEquals("peer_join", join.getString("tag"));
        assertEquals("old-1", join.getString("from"));
        assertEquals("Old", join.getJSONObject("peer_join").getString("name"));
        assertEquals(-1, socket.getInputStream().read());
    }

    @Test
    public void theClientAndServerSpeakTheSameFrames() throws Exception {
        Handlers clientSide = new Handlers();
        BeeClient client = new BeeClient(clientSide, "127.0.0.1", 31428);
        assertTrue(client.connect());
        assertTrue(client.send("{\"from\":\"peer-c\",\"msg_type\":\"share\",\"tag\":\"share_request\"}"));
        assertEquals("share_request", handlers.share.poll(5, TimeUnit.SECONDS).getString("tag"));
        Peer peerC = new Peer();
        peerC.setGcmId("peer-c");
        assertTrue(server.sendMessage(peerC, "{\"from\":\"me\",\"msg_type\":\"share\",\"tag\":\"share_reject\"}"));
        assertEquals("share_reject", clientSide.share.poll(5, TimeUnit.SECONDS).getString("tag"));
        client.disconnect();
        assertEquals("peer-c", handlers.dropped.poll(5, TimeUnit.SECONDS));
    }
}
