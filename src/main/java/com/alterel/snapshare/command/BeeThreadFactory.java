package com.alterel.snapshare.command;

import java.util.concurrent.ThreadFactory;

class BeeThreadFactory implements ThreadFactory {

    final BeeServer owner;

    BeeThreadFactory(BeeServer owner) {
        this.owner = owner;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        if (r instanceof Connection) {
            // Connection threads carry their index to tell them apart.
            t.setName("Bee Client Handler #" + ((Connection) r).getIndex());
        } else {
            t.setName("Bee Client Handler");
        }
        // Daemon threads do not keep the process alive after the server stops.
        t.setDaemon(true);
        return t;
    }
}
