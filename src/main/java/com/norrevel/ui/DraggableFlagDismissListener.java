/*
 * Callback interface that receives the DraggableFlagView that was dismissed.
 */
package com.norrevel.ui;

public interface DraggableFlagDismissListener {
	void onFlagDismiss(DraggableFlagView view);
}
