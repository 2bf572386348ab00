/*
 * Sorts FileGroup values by ascending sortOrder, placing null groups before non-null ones.
 */
package com.alterel.snapshare.cache;

import com.alterel.snapshare.bean.FileGroup;
import java.util.Comparator;

class IndexComparator implements Comparator<FileGroup> {

    @Override
    public int compare(final FileGroup f1, final FileGroup f2) {
        return compareIndexes(f1, f2);
    }

    public int compareIndexes(final FileGroup f1, final FileGroup f2) {
        int result = 0;
        if (f1 != null) {
            if (f2 != null) {
                // The sign of the difference gives the order: sortOrder 3 against 1 yields 2, so
                // the group with 1 comes first.
                result = f1.sortOrder - f2.sortOrder;
            } else {
                result = 1;
            }
        } else if (f2 != null) {
            result = -1;
        } else {
            result = 0;
        }
        return result;
    }

}
