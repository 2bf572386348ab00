/*
 * Callback with no arguments, invoked when a media scan has finished.
 */
package com.alterel.snapshare.cache;

public interface CompletionListener {

    void onComplete();

}
