/*
 * Carries one archive count onto the UI thread and writes it into the fragment's archive-count
 * text view through setLibraryText.
 */
package com.norrevel.fragment;

class ArchiveCountUpdater implements Runnable {
    final ArchiveCountCallback callback;
    final int count;

    ArchiveCountUpdater(ArchiveCountCallback archivecountcallback, int i) {
        callback = archivecountcallback;
        count = i;
    }

    public void run() {
        callback.loader.fragment.setLibraryText(
                callback.loader.fragment.mTVArchiveNum, count);
    }
}
