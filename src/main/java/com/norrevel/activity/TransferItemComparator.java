/*
 * Orders transfer items by fileTime ascending. Equal times compare as 0, so a stable sort such as
 * Collections.sort keeps their existing order.
 */
package com.norrevel.activity;

import java.util.Comparator;

class TransferItemComparator implements Comparator
{
    final TransferActivity activity;

    TransferItemComparator(final TransferActivity activity)
    {
        this.activity = activity;
    }

    public int compare(final Object o, final Object o2)
    {
        return this.compareItems((TransferFileInfo) o, (TransferFileInfo) o2);
    }

    public int compareItems(final TransferFileInfo transferItem, final TransferFileInfo transferItem2)
    {
        // Explicit comparison instead of subtraction avoids overflow when times are far apart; for
        // example, times 5 and 9 give -1, and 9 and 5 give 1.
        if (transferItem.fileTime == transferItem2.fileTime)
        {
            return 0;
        }
        return (transferItem.fileTime > transferItem2.fileTime) ? 1 : -1;
    }
}
