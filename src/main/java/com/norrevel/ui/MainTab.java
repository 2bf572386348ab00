/*
 * The five main tabs, each matched to a bottom-bar view id in MainTabClickListener.
 */
package com.norrevel.ui;

/**
 * 主要的五个Tab
 *
 */
public enum MainTab {
	MAIN,
	FIND,
	MOMENT,
	FRIEND,
	ME,
}
