package com.alterel.snapshare.command;

import android.os.Handler;

import com.alterel.snapshare.handler.MessageHandler;
import com.alterel.snapshare.handler.MessageParser;
import com.alterel.snapshare.util.BackgroundThread;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One peer's link to the BeeServer: reads its frames and writes messages and heartbeats to it.
 */
class Connection implements Runnable {

    private static final AtomicInteger count = new AtomicInteger();

    final BeeServer server;
    final Socket socket;
    DataOutputStream outputStream;
    /** The gcm id the peer sends its messages from; null until its first message. */
    String gcmId;
    private final int index = count.incrementAndGet();
    private final Handler writeHandler = new WriteHandler(this, BackgroundThread.getHandler().getLooper());

    Connection(BeeServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    int getIndex() {
        return index;
    }

    @Override
    public void run() {
        server.opened(this);
        try {
            DataInputStream input = new DataInputStream(socket.getInputStream());
            outputStream = new DataOutputStream(socket.getOutputStream());
            byte[] head = new byte[8];
            input.readFully(head, 0, 1);
            if (head[0] == '@') {
                serveCommand(input);
                return;
            }
            afterWrite();
            while (head[0] == BeeServer.HEAD[0]) {
                input.readFully(head, 1, head.length - 1);
                int length = BeeServer.parseHead(head);
                if (length > 0 && length <= (5 << 20)) {
                    byte[] body = new byte[length];
                    input.readFully(body);
                    receive(new String(body, "UTF-8"));
                } else if (length != 0) {
                    server.log.info("parse head error:" + length + " head:" + BeeServer.headToString(head));
                    return;
                }
                input.readFully(head, 0, 1);
            }
            server.log.info("this message is not from cm");
        } catch (IOException e) {
            server.log.info("connection #" + index + " ends: " + e);
        } finally {
            close();
            server.closed(this);
        }
    }

    private void receive(String msg) {
        server.log.debug("server receive:" + msg);
        try {
            JSONObject json = new JSONObject(msg);
            String from = json.optString("from", null);
            if (gcmId == null && from != null) {
                gcmId = from;
                server.bind(from, this);
            }
            dispatch(json);
        } catch (JSONException e) {
            // bad JSON drops only this message
            e.printStackTrace();
        }
    }

    private void dispatch(JSONObject json) {
        MessageHandler handler = server.listener.handle(json.optString("msg_type"));
        if (handler != null) {
            handler.handleMessage(json);
        }
    }

    /**
     * An old peer's text command: answered with a 3-digit code, then the link closes.
     */
    private void serveCommand(DataInputStream input) throws IOException {
        StringBuilder text = new StringBuilder("@");
        Reader reader = new InputStreamReader(input, "UTF-8");
        char[] chars = new char[1024];
        int n;
        while (text.indexOf("@beeTail@") < 0 && text.length() <= (5 << 20) && (n = reader.read(chars)) != -1) {
            text.append(chars, 0, n);
        }
        CommandParser parser = new CommandParser(text);
        JSONObject json = parser.isValid() ? MessageParser.parse(parser.getHeader(), parser.getBody()) : null;
        if (json != null) {
            dispatch(json);
        }
        outputStream.write(("@beeHead@" + (json != null ? 200 : 404) + "@beeMid@@beeTail@").getBytes("UTF-8"));
        outputStream.flush();
    }

    synchronized boolean send(String msg) {
        try {
            byte[] body = msg.getBytes("UTF-8");
            byte[] frame = new byte[8 + body.length];
            System.arraycopy(BeeServer.buildHead(body.length), 0, frame, 0, 8);
            System.arraycopy(body, 0, frame, 8, body.length);
            outputStream.write(frame);
            outputStream.flush();
            afterWrite();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The next heartbeat goes out 10 s after the last write.
     */
    void afterWrite() {
        writeHandler.removeMessages(1);
        writeHandler.sendEmptyMessageDelayed(1, 10000L);
    }

    void close() {
        writeHandler.removeMessages(1);
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
