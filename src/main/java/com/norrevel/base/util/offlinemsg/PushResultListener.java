/*
 * Receives the outcome of each handlePush call together with the target openid.
 */
package com.norrevel.base.util.offlinemsg;

public interface PushResultListener {

    void onPushResult(boolean success, String openid);
}
