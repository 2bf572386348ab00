/*
 * When settings report a first visit to files, fetches the pick fragment at fragmentIndex and, if
 * that entry is non-null, calls its tutorialFunction with true.
 */
package com.norrevel.activity;

import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.fragment.AbsFilePickFragment;

class TutorialRunnable implements Runnable {
	final FileManagerActivity activity;

	TutorialRunnable(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (SnapShareSettings.getInstance().isFirstInFile()) {
			AbsFilePickFragment  fragment = (AbsFilePickFragment) activity.pickFragments
					.get(this.activity.fragmentIndex);
			if (fragment != null)
				fragment.tutorialFunction(true);
		}
	}
}
