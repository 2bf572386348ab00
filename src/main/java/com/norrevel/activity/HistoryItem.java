/*
 * Models one history list row: either a file entry with its name, formatted size and an age level
 * taken from its modification time, or a group header named by age level from the activity's
 * labels.
 */
package com.norrevel.activity;

import java.io.File;

class HistoryItem {

	final HistoryActivity owner;

	HistoryItemType type;
	int ageLevel;
	File file;
	String name;
	String sizeText;

	public HistoryItem(HistoryActivity h, File f) {
		owner = h;
		type = HistoryItemType.Child;
		file = f;
		name = file.getName();
		sizeText = h.mimeTypes.formatSize(file.length());
		updateAgeLevel();
	}

	public HistoryItem(HistoryActivity h, int ageLevel) {
		owner = h;
		type = HistoryItemType.Group;
		this.ageLevel = ageLevel;
		file = null;
		name = h.labels[this.ageLevel];
		sizeText = null;
	}

	private void updateAgeLevel() {
		long milliseconds = System.currentTimeMillis() - file.lastModified();
		for (int i = 0; i < owner.ageThresholds.length; i++) {
			// The first threshold that the file's age falls below gives its level.
			if (milliseconds < owner.ageThresholds[i]) {
				ageLevel = i;
				break;
			}
		}
	}
}
