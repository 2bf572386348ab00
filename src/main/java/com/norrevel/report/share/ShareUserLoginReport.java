/*
 * Login event recording user name, operation type, response code, interval and error code; the two
 * codes are stored as shorts, the name as a string and the rest as ints.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class ShareUserLoginReport extends ShareLogEvent {
    public ShareUserLoginReport() {
        super("share_user_login");
    }

    public ShareUserLoginReport setUserName(String user_nameValue) {
        setString("user_name", user_nameValue);
        return this;
    }

    public ShareUserLoginReport setOperType(int oper_typeValue) {
        setInt("oper_type", oper_typeValue);
        return this;
    }

    public ShareUserLoginReport setResponseCode(short response_codeValue) {
        setShort("response_code", response_codeValue);
        return this;
    }

    public ShareUserLoginReport setIntervalTime(int interval_timeValue) {
        setInt("interval_time", interval_timeValue);
        return this;
    }

    public ShareUserLoginReport setErrorCode(short err_codeValue) {
        setShort("err_code", err_codeValue);
        return this;
    }

    @Override
    public void setDefaults() {
        // The parent defaults run first, then all five fields are cleared to an empty name or
        // zero.
        super.setDefaults();
        setUserName("");
        setOperType(0);
        setResponseCode((short) 0);
        setIntervalTime(0);
        setErrorCode((short) 0);
    }
}
