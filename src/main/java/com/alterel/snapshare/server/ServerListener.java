/*
 * Callback receiving a server's type and integer status on change.
 */
package com.alterel.snapshare.server;

public abstract interface ServerListener
{
	public abstract void onStatusChanged(ServerType type,
			int status);
}
