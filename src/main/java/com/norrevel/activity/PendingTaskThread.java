/*
 * Background thread that drains the activity's pendingUuids queue, taking at most one entry per
 * second and passing each non-empty uuid to setDeviceName on the background communication object.
 * addTask and removeTask let other code feed the same queue. Both ignore empty uuids and do
 * nothing when the queue is null. stopRunning ends the loop after its current sleep.
 */
package com.norrevel.activity;

import android.text.TextUtils;

import com.alterel.snapshare.BgCommunicationHub;

class PendingTaskThread extends Thread {
    final TransferActivity activity;
    
    /**
     * Volatile so that a stopRunning call made from another thread is seen by the loop.
     */
    private volatile boolean stopped = false;
    private String current = null;
    
    PendingTaskThread(TransferActivity activity) {
        this.activity = activity;
    }
    
    public void stopRunning() {
        stopped = true;
    }
    
    public void removeTask(String uuid) {
        if (activity.pendingUuids != null && !TextUtils.isEmpty(uuid)) {
            activity.pendingUuids.remove(uuid);
        }
    }
    
    public void addTask(String uuid) {
        if (activity.pendingUuids != null && !TextUtils.isEmpty(uuid)) {
            activity.pendingUuids.add(uuid);
        }
    }
    
    @Override
    public void run() {
        while(!stopped) {
            // Ensure at least 1s between two tasks
            try {
                sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Poll an uuid to check
            if (activity.pendingUuids != null) {
                // A null result here is skipped by the empty check below.
                current = (String)activity.pendingUuids.poll();
            }
            
            // If it is not empty, check its status
            if (!TextUtils.isEmpty(current)) {
                BgCommunicationHub.getInstance().getBgCommunication().setDeviceName(current);
                // Cleared so the same uuid is not passed again on a later pass where no new value
                // is polled, such as when pendingUuids is null.
                current = null;
            }
        }
    }
}
