/*
 * Subclass of fh that hands its byte array to the fh constructor and overrides b with g.a of a
 * literal.
 */
package com.google.android.gms.common;

final class ir extends fh {
    
	ir(byte[] data) {
		super(data);
	}
	
	@Override
	protected byte[] b() {
		return g.a("");
	}
	
}
