/*
 * Subclass of fh, listed in the it array, whose b override returns g.a of a literal.
 */
package com.google.android.gms.common;

final class iu extends fh {
    
	iu(byte[] data) {
		super(data);
	}
	
	@Override
	protected byte[] b() {
		return g.a("");
	}
	
}
