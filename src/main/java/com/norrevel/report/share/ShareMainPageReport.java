/*
 * Main page event carrying an stype int and an isfirst byte; the constructor calls reset() at
 * once, and the defaults here are stype 0 and isfirst false.
 */
package com.norrevel.report.share;

import com.norrevel.report.ShareLogEvent;

public class ShareMainPageReport extends ShareLogEvent {
    /**
     * STYPE_1 to STYPE_16 hold the values 1 to 16, for passing to setSType.
     */
    public static int STYPE_1 = 1;
    public static int STYPE_2 = 2;
    public static int STYPE_3 = 3;
    public static int STYPE_4 = 4;
    public static int STYPE_5 = 5;
    public static int STYPE_6 = 6;
    public static int STYPE_7 = 7;
    public static int STYPE_8 = 8;
    public static int STYPE_9 = 9;
    public static int STYPE_10 = 10;
    public static int STYPE_11 = 11;
    public static int STYPE_12 = 12;
    public static int STYPE_13 = 13;
    public static int STYPE_14 = 14;
    public static int STYPE_15 = 15;
    public static int STYPE_16 = 16;

    public ShareMainPageReport() {
        super("share_mainpage");
        reset();
    }

    @Override
    public void setDefaults() {
        setSType(0);
        setIsFirst(false);
    }

    public ShareMainPageReport setSType(int stypeValue) {
        setInt("stype", stypeValue);
        return this;
    }

    public ShareMainPageReport setIsFirst(boolean flag) {
        // True is written as 1 and false as 2, not 0.
        setByte("isfirst", flag ? (byte) 1 : (byte) 2);
        return this;
    }

}
