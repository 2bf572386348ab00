package com.alterel.snapshare.command;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.alterel.snapshare.handler.MessageHandler;

class ReceiveLoop implements Runnable {

    private final BeeClient client;

    ReceiveLoop(BeeClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            client.log.info("client is running");
            while (true) {
                // Each frame is an 8-byte head followed by a body whose length parseHead gives.
                byte[] head = new byte[8];

                int hsz = 0;
                // read may return fewer bytes than asked, so it loops until the head is full. A -1
                // means the peer closed.
                while (hsz < head.length) {
                    int cnt = client.input.read(head, hsz, head.length - hsz);
                    if (cnt == -1) {
                        client.log.info("client read head -1, len:" + hsz + " is closed:" + client.socket.isClosed());
                        return;
                    } else {
                        hsz += cnt;
                    }
                }

                // Only the first head byte is checked before the length is parsed.
                if (head[0] != BeeServer.HEAD[0]) {
                    client.log.info("this message is not from cm");
                    return;
                }

                int bsz = BeeServer.parseHead(head);
                // A length of 0 is a heartbeat frame with no body.
                if (bsz == 0) {
                    client.log.debug("heartbeat");

                } else if (bsz > 0 && bsz <= (5 << 20)) {
                    // The body is capped at 5 << 20 = 5,242,880 bytes. A negative or larger length
                    // ends the loop.
                    byte[] content = new byte[bsz];

                    int csz = 0;
                    while (csz < content.length) {
                        int cnt = client.input.read(content, csz, content.length - csz);
                        if (cnt == -1) {
                            client.log.info("client read data -1");
                            if (csz > 0) {
                                // Whatever part of the body arrived is logged before exiting.
                                client.log.info(new String(content, 0, csz, "UTF-8"));
                            }
                            return;
                        } else {
                            csz += cnt;
                        }
                    }

                    String msg = new String(content, "UTF-8");
                    client.log.debug("client receive:" + msg);

                    try {
                        JSONObject json = new JSONObject(msg);
                        String msgType = json.optString("msg_type");
                        client.log.info("msgType:" + msgType);

                        // optString returns an empty string for a missing key, so untyped messages
                        // still reach handle().
                        if (msgType != null) {

                            MessageHandler handler = client.listener.handle(msgType);
                            if (handler != null) {
                                handler.handleMessage(json);
                            }
                        }
                    } catch (JSONException e) {
                        // Bad JSON drops only this message, and the loop keeps reading.
                        e.printStackTrace();
                    }

                } else {
                    client.log.info("parse head error:" + bsz + " head:" + BeeServer.headToString(head));
                    return;
                }

                // A close from disconnect() ends the loop after the current frame.
                if (client.socket.isClosed()) {
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            client.log.info("client io exception");

        } finally {
            client.log.info("client exit. isDisconnected:" + client.disconnected);
            // Heartbeats stop whatever the exit reason. listener.stop() runs once and only when
            // the remote side or an error ended the link.
            client.cancelHeartbeat();
            if (!client.disconnected) {
                client.disconnected = true;
                client.listener.stop();
            }

            if (client.input != null) {
                try {
                    client.input.close();
                    // A stream field is nulled only if its close succeeds. Once nulled, send() and
                    // the heartbeat stop writing.
                    client.input = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (client.output != null) {
                try {
                    client.output.close();
                    client.output = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (client.socket != null && !client.socket.isClosed()) {
                try {
                    client.socket.close();
                    client.socket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
