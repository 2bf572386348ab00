/*
 * Serializable carrier for an event id, monitor and extra sent between processes. A non-null
 * argument that is not Serializable makes the constructor throw a RuntimeException, while null
 * stays null.
 */
package com.alterel.snapshare.util;

import java.io.Serializable;

class IpcMessage implements Serializable {
	public int eventId = BroadcastDispatcher.EVENT_0;
	public Serializable monitor = null;
	public Serializable extra = null;

	public IpcMessage(int event, Object monitor, Object extra) {
		this.eventId = event;

		if (monitor != null) {
			if (monitor instanceof Serializable) {
				this.monitor = (Serializable)monitor;
			} else {
				throw new RuntimeException(
						"not support monitor object: " + monitor);
			}
		}

		if (extra != null) {
			if (extra instanceof Serializable) {
				this.extra = (Serializable)extra;
			} else {
				throw new RuntimeException(
						"not support monitor object: " + extra);
			}
		}
	}
}
