/*
 * Callback for a dispatched event; a result of 2 stops further listeners.
 */
package com.alterel.snapshare.util;

public interface BroadcastListener {
	int dispatch(int event, Object monitor, Object extra);
}
