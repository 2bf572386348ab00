/*
 * Carries one document count onto the UI thread and writes it into the fragment's document-count
 * text view through setLibraryText.
 */
package com.norrevel.fragment;

class DocCountUpdater implements Runnable {
    final DocCountCallback callback;
    final int count;

    DocCountUpdater(DocCountCallback doccountcallback, int i) {
        callback = doccountcallback;
        count = i;
    }

    public void run() {
        callback.loader.fragment.setLibraryText(
                callback.loader.fragment.mTVDocNum, count);
    }
}
