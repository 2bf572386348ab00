/*
 * Receives an item count, such as the scanner's total found.
 */
package com.alterel.snapshare.cache;

public interface ProgressListener {

    void onProgress(int amount);
}
