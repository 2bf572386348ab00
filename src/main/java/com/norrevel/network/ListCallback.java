/*
 * Callback that receives a loaded video list, which callers here may pass as null.
 */
package com.norrevel.network;

import java.util.List;

public interface ListCallback {
	public void onListLoaded(List list);
}
