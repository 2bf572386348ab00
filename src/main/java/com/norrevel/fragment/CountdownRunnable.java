/*
 * Sends a countdown of messages to the fragment's time handler, one per second. Each message
 * carries the count in what and the tag in obj.
 */
package com.norrevel.fragment;

import android.os.Message;

class CountdownRunnable implements Runnable {
    final String countdownTag;
    final FindFragment fragment;

    CountdownRunnable(FindFragment fragment, String countdownTag){
        this.fragment=fragment;
        this.countdownTag=countdownTag;
    }

    @Override
    public void run() {
        // Nine messages go out, with what running 8, 7, … 0. A sleep follows each one, so the loop
        // blocks its thread for about nine seconds and needs a worker thread.
        for(int i=8;i>=0;i--){
            Message message=fragment.mTimeHandler.obtainMessage();
            if(message==null){
                message=new Message();
            }
            message.what=i;
            message.obj=countdownTag;
            fragment.mTimeHandler.sendMessage(message);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
