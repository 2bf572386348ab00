/*
 * Creates a one-stream SoundPool on stream type 3 (music) and loads the scan sound; playback
 * starts in the load listener once loading completes.
 */
package com.norrevel.activity;

import android.media.SoundPool;

import com.alterel.snapshare.R;

class SearchSoundLoader implements Runnable {
	final SearchActivity activity;

	SearchSoundLoader(SearchActivity searchactivity) {
		activity = searchactivity;
	}

	@Override
	public void run() {
		activity.soundPool = new SoundPool(1, 3, 0);
		activity.soundPool.setOnLoadCompleteListener(new SearchSoundLoadListener(
				this));
		activity.soundPool.load(activity.getApplicationContext(),
				R.raw.scan, 1);
	}
}
