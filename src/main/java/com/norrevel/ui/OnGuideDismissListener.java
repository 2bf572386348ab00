package com.norrevel.ui;

/**
 * Interface definition for a callback to be invoked when a {@link GuideView} disappeared.
 * <p/>
 *
 */
public interface OnGuideDismissListener {
	/**
	 * Invoked after a click has set the guide view to GONE.
	 */
	void onGuideDismissed();
}
