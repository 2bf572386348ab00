/*
 * Callback that OfflineMsgReceiver invokes whenever it receives an offline message.
 */
package com.norrevel.base.util.offlinemsg;

/**
 * 收到离线消息通知
 */
public interface OfflineMsgListener {

    public void onReceived();
}
