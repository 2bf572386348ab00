/*
 * Static helpers: a lazily created shared Random for bounded integers, and two lookups that turn a
 * GroupType and an error number into numeric codes.
 */
package com.alterel.snapshare.util;

import com.alterel.snapshare.group.GroupType;

import java.util.Random;

public class RandomUtils {
    private static Random lazyRandom = null;
    private static Random seededRandom = new Random(System.currentTimeMillis());

    /**
     * Synchronized so that only one Random is ever created and then shared. range must be
     * positive, because Random.nextInt rejects zero or less.
     */
    public static synchronized int nextRandom(int range) {
        if ( lazyRandom == null ) {
            lazyRandom = new Random(System.currentTimeMillis());
        }
        return lazyRandom.nextInt(range);
    }

    public static int getGroupTypeCode(GroupType grpType) {
        int  grptypeCode  = 0;
        if(grpType == GroupType.GROUP_TYPE_HELLO) {
            grptypeCode = 1;
        } else if(GroupType.GROUP_TYPE_WIFIAP == grpType) {
            grptypeCode = 2;
        }
        return grptypeCode;
    }

    /**
     * Unlisted values map to 0. For example, errno 4 and 5 both give 2, and 9 gives 7.
     */
    public static byte toProtocolCode(int errno) {
        byte res = 0;
        switch (errno) {
            case 0:
                res = 6;
                break;
            case 1:
                res = 1;
                break;
            case 2:
                res = 4;
                break;
            case 3:
                res = 5;
                break;
            case 4:
            case 5:
                res = 2;
                break;
            case 9:
                res = 7;
                break;
            default:
                res = 0;

        }
        return res;
    }
}
