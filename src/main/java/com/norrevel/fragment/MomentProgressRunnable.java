/*
 * Applies one progress event to a moment's row on the main handler. While the transfer reports
 * STATUS_SHARED, it computes a percentage, sets the holder's progress bar and refreshes the row.
 * On STATUS_NONE, it resets the file's status and re-enables the download button that the open
 * listeners disabled. Any other state is ignored.
 */
package com.norrevel.fragment;

import com.norrevel.network.NetShareFile;
import com.norrevel.util.LogUtils;

class MomentProgressRunnable implements Runnable {
    final MomentProgressCallback parent;
    final int state;
    final long current;
    MomentProgressRunnable(MomentProgressCallback parent, int state, long current) {
        this.parent = parent;
        this.state = state;
        this.current = current;
    }
    @Override
    public void run() {
        if (state == NetShareFile.STATUS_SHARED) {

            parent.file.shareStatus = NetShareFile.STATUS_SHARED;
            int progress = 0;
            // A totalSize of 0 or less leaves progress at 0 and avoids dividing by zero.
            if (parent.totalSize > 0) {
                // The multiplication happens first, in long arithmetic, so small fractions do not
                // truncate to 0. For example, 30 of 120 gives 3000 / 120 = 25.
                progress = (int) (100 * current / (parent.totalSize));
                if(parent.file.infoType == 4) {
                    // several parts: overall progress is the sum of all part sizes
                    parent.chunkSizes[parent.index] = current;

                    long sum = 0;
                    for(long size : parent.chunkSizes) {
                        sum+=size;
                    }
                    // For example, parts {50, 30} of a total of 200 give 8000 / 200 = 40.
                    progress = (int) (100 * sum / (parent.totalSize));
                }
            }

            LogUtils.logInfo("snapshare-dev", "Moment progress:" + progress + "\nCurrentSize:" + current + "\nTotalSize:" + parent.totalSize);

            parent.holder.progressBar.setProgress((float) progress);
            // position was captured when the download started, so the row it refreshes can be
            // stale if the list has changed since.
            parent.adapter.notifyItemChanged(parent.position);

        } else if (state == NetShareFile.STATUS_NONE) {

            parent.file.shareStatus = NetShareFile.STATUS_NONE;
            // This undoes the setClickable(false) from the download start, so the user can try
            // again.
            parent.holder.downloadButton.setClickable(true);
            parent.adapter.notifyItemChanged(parent.position);
        }
    }
}
