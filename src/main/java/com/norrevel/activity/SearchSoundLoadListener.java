package com.norrevel.activity;

import android.media.SoundPool;

import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.DebugLog;

class SearchSoundLoadListener implements
		SoundPool.OnLoadCompleteListener {
	final SearchSoundLoader loader;

	SearchSoundLoadListener(SearchSoundLoader soundLoader) {
		loader = soundLoader;
	}

	@Override
	public void onLoadComplete(SoundPool pool, int i, int j) {
		// Storing the sample id lets later code pause it; soundId stays 0 until loading completes.
		loader.activity.soundId = i;
		DebugLog.logMessage((new StringBuilder())
				.append("mSoundId = ").append(loader.activity.soundId)
				.toString());
		if (SnapShareSettings.getInstance()
				.isPlaySound()) {
			// Loops endlessly (-1) at half volume, and only when sound is enabled.
			loader.activity.soundPool
					.play(
							loader.activity.soundId,
							0.5F, 0.5F, 1, -1, 1.0F);
		}
	}
}
