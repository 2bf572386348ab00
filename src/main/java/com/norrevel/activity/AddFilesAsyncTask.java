/*
 * Adds the files to send for one peer through the activity on a background thread. Once that is
 * done, it posts a list refresh to the activity's handler.
 */
package com.norrevel.activity;

import android.os.AsyncTask;

import com.alterel.snapshare.bean.Peer;

import java.util.List;

class AddFilesAsyncTask extends AsyncTask {
    final TransferCallback callback;
    final List files;
    final Peer peer;
    
    AddFilesAsyncTask(TransferCallback callback, List files, Peer peer) {
        this.callback = callback;
        this.files = files;
        this.peer = peer;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        callback.activity.addSendFiles(files, peer);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // onPostExecute runs only after doInBackground returns, so the refresh sees the items the
        // background step added.
        callback.activity.handler.post(new RefreshListAfterTaskRunnable(this));
    }
}
