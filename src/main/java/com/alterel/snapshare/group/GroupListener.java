/*
 * Callbacks that report that a group changed or moved to a new state.
 */
package com.alterel.snapshare.group;

public interface GroupListener {
	
	public void onGroupChanged(GroupType group);
	
	public void onGroupStateChanged(GroupType group, int state);
	
}
