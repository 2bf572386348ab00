/*
 * Notifies when picking starts and when it ends.
 */
package com.norrevel.fragment;

public interface PickCallback {
    public void onPickStart();

    public void onPickEnd();
}
