/*
 * Orders TransferFileInfo entries by their fileTime field, newest first.
 */
package com.norrevel.database;

import com.norrevel.activity.TransferFileInfo;

import java.util.Comparator;

class HistoryTimeComparator implements Comparator {
    final TransferHistoryManager manager;

    HistoryTimeComparator(TransferHistoryManager transferhistorymanager)
    {
        manager = transferhistorymanager;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareTime((TransferFileInfo)obj, (TransferFileInfo)obj1);
    }

    /**
     * A larger fileTime sorts earlier: times 200 and 100 give -1, 100 and 200 give 1, and equal
     * times give 0; compare throws ClassCastException for any other type.
     */
    public int compareTime(TransferFileInfo transferfileinfo1, TransferFileInfo transferfileinfo2)
    {
        long l = transferfileinfo1.fileTime;
        long l1 = transferfileinfo2.fileTime;
        if(l > l1)
        {
            return -1;
        }
        return l >= l1 ? 0 : 1;
    }
}
