/*
 * Receives a batch of shares with the request time and whether they came from the local cache.
 */
package com.norrevel.network;

import java.util.List;

public interface ShareListListener {

    public boolean onShares(List shares, long time, boolean isCache);
}
