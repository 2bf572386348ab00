/*
 * Receives transfer events for one download, or for one part of a multi-part download, and posts
 * each one to the adapter's main handler. MomentProgressRunnable then handles progress and
 * MomentDownloadRunnable handles the result. All part callbacks of the same download share one
 * chunkSizes array, and each writes only its own index slot.
 */
package com.norrevel.fragment;

import com.norrevel.network.NetShareFile;
import com.norrevel.network.TransferListener;

class MomentProgressCallback implements TransferListener {
    final MomentAdapter adapter;
    final NetShareFile file;
    final long totalSize;
    /**
     * Shared across the parts of one download. Its sum is compared against totalSize to get the
     * overall progress.
     */
    final long[] chunkSizes;
    final int index;
    final BaseMomentViewHolder holder;
    final int position;
    final int[] statuses;

    MomentProgressCallback(MomentAdapter adapter, NetShareFile file, long totalSize, long[] chunkSizes, int index, BaseMomentViewHolder holder, int position, int[] statuses) {
        this.adapter = adapter;
        this.file = file;
        this.totalSize = totalSize;
        this.chunkSizes = chunkSizes;
        this.index = index;
        this.holder = holder;
        this.position = position;
        this.statuses = statuses;
    }

    @Override
    public void onProgress(long progress, int status) {

        // Holder and adapter updates are posted to mainHandler, so they run on that handler's
        // thread whatever thread the transfer reports from.
        adapter.mainHandler.post(new MomentProgressRunnable(this, status, progress));
    }


    @Override
    public void onResult(String path) {

        adapter.mainHandler.post(new MomentDownloadRunnable(this, path));

    }
}
