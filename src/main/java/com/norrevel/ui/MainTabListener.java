/*
 * Callback that receives the MainTab the user picked in the bottom bar.
 */
package com.norrevel.ui;

public interface MainTabListener {
	void onTabSelected(MainTab tab);
}
