/*
 * Applies the outcome of a moment download to its row. On success, it checks that the received
 * chunk sizes add up to the file's total; only then does it set STATUS_PRIVATE, re-enable the
 * download button and refresh the item. On failure, it resets the status to STATUS_NONE and the
 * button. In both cases it records the result on the item's click report, which is read from the
 * adapter's trackers by infoId and written back there.
 */
package com.norrevel.fragment;

import android.widget.Toast;

import com.alterel.snapshare.R;
import com.norrevel.BeeApplication;
import com.norrevel.network.NetShareFile;
import com.norrevel.network.ShareRequester;
import com.norrevel.report.share.ShareFeedClickReport;

class MomentDownloadRunnable
implements Runnable {
    final MomentProgressCallback callback;
    final String url;

    MomentDownloadRunnable(MomentProgressCallback momentProgressCallback, String url) {
        this.callback = momentProgressCallback;
        this.url = url;
    }

    @Override
    public void run() {
        ShareFeedClickReport shareFeedClickReport = (ShareFeedClickReport) this.callback.adapter.trackers.get(this.callback.file.infoId);
        if (ShareRequester.isSuccess(this.url)) {
            long total = 0L;
            // Example: chunks of 400 and 600 against a total of 1000 mark the file done, while a
            // total of 1200 leaves the row unchanged.
            for (long chunkSize : this.callback.chunkSizes) {
                total += chunkSize;
            }
            // only mark as downloaded once every chunk has arrived
            if (this.callback.totalSize == total) {
                this.callback.holder.downloadButton.setClickable(true);
                this.callback.file.shareStatus = NetShareFile.STATUS_PRIVATE;
                this.callback.adapter.notifyItemChanged(this.callback.position);
                if (this.callback.adapter.mode == 19) {
                    Toast.makeText(BeeApplication.getInstance(), R.string.profile_moment_download_success, 0).show();
                }
            }
            if (shareFeedClickReport != null) {
                // setIsDownload receives 1 on success and 2 on failure.
                shareFeedClickReport.setIsDownload(1);
            }
        } else {
            this.callback.file.shareStatus = NetShareFile.STATUS_NONE;
            this.callback.holder.downloadButton.setClickable(true);
            this.callback.adapter.notifyItemChanged(this.callback.position);
            if (shareFeedClickReport != null) {
                shareFeedClickReport.setIsDownload(2);
            }
            if (this.callback.adapter.mode == 19) {
                // The failure toast appears only if the first status slot held STATUS_SHARED, and
                // that slot is reset to STATUS_NONE afterwards.
                if (this.callback.statuses[0] == NetShareFile.STATUS_SHARED) {
                    Toast.makeText(BeeApplication.getInstance(), R.string.find_failed, 0).show();
                }
                this.callback.statuses[0] = NetShareFile.STATUS_NONE;
            }
        }
        // The report is written back even when null, storing null under that infoId.
        this.callback.adapter.trackers.put(this.callback.file.infoId, shareFeedClickReport);
    }
}
