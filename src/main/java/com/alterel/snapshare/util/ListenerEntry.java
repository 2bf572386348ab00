/*
 * Pairs a listener with the priority that orders BroadcastDispatcher's per-event lists.
 */
package com.alterel.snapshare.util;

class ListenerEntry {
	public int priority;
	public BroadcastListener listener;

	public ListenerEntry(BroadcastListener listener, int priority) {
		this.priority = priority;
		this.listener = listener;
	}
}
