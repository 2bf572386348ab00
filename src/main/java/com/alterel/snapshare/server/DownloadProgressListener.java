/*
 * Forwards byte progress of one served file to the server's host, tagged with the requesting peer
 * id and the file hash.
 */
package com.alterel.snapshare.server;

class DownloadProgressListener implements ProgressListener {

    final FileHttpServer owner;

    final String peerId;

    final String fileHash;

    DownloadProgressListener(FileHttpServer owner, String peerId, String fileHash) {
        this.owner = owner;
        this.peerId = peerId;
        this.fileHash = fileHash;
    }


    @Override
    public void onProgress(int position, int length) {
        // The host is read on every call, and updates are dropped while it is null.
        if (owner.host != null) {
            owner.host.onDownloadProgress(peerId, fileHash, position, length);
        }
    }
}
