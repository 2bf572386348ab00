/*
 * Callback that receives an input stream and returns a boolean.
 */
package com.norrevel.network;

import java.io.InputStream;

public interface StreamCallback {

	boolean onStream(InputStream is);
}
