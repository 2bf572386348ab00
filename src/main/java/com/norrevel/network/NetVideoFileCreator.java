package com.norrevel.network;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds NetVideoFile from a parcel, like ShareFileCreator does for ShareFile.
 */
final class NetVideoFileCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return new NetVideoFile(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new NetVideoFile[size];
    }
}
