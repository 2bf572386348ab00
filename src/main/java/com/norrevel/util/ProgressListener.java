/*
 * Receives export progress: a percentage, a signal for each finished step and a final finished
 * call.
 */
package com.norrevel.util;

public interface ProgressListener
{
    void onProgress(int progress);
    void onStepDone();
    void onFinished();
}
