/*
 * App-wide constants: a log tag, a store link, button resource ids, marker lengths, buffer size,
 * time-unit labels, packed result codes, network addresses, and a cache directory. Several are
 * computed when the class loads, from the app context, a system property or external storage, so
 * those must be available before first use.
 */
package com.alterel.snapshare.util;

import android.os.Environment;

import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.misc.DefaultResIds;

public class ShareConfig {
    /**
     * Uses the class's simple name as the log tag.
     */
    public static final String LOG_TAG = ShareConfig.class.getSimpleName();
    /**
     * Built from the app's package name when the class loads, so ShareContext must already return
     * the application context by then.
     */
    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="
            + ShareContext.getAppContext().getPackageName();

    /**
     * Public and mutable, so any code can turn debug output on at runtime.
     */
    public static boolean debugEnabled = false;
    /**
     * Six button ids, kept in order from first to sixth.
     */
    public static final int[] BUTTON_IDS = new int[] {
            DefaultResIds.FIRST,
            DefaultResIds.SECOND,
            DefaultResIds.THIRD,
            DefaultResIds.FOURTH,
            DefaultResIds.FIFTH,
            DefaultResIds.SIXTH,
    };

    private static final String BEE_HEAD = "@beeHead@";
    private static final String BEE_MID = "@beeMid@";
    private static final String BEE_TAIL = "@beeTail@";
    /**
     * The sum of the three marker lengths: 9 + 8 + 9 = 26 characters.
     */
    public static final int BEE_MARK_LENGTH = BEE_HEAD.length()
            + BEE_MID.length() + BEE_TAIL.length();

    /**
     * 4096 bytes, and mutable at runtime.
     */
    public static int BUFFER_SIZE = 1024 * 4;
    public static final String[] TIME_UNITS = new String[] {
            "Min",
            "S"
    };

    /**
     * Packs the category above the low 8 bits and the intent into them. Example: encodeCode(4,
     * 101) is 1024 | 101 = 1125. An intent above 255 overlaps the category bits, so encodeCode(1,
     * 256) equals encodeCode(2, 0), which is 512.
     */
    public static final int encodeCode(int category, int intent) {
        return (category << 8) | intent;
    }

    /**
     * Category 1 holds command results: no response, timeout, socket, IO and unexpected errors, an
     * invalid response, and a received response.
     */
    public static final int CATEGORY1_CODE1 = encodeCode(1, 1);
    public static final int COMMAND_NO_RESPONSE = encodeCode(1, 2);
    public static final int COMMAND_SOCKET_TIMEOUT = encodeCode(1, 3);
    public static final int COMMAND_SOCKET_ERROR = encodeCode(1, 4);
    public static final int COMMAND_IO_ERROR = encodeCode(1, 5);
    public static final int COMMAND_UNEXPECTED_ERROR = encodeCode(1, 6);
    public static final int COMMAND_INVALID_RESPONSE = encodeCode(1, 7);
    public static final int COMMAND_RESPONSE_RECEIVED = encodeCode(1, 8);

    /**
     * Category 2 codes run from 0 to 5, which encode as 512 to 517.
     */
    public static final int CATEGORY2_CODE0 = encodeCode(2, 0);
    public static final int CATEGORY2_CODE1 = encodeCode(2, 1);
    public static final int CATEGORY2_CODE2 = encodeCode(2, 2);
    public static final int CATEGORY2_CODE3 = encodeCode(2, 3);
    public static final int CATEGORY2_CODE4 = encodeCode(2, 4);
    public static final int CATEGORY2_CODE5 = encodeCode(2, 5);

    /**
     * Category 3 has codes 1 to 4 and 10 to 12, which encode as 769 to 772 and 778 to 780.
     */
    public static final int CATEGORY3_CODE1 = encodeCode(3, 1);
    public static final int CATEGORY3_CODE2 = encodeCode(3, 2);
    public static final int CATEGORY3_CODE3 = encodeCode(3, 3);
    public static final int CATEGORY3_CODE4 = encodeCode(3, 4);
    public static final int CATEGORY3_CODE10 = encodeCode(3, 10);
    public static final int CATEGORY3_CODE11 = encodeCode(3, 11);
    public static final int CATEGORY3_CODE12 = encodeCode(3, 12);

    /**
     * Category 4 holds transfer results. Codes from 100 upward cover cancellation, failure, an
     * empty file and a size mismatch, each still fitting the low byte.
     */
    public static final int TRANSFER_HTTP_ERROR = encodeCode(4, 1);
    public static final int TRANSFER_REMOTE_SIZE_MISMATCH = encodeCode(4, 2);
    public static final int CATEGORY4_CODE3 = encodeCode(4, 3);
    public static final int CATEGORY4_CODE4 = encodeCode(4, 4);
    public static final int TRANSFER_SOCKET_ERROR = encodeCode(4, 5);
    public static final int CATEGORY4_CODE6 = encodeCode(4, 6);
    public static final int CATEGORY4_CODE100 = encodeCode(4, 100);
    public static final int TRANSFER_CANCELLED = encodeCode(4, 101);
    public static final int TRANSFER_FAILED = encodeCode(4, 102);
    public static final int TRANSFER_PEER_CANCELLED = encodeCode(4, 103);
    public static final int TRANSFER_EMPTY_FILE = encodeCode(4, 104);
    public static final int TRANSFER_RECEIVED_SIZE_MISMATCH = encodeCode(4, 105);
    public static final int CATEGORY4_CODE106 = encodeCode(4, 106);
    public static final int CATEGORY4_CODE107 = encodeCode(4, 107);

    /**
     * This device's address on the Wi-Fi network, from the system property "snapshare.ip"; unset on
     * a phone. When set, the command and file servers listen on it alone and the hotspot gateway
     * is its ".1"; else they listen on every address and the gateway is 192.168.43.1.
     */
    public static final String WIFI_IP = System.getProperty("snapshare.ip");
    public static final String GATEWAY_IP = WIFI_IP == null ? "192.168.43.1"
            : WIFI_IP.substring(0, WIFI_IP.lastIndexOf('.') + 1) + "1";

    /**
     * A fixed subfolder of the external storage root, resolved once when the class loads.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/cmshare";
}
