/*
 * Runnable that reloads the recent list data of the fragment held by the offline message callback.
 */
package com.norrevel.fragment;

class ReloadListTask implements Runnable {
    final OfflineMsgCallback owner;

    ReloadListTask(OfflineMsgCallback owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.fragment.loadListData();
    }
}
