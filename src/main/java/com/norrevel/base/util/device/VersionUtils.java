/*
 * Compares dotted numeric version strings field by field and formats packed integer version codes
 * as four-part dotted strings.
 */
package com.norrevel.base.util.device;

import java.util.Locale;

public class VersionUtils {
    public static int compareVersions(String lhs, String rhs) {
        if (lhs == null && rhs == null) {
            return 0;
        } else if (lhs == null) {
            return -1;
        } else if (rhs == null) {
            return 1;
        }
        String[] fields1 = lhs.split("\\.");
        String[] fields2 = rhs.split("\\.");
        if (fields1 == null && fields2 == null) {
            return 0;
        } else if (fields1 == null) {
            return -1;
        } else if (fields2 == null) {
            return 1;
        }
        int l = 0;
        while (l < fields1.length && l < fields2.length) {
            long l1 = 0;
            long l2 = 0;
            try {
                l1 = Long.parseLong(fields1[l]);
            } catch (NumberFormatException e) {
                // if lhs has an invalid field, consider rhs higher
                return -1;
            }
            try {
                l2 = Long.parseLong(fields2[l]);
            } catch (NumberFormatException e) {
                // if rhs has an invalid field but lhs doesn't, consider lhs
                // higher
                return 1;
            }
            if (l1 > l2) {
                return 1;
            }
            if (l1 < l2) {
                return -1;
            }
            l++;
        }
        return fields1.length - fields2.length;
    }

    /**
     * Example: 12345678 gives 1, 123 % 100 = 23, 1234 % 10 = 4 and 5678, producing "1.23.4.5678".
     */
    public static String formatVersion(int version) {
        return String.format(Locale.US, "%d.%d.%d.%d",
                (version / 10000000),
                (version / 100000) % 100,
                (version / 10000) % 10,
                (version % 10000));
    }
}
