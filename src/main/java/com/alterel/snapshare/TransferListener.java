package com.alterel.snapshare;

import com.alterel.snapshare.bean.ContactBean;
import com.alterel.snapshare.bean.FileHistoryRecord;
import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.group.PeerGroup;
import com.alterel.snapshare.server.ShareCallback;
import com.alterel.snapshare.stats.DownloadFailStat;
import com.alterel.snapshare.stats.FileReceiveStat;
import com.alterel.snapshare.util.RandomUtils;
import com.alterel.snapshare.util.ShareConfig;

class TransferListener implements ShareCallback {

    final ShareServerController service;

    /**
     * One stat object is reused for every failure report, so recordStat locks on it.
     */
    private DownloadFailStat progressWriter;
    private PeerGroup currentGroup;

    TransferListener(ShareServerController service) {
        this.service = service;
        progressWriter = new DownloadFailStat();
        // The group is looked up once, here. Later failure stats use this group even if the active
        // group changes.
        currentGroup = service.findActiveGroupServer();
    }

    @Override
    public void onShareStarted(FileInfo fi) {
        // A total size of zero or less counts as 100, which also avoids dividing by zero. For
        // example, 30 of 120 bytes gives 25.
        int prog = 100;

        if (fi.size > 0) {
            prog = (int)(fi.transferred * 100 / fi.size);
        }

        // The peer manager is told only when the percentage changes, so repeated callbacks with
        // the same value stay silent.
        if (fi.progress != prog) {
            fi.progress = prog;
            if (service.peerManager != null)
                service.peerManager.onTransferUpdated(fi, prog);
        }
    }

    @Override
    public void onShareStateChanged(int errCode, FileInfo fi) {
        // TRANSFER_CANCELLED is counted as a cancel below, so it does not add a failure to the
        // session.
        if (service.chatGroupSession != null &&
                errCode != ShareConfig.TRANSFER_CANCELLED) {
            service.chatGroupSession = service.chatGroupSession.setDownloadFailedNum(1);
        }

        int completion = 100;
        if (fi.size > 0) {
            completion = (int)(fi.transferred * 100 / fi.size);
        }

        service.log.info("onFailure - " + completion);

        // This may return null, in which case the per-group counts are skipped.
        FileReceiveStat fstat = service.getOrCreateGroupSession(fi.type, fi.id);
        if (fstat != null) {
            if (ShareConfig.TRANSFER_CANCELLED == errCode) {
                fstat.setCancelNum(1);
            } else {
                fstat.setDownloadFailedNum(1);
            }
        }
        recordStat(errCode, fi);

        if (service.peerManager != null) {
            service.peerManager.onTransferUpdated(fi, completion);
        }

        // The request handler is told last, after all stats and progress are updated.
        service.fileRequestHandler.resetSender(fi);
    }

    @Override
    public void onShareStopped(FileInfo fi) {
        service.log.info("onComplete index - " + fi.index);

        if (service.chatGroupSession != null) {
            service.chatGroupSession = service.chatGroupSession
                    .setDownloadSuccessNum(1)
                    .setDownloadSuccessSize(fi.size);
        }
        // The file's total size is counted as its success size.
        FileReceiveStat stat = service.getOrCreateGroupSession(fi.type, fi.id);
        if (stat != null) {
            stat.setDownloadSuccessNum(1);
            stat.setDownloadSuccessSize(fi.size);
        }

        // add transfers
        FileHistoryRecord fhr = new FileHistoryRecord();
        fhr.setPath(fi.sharePath);
        fhr.setType(fi.type);
        fhr.setSize(fi.size);// size
        fhr.setReceiver("");

        ContactBean rb = new ContactBean();
        rb.setSessionId("NoSession");
        rb.setStartTime(System.currentTimeMillis());
        rb.setFileInfo(fhr);//file-info for record
        rb.setFileType(fi.type);
        Peer p = new Peer();
        p.setName("ME");
        rb.setPeerTo(p);//peer for record
        rb.setPeerFrom(fi.peer);
        rb.setStatus(3);

        // The default bridge always returns false, so this stays false until a real bridge is set.
        boolean written = ShareContext.getBridge().saveHistory(rb);
        service.log.info("Write transfer history - " + written);

        if (service.peerManager != null) {
            // A finished file always reports 100, whatever the computed ratio.
            service.peerManager.onTransferUpdated(fi, 100);
        }

        service.fileRequestHandler.removeSender(fi);
    }

    private void recordStat(int errCode, FileInfo fi) {
        // Setters mutate the shared stat before report(), so concurrent failures must not
        // interleave.
        synchronized (progressWriter) {
            byte typeCode = RandomUtils.toProtocolCode(fi.type);
            int groupCode = RandomUtils.getGroupTypeCode(service.groupTypeOf(currentGroup));
            progressWriter.setFileType(typeCode).setGroupType(groupCode)
                    .setErrorCode(errCode).setSecondaryErrorCode(fi.errorDetail).report();
        }
    }
}
