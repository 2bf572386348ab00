/*
 * Extends PickCallback with the tutorial's outcomes: a confirm or decline result, or a skip.
 */
package com.norrevel.fragment;

public interface TutorialCallback extends PickCallback {
    void onResult(boolean confirmed);

    void onSkip();
}
