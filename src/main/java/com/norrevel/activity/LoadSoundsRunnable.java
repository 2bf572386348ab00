/*
 * Creates the TransferActivity's SoundPool and loads the receive and send sounds into it. The two
 * sound ids are stored on the activity for later playback.
 */
package com.norrevel.activity;

import android.media.SoundPool;

import com.alterel.snapshare.R;

class LoadSoundsRunnable implements Runnable {
    final TransferActivity activity;

    LoadSoundsRunnable(TransferActivity transferActivity) {
        activity = transferActivity;
    }

    @Override
    public void run() {
        try {
            activity.soundPool = new SoundPool(2, 3, 0);
            activity.receiveSoundId = activity.soundPool.load(activity.getApplicationContext(), R.raw.receive, 1);
            // The short pause separates the two load calls. If the thread is interrupted here,
            // sendSoundId is never assigned.
            Thread.sleep(100);
            activity.sendSoundId = activity.soundPool.load(activity.getApplicationContext(), R.raw.send, 1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
