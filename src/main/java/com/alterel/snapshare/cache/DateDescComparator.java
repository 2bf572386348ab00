/*
 * Orders AppItem values by date, newest first, with null items last.
 */
package com.alterel.snapshare.cache;

import com.alterel.snapshare.bean.AppItem;
import java.util.Comparator;

class DateDescComparator implements Comparator<AppItem> {
    final MediaScanner owner;

    DateDescComparator(final MediaScanner owner) {
        this.owner = owner;
    }

    @Override
    public int compare(final AppItem newApp, final AppItem oldApp) {
        return compareDates(newApp, oldApp);
    }

    // 按日期降序，null 排在最后
    public int compareDates(final AppItem newApp, final AppItem oldApp) {
        // Starts at 1, so an older newApp, or a null newApp against a non-null oldApp, sorts
        // after. Dates 200 vs 100 give -1, 100 vs 200 give 1, and equal dates give 0.
        int result = 1;
        if (newApp != null) {
            if (oldApp != null) {
                if (newApp.date >= oldApp.date) {
                    result = newApp.date > oldApp.date ? -1 : 0;
                }
            } else {
                result = -1;
            }
        } else if (oldApp == null) {
            result = 0;
        }
        return result;
    }

}
