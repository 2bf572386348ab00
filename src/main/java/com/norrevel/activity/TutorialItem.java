/*
 * Plain data for one tutorial row. type chooses the layout and binding, while status 3 together
 * with iconType controls how a sent file is shown.
 */
package com.norrevel.activity;

public class TutorialItem {
	ItemType type;
	String   text     = null;
	String   fileName = null;
	String   filePath = null;
	int      sortIndex = 0;
	int      iconType = 0;
	int      status = 0;
	int      flags = 0;
	int      progress = 0;
	long     fileSize = 0;
}
