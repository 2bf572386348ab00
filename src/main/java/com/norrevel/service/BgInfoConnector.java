/*
 * A process-wide client for the BgInfo service. The singleton binds when it is built, and
 * BgInfoServiceConnection fills or clears the service field as the system connects and
 * disconnects. getService blocks its caller until a binder arrives or the wait runs out, and it
 * may return null.
 */
package com.norrevel.service;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;

import com.norrevel.BeeApplication;

public class BgInfoConnector {
    private static BgInfoConnector instance;
    private ServiceConnection connection;
    IBgInfo service;

    static {
        instance = null;
    }

    private BgInfoConnector() {
        this.service = null;
        this.connection = null;
        bind();
    }

    public static synchronized BgInfoConnector getInstance() {
        BgInfoConnector bgInfoConnector;
        synchronized (BgInfoConnector.class) {
            if (instance == null) {
                instance = new BgInfoConnector();
            }
            bgInfoConnector = instance;
        }
        return bgInfoConnector;
    }

    /**
     * Any earlier connection is unbound first, so repeated calls do not pile up bindings; an
     * IllegalArgumentException there is only logged. Flag 1 is Context.BIND_AUTO_CREATE, which
     * starts the service if it is not running.
     */
    void bind() {
        if (this.connection != null) {
            try {
                new ContextWrapper(BeeApplication.getInstance().getApplicationContext()).unbindService(this.connection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        this.connection = new BgInfoServiceConnection(this);
        new ContextWrapper(BeeApplication.getInstance().getApplicationContext()).bindService(new Intent(BeeApplication.getInstance().getApplicationContext(), BgInfo.class), this.connection, 1);
    }

    public synchronized IBgInfo getService() {
        try {
            if (this.service == null) {
                bind();
                int count = 0;
                // Polls until the connection callback sets service or count reaches 10000. count
                // goes 0, 500, …, 10000, so there are at most 20 sleeps of 500 ms (about 10 s)
                // before returning whatever service holds, possibly null.
                while (true) {
                    int count2 = count;
                    if (count2 >= 10000 || this.service != null) {
                        break;
                    }
                    Thread.sleep(500);
                    count = count2 + 500;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bind();
        }
        return this.service;
    }
}
