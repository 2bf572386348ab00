package com.alterel.snapshare.command;

import java.io.IOException;
import java.net.Socket;

class BeeAcceptLoop implements Runnable {

    final BeeServer owner;
    private final int timeout;

    BeeAcceptLoop(BeeServer owner, int timeout) {
        this.owner = owner;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Socket socket = owner.serverSocket.accept();
                // A timeout of zero or less leaves the accepted socket with no read timeout.
                if (timeout > 0) {
                    socket.setSoTimeout(timeout);
                }
                owner.executor.execute(new Connection(owner, socket));
            } catch (IOException e) {
                e.printStackTrace();
                owner.log.info("Communication with the client broken");
            }

            // Only closing serverSocket ends the loop: accept then throws, and this check returns.
            if (owner.serverSocket.isClosed()) {
                return;
            }
        }
    }
}
