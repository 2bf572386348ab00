package com.alterel.snapshare.bean;

/**
 * A transfer history entry: who sent which file to whom, when, and how it ended.
 */
public class ContactBean {

    private String sessionId;
    private long startTime;
    private Peer peerFrom;
    private Peer peerTo;
    private FileHistoryRecord fileInfo;
    private int fileType;
    private int status;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** 0 when not set; the history store then uses the time of writing. */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Peer getPeerFrom() {
        return peerFrom;
    }

    public void setPeerFrom(Peer peerFrom) {
        this.peerFrom = peerFrom;
    }

    public Peer getPeerTo() {
        return peerTo;
    }

    public void setPeerTo(Peer peerTo) {
        this.peerTo = peerTo;
    }

    public FileHistoryRecord getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileHistoryRecord fileInfo) {
        this.fileInfo = fileInfo;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
