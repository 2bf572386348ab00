/*
 * Event named share_sendfiles summarizing a send by source, send type, file count, total size and
 * type2. When reporting, beforeReport passes the sendsize field to prepareField first and only
 * then runs the superclass hook, so that field is processed before the inherited reporting steps
 * run.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class SendFilesEvent extends ShareLogEvent {

    public SendFilesEvent() {
        super("share_sendfiles");
    }

    @Override
    public void reset() {
        setSourceFrom(0);
        setSendType(0);
        setSendAmount(0);
        setSendSize(0);
        setType2(0);
    }

    // 上报前先处理 sendsize 字段
    @Override
    protected void beforeReport() {
        prepareField("sendsize");
        super.beforeReport();
    }

    // 数据源
    public SendFilesEvent setSourceFrom(int sourceFrom) {
        setInt("sourcefrom", sourceFrom);
        return this;
    }

    public SendFilesEvent setSendType(int sendType) {
        setInt("sendtype", sendType);
        return this;
    }

    // 文件数量
    public SendFilesEvent setSendAmount(int amount) {
        setInt("sendamount", amount);
        return this;
    }

    public SendFilesEvent setSendSize(long size) {
        setLong("sendsize", size);
        return this;
    }

    public SendFilesEvent setType2(int type2) {
        // The byte cast keeps only the low eight bits, so values outside -128 to 127 wrap; for
        // example, 200 becomes -56.
        setByte("type2", (byte)type2);
        return this;
    }
}
