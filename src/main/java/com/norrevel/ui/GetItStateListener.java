/*
 * Callback that learns whether sharing was accepted (true, on confirm) or declined (false, on
 * cancel).
 */
package com.norrevel.ui;

public interface GetItStateListener {

	void onShareStateChanged(boolean shared);
}
