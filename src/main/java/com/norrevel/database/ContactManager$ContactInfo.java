package com.norrevel.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alterel.snapshare.bean.Peer;

/**
 * Parcelable contact record. The field order in writeToParcel and the Parcel constructor must stay
 * identical, or every later field is read from the wrong slot.
 */
public class ContactManager$ContactInfo implements Parcelable{
	public String ip = null;
	public String name = null;
	public String regId = null;
	public String deviceAddress = null;
	public int iconIndex = 0;
	public String peerAlias = null;
	public String extraInfo =null;
	public long time = 0;
	public double longitude = 0.0d;
	public double latitude = 0.0d;
	public int contactType = 0; 

	/**
	 * Reads in the exact order writeToParcel writes: time comes before extraInfo.
	 */
	protected ContactManager$ContactInfo(Parcel in) {
		ip = in.readString();
		name = in.readString();
		regId = in.readString();
		deviceAddress = in.readString();
		iconIndex = in.readInt();
		peerAlias = in.readString();
		time = in.readLong();
		extraInfo = in.readString();
		longitude = in.readDouble();
		latitude = in.readDouble();
		contactType = in.readInt();
	}

	/**
	 * contactType is not set here and stays 0 until a caller assigns it.
	 */
	public ContactManager$ContactInfo(Peer peer, long createTime, double longitude, double latitude) {
		this.ip = peer.getIp();
		this.name = peer.getName();
		this.regId = peer.getRegId();
		this.peerAlias = peer.getAlias();
		this.deviceAddress = peer.getDeviceAddress();
		this.iconIndex = peer.iconIndex;
		this.time = createTime;
		this.extraInfo = "";
		this.longitude = longitude;
		this.latitude = latitude;
	}
	
	public ContactManager$ContactInfo(Peer peer,String extraInfo,long createTime, double longitude, double latitude) {
		this.ip = peer.getIp();
		this.name = peer.getName();
		this.regId = peer.getRegId();
		this.peerAlias = peer.getAlias();
		this.deviceAddress = peer.getDeviceAddress();
		this.iconIndex = peer.iconIndex;
		this.time = createTime;
		this.extraInfo = extraInfo;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * Same requirement saveContact checks before any write.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(regId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ip);
		dest.writeString(name);
		dest.writeString(regId);
		dest.writeString(deviceAddress);
		dest.writeInt(iconIndex);
		dest.writeString(peerAlias);
		dest.writeLong(this.time);
		dest.writeString(extraInfo);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeInt(contactType);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ContactManager$ContactInfo createFromParcel(Parcel in) {
			return new ContactManager$ContactInfo(in);
		}

		public ContactManager$ContactInfo[] newArray(int size) {
			return new ContactManager$ContactInfo[size];
		}
	};
}
