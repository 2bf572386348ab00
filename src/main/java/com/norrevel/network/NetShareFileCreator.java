/*
 * Parcelable creator that builds NetShareFile objects from a Parcel and makes typed arrays,
 * turning a negative size into zero.
 */
package com.norrevel.network;

import android.os.Parcel;
import android.os.Parcelable;

final class NetShareFileCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		return parseShareFile(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newShareFileArray(size);
	}

	public NetShareFile parseShareFile(Parcel source) {
		return new NetShareFile(source);
	}

	public NetShareFile[] newShareFileArray(int size) {
		return new NetShareFile[Math.max(size, 0)];
	}

}
