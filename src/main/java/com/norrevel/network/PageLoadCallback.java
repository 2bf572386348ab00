/*
 * Callback for a page of loaded items, with a flag that marks the final page.
 */
package com.norrevel.network;

import java.util.List;

public interface PageLoadCallback {
	boolean onPageLoaded(List appList, boolean reachEnd);
}
