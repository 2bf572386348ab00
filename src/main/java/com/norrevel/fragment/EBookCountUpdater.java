/*
 * Carries one e-book count onto the UI thread and writes it into the fragment's e-book-count text
 * view through setLibraryText.
 */
package com.norrevel.fragment;

class EBookCountUpdater implements Runnable {
    final EBookCountCallback callback;
    final int count;

    EBookCountUpdater(EBookCountCallback ebookcountcallback, int i) {
        callback = ebookcountcallback;
        count = i;
    }

    public void run() {
        callback.loader.fragment.setLibraryText(
                callback.loader.fragment.mTVEBookNum, count);
    }
}
