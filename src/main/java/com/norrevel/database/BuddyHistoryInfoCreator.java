/*
 * Parcelable creator that rebuilds TransferHistoryManager.BuddyHistoryInfo objects from a Parcel
 * and allocates arrays of them; the untyped createFromParcel and newArray overrides only delegate
 * to the typed helpers, so callers receive BuddyHistoryInfo instances behind Object return types.
 */
package com.norrevel.database;

import android.os.Parcel;
import android.os.Parcelable;

final class BuddyHistoryInfoCreator
    implements Parcelable.Creator
{
    public TransferHistoryManager.BuddyHistoryInfo createBuddyHistoryInfo(Parcel parcel)
    {
        return new TransferHistoryManager.BuddyHistoryInfo(parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return createBuddyHistoryInfo(parcel);
    }

    public TransferHistoryManager.BuddyHistoryInfo[] newBuddyHistoryInfoArray(int i)
    {
        return new TransferHistoryManager.BuddyHistoryInfo[i];
    }

    @Override
    public Object[] newArray(int i)
    {
        return newBuddyHistoryInfoArray(i);
    }

    BuddyHistoryInfoCreator()
    {
    }
}
