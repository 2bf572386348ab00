/*
 * Abstraction whose open call yields a Session and whose release frees it.
 */
package com.alterel.snapshare.server;

import java.io.IOException;

public abstract interface Acceptor {
	
    public abstract Session open() throws IOException;
    
	public abstract void release();
}
