/*
 * Contract through which a fragment reports being shown, results and cancellation, and answers
 * state and readiness queries.
 */
package com.norrevel.fragment;

public interface FragmentCallback {
    void onShown();

    void onResult(boolean result);

    void onCancel();

    int getState();

    boolean isReady();

    boolean isEnabled();
}
