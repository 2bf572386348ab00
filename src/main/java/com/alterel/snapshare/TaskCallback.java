/*
 * Receives a task's progress, as an int named progressMilli, and its completion.
 */
package com.alterel.snapshare;

public interface TaskCallback {
    void onFinished();
    void onProgress(int progressMilli);
}
