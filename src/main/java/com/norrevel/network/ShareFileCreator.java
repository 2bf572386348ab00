/*
 * Builds NetShareFile.ShareFile objects from a Parcel and allocates typed arrays of them;
 * ShareFile.creator holds the instance that NetShareFile passes to readTypedArray.
 */
package com.norrevel.network;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareFileCreator implements Parcelable.Creator
	{
		public Object createFromParcel(Parcel in)
		{
			return createShareFile(in);
		}

		public Object[] newArray(int size)
		{
			return newShareFileArray(size);
		}

		public NetShareFile.ShareFile createShareFile(Parcel in)
		{
			return new NetShareFile.ShareFile(in);
		}

		public NetShareFile.ShareFile[] newShareFileArray(int size)
		{
			return new NetShareFile.ShareFile[size];
		}
	}
