package com.alterel.snapshare.command;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

class HeartbeatHandler extends Handler {

    final BeeClient client;

    HeartbeatHandler(BeeClient client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        // Writes happen only while the socket is open and output is set. ReceiveLoop nulls output
        // on exit.
        if ((msg.what == 1) && client.socket != null && !client.socket.isClosed()) {
            if (client.output != null) {
                try {
                    client.output.write(BeeServer.HEART_BEAT);
                    client.output.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed write ends the chain, because no further heartbeat is scheduled.
                    return;
                }
                client.scheduleHeartbeat();
            }
        }
    }
}
