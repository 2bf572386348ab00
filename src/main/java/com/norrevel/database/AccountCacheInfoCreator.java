/*
 * Implements Parcelable.Creator for AccountCacheInfo: createFromParcel hands the Parcel to the
 * AccountCacheInfo constructor that reads from a Parcel, and newArray allocates an empty array of
 * the requested size. Both interface methods delegate to the public helper methods below.
 */
package com.norrevel.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.norrevel.database.AccountCacheInfoManager.AccountCacheInfo;

final class AccountCacheInfoCreator implements Parcelable.Creator<AccountCacheInfo> {
    @Override
    public AccountCacheInfo createFromParcel(Parcel source) {
        return createAccountCacheInfo(source);
    }

    @Override
    public AccountCacheInfo[] newArray(int size) {
        return createAccountCacheInfoArray(size);
    }

    public AccountCacheInfo createAccountCacheInfo(Parcel source) {
        return new AccountCacheInfo(source);
    }

    public AccountCacheInfo[] createAccountCacheInfoArray(int size) {
        return new AccountCacheInfo[size];
    }
}
