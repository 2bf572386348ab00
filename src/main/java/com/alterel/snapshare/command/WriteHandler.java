/*
 * Runs on the given Looper's thread and, for message code 1, writes BeeServer.HEART_BEAT to the
 * connection's stream, flushes, then calls connection.afterWrite; other codes are ignored.
 */
package com.alterel.snapshare.command;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

class WriteHandler extends Handler {
    final Connection connection;

    WriteHandler(Connection connection, Looper looper) {
        super(looper);
        this.connection = connection;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) { // not heartbeat
            return;
        }
        // A closed socket or unset stream silently drops the heartbeat.
        if (connection.socket.isClosed() ||
            connection.outputStream==null) {
            return;
        }
        try {
            connection.outputStream.write(BeeServer.HEART_BEAT);
            connection.outputStream.flush();
            connection.afterWrite();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
