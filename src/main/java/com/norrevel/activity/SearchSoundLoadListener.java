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
		DebugLog.logMessage((new StringBuilder())
				.append("mSoundId = ").append(i)
				.toString());
		if (SnapShareSettings.getInstance()
				.isPlaySound()) {
			// Loops endlessly (-1) at half volume, and only when sound is enabled.
			// The stream id is stored so onPause/onResume can pause and resume the loop.
			loader.activity.soundStreamId = loader.activity.soundPool
					.play(
							i,
							0.5F, 0.5F, 1, -1, 1.0F);
		}
	}
}
