/*
 * Event named share_sendfiles_detail describing one sent file by type2, name, path, size, op, send
 * time, source and piece count. reset sets the two strings to empty and the six numbers to zero,
 * and each setter returns the event so a caller can chain them before reporting.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class SendFilesDetailEvent extends ShareLogEvent {
    public SendFilesDetailEvent() {
        super("share_sendfiles_detail");
    }

    @Override
    public void reset() {
        // Each of the eight fields is given an explicit value here, so the event starts from known
        // defaults after a reset.
        setType2(0);
        setName("");
        setPath("");
        setSize(0);
        setOp(0);
        setSendTime(0);
        setSourceFrom(0);
        setPiece(0);
    }

    public SendFilesDetailEvent setType2(int type2) {
        setInt("type2", type2);
        return this;
    }

    // 名称
    public SendFilesDetailEvent setName(String name) {
        setString("name", name);
        return this;
    }

    // 路径
    public SendFilesDetailEvent setPath(String path) {
        setString("path", path);
        return this;
    }

    // size
    public SendFilesDetailEvent setSize(int size) {
        setInt("size", size);
        return this;
    }

    public SendFilesDetailEvent setOp(int op) {
        setInt("op", op);
        return this;
    }

    public SendFilesDetailEvent setSendTime(int time) {
        setInt("sendtime", time);
        return this;
    }

    // 数据源
    public SendFilesDetailEvent setSourceFrom(int sourceFrom) {
        setInt("sourecfrom", sourceFrom);
        return this;
    }

    // 传输切片数
    public SendFilesDetailEvent setPiece(int piece) {
        setInt("piece", piece);
        return this;
    }
}
