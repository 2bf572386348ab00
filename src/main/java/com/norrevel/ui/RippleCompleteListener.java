/*
 * Callback that receives the RippleView whose ripple has completed.
 */
package com.norrevel.ui;

public interface RippleCompleteListener {
	public void onComplete(RippleView rippleView);
}
