package com.alterel.snapshare.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alterel.snapshare.DefaultShareBridge;
import com.alterel.snapshare.EmptyListener;
import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.bean.Peer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Share requests and their answers, both ways. */
@RunWith(RobolectricTestRunner.class)
public class ShareMessageHandlerTest {

    private final List<String> heard = new ArrayList<String>();
    private final List<JSONObject> sent = new ArrayList<JSONObject>();
    private ShareMessageHandler share;
    private Peer friend;

    @Before
    public void setUp() throws Exception {
        ShareContext.setAppContext(RuntimeEnvironment.getApplication());
        ShareContext.setBridge(new DefaultShareBridge() {
            @Override public String getLocalIp() { return "me-id"; }
        });
        EmptyListener listener = new EmptyListener() {
            @Override public void onPeerConnected(Peer peer) { heard.add("request " + peer.getName()); }
            @Override public void onPeerStateChanged(Peer peer, boolean agreed) { heard.add((agreed ? "agreed " : "rejected ") + peer.getName()); }
            @Override public void onPeerFilesSent(Peer peer, List files) { heard.add("wants " + files.size() + " from " + peer.getName()); }
        };
        PeerSender sender = new PeerSender() {
            @Override public boolean sendMessage(Peer peer, String msg) {
                try {
                    return sent.add(new JSONObject(msg));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            @Override public boolean removeConnection(Peer peer) { return false; }
            @Override public boolean shutdown() { return false; }
        };
        PeerHandler peers = new PeerHandler(listener, sender);
        share = new ShareMessageHandler(listener, sender, peers);
        friend = new Peer();
        friend.setGcmId("friend-id");
        friend.setName("Friend");
        friend.setIp("10.0.0.7");
        peers.handleMessage(new JSONObject().put("tag", "peer_join").put("peer_join", friend.toJson()));
        sent.clear();
    }

    @After
    public void tearDown() {
        ShareContext.setBridge(new DefaultShareBridge());
    }

    private JSONObject message(String tag) throws Exception {
        return new JSONObject().put("from", "friend-id").put("to", "me-id").put("msg_type", "share").put("tag", tag);
    }

    @Test
    public void requestsAndAnswersFromAPeerReachTheListener() throws Exception {
        share.handleMessage(message("share_request"));
        share.handleMessage(message("share_agree"));
        share.handleMessage(message("share_reject"));
        JSONArray files = new JSONArray().put(new JSONObject().put("path", "/a.png").put("size", 3));
        share.handleMessage(message("request_file_list").put("request_file_list", files));
        assertEquals("[request Friend, agreed Friend, rejected Friend, wants 1 from Friend]", heard.toString());
    }

    @Test
    public void aMessageFromAnUnknownSenderIsDropped() throws Exception {
        share.handleMessage(message("share_agree").put("from", "stranger-id"));
        assertEquals("[]", heard.toString());
    }

    @Test
    public void answersGoToThePeerByItsGcmId() throws Exception {
        share.sendShareRequest(friend);
        share.sendShareResponse(friend, true);
        share.sendShareResponse(friend, false);
        assertEquals(3, sent.size());
        String[] tags = {"share_request", "share_agree", "share_reject"};
        for (int i = 0; i < 3; i++) {
            assertEquals(tags[i], sent.get(i).getString("tag"));
            assertEquals("share", sent.get(i).getString("msg_type"));
            assertEquals("friend-id", sent.get(i).getString("to"));
            assertEquals("me-id", sent.get(i).getString("from"));
        }
    }
}
