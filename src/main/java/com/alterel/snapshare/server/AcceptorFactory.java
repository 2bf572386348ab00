/*
 * Factory interface through which callers obtain an Acceptor.
 */
package com.alterel.snapshare.server;

public abstract interface AcceptorFactory
{
	
	public abstract Acceptor createAcceptor();
}
