/*
 * Plain holder pairing a recipient openid with the text content to push.
 */
package com.norrevel.base.util.offlinemsg;

public class OfflineMsg {

    public String openid;
    public String content;
}
