package com.alterel.snapshare.command;

import android.os.Handler;

import com.alterel.snapshare.util.BackgroundThread;
import com.alterel.snapshare.util.TagLogger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * bee client class
 *
 */
public class BeeClient {
    TagLogger log = TagLogger.forTag("BeeClient");

    Socket socket = null;
    DataInputStream input = null;
    DataOutputStream output = null;
    boolean disconnected = false;
    private Thread readThread = null;
    CommandHandler listener;

    /**
     * Heartbeats run on the background looper, not on the read thread.
     */
    private Handler heartbeatHandler = new HeartbeatHandler(this,
            BackgroundThread.getHandler().getLooper());

    /**
     * string type server ip address
     */
    private String host;

    /**
     *  server port
     */
    private int port;

    /**
     * The constructor does not connect; call connect() afterwards.
     */
    public BeeClient(CommandHandler listener, String host, int port) {
        this.listener = listener;
        this.host = host;
        this.port = port;
    }

    /**
     * connect to the server
     * @return  if the operation is performed successfully,return true,otherwise return false
     */
    public boolean connect() {
        boolean bRet = true;
        InetSocketAddress socketAddress = new InetSocketAddress(this.host, this.port);
        socket = new Socket();
        try {
            socket.setKeepAlive(true);
            // The connect attempt gives up after 5 s. After that, a read blocked for 30 s throws
            // and ends ReceiveLoop.
            socket.connect(socketAddress, 5000);
            socket.setSoTimeout(30000);
            this.input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(socket.getOutputStream());

            // Both streams must exist before the reader starts, because ReceiveLoop reads input at
            // once.
            readThread = new Thread(new ReceiveLoop(this));
            readThread.setName("Bee Client");
            readThread.start();

            // The heartbeat is scheduled only after output is set, since the handler writes to it.
            scheduleHeartbeat();
        } catch (IOException e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    /**
     * send an utf-8 string to the server,return if the send operation is successfully
     * @param strContext  string to send
     * @return 	if the send operation is successfully
     */
    public boolean send(String strContext) {
        boolean bSend = false;
        log.debug("client send:" + strContext);

        if (output != null && strContext != null) {
            try {
                byte[] bytes = strContext.getBytes("UTF-8");
                // The head carries the UTF-8 byte count, not the character count. "é" is one char
                // but 2 bytes.
                output.write(BeeServer.buildHead(bytes.length));
                output.write(bytes);
                output.flush();

                bSend = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            log.info("client send error: mDos is null");
        }
        return bSend;
    }

    /**
     * disconnect to the connection between server and client
     */
    public void disconnect() {
        log.info("disconnect");
        // Set before closing so ReceiveLoop's exit skips listener.stop() for a local disconnect.
        disconnected = true;
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (readThread != null){
            try {
                // Closing the socket unblocks the reader's read. This waits at most 3 s for that
                // thread to end.
                readThread.join(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    final void scheduleHeartbeat() {
        // Message 1 every 10 s; HeartbeatHandler reschedules after each successful write.
        heartbeatHandler.sendEmptyMessageDelayed(1, 10000L);
    }

    final void cancelHeartbeat() {
        heartbeatHandler.removeMessages(1);
    }
}
