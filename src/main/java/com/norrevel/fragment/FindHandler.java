/*
 * Handles progress messages on the given looper for FindFragment. The count in what becomes the
 * video's sourceType, and obj holds the video id, which is the same shape CountdownRunnable sends.
 */
package com.norrevel.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norrevel.network.NetVideoFile;

class FindHandler extends Handler {
    final FindFragment fragment;

    FindHandler(FindFragment findFragment, Looper looper){
        super(looper);
        this.fragment=findFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int progress=msg.what;
        // Negative values are ignored, and so is an id the fragment cannot find.
        if(progress>=0){
            NetVideoFile netVideoFile=fragment.findNetVideoFileById((String)msg.obj);
            if(netVideoFile!=null){
                netVideoFile.sourceType=msg.what;
                // For example, what 3 sets sourceType 3 and updates that one entry, while what 0
                // sets sourceType 0 and reloads the auto videos.
                if(progress==0){
                    fragment.refreshAutoNetVideo();
                }else{
                    fragment.updateData(netVideoFile);
                }
            }
        }
    }
}
