/*
 * Receives the loaded list of groups and whether it came from cache.
 */
package com.alterel.snapshare.cache;

import java.util.List;

public interface LoadListener {

    void onLoaded(List groups, boolean fromCache);

}
