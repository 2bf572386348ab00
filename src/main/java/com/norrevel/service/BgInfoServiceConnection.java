/*
 * Keeps BgInfoConnector.service in step with the binding: it is set to an IBgInfo when the system
 * connects and cleared to null when the connection is lost, so the next getService call binds
 * again.
 */
package com.norrevel.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BgInfoServiceConnection implements ServiceConnection {
    final BgInfoConnector bgInfoConnector;

    BgInfoServiceConnection(BgInfoConnector bgInfoConnector) {
        this.bgInfoConnector = bgInfoConnector;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.bgInfoConnector.service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.bgInfoConnector.service = IBgInfo$Stub.asInterface(service);
    }
}
