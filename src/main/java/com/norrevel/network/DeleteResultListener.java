/*
 * Receives whether a share deletion succeeded; DeleteShareCallback calls it and ignores the return
 * value.
 */
package com.norrevel.network;

public interface DeleteResultListener {
    public boolean onResult(boolean result);
}
