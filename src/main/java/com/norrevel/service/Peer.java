/*
 * Parcelable record of a peer device. writeToParcel sends name, address, id, the server type's
 * ordinal and port, and the Parcel constructor reads them back in that same order, so the two
 * sequences must change together.
 */
package com.norrevel.service;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norrevel.Constants$GroupServerType;

/**
 * Peer device information
 * 
 */
public class Peer implements Parcelable{
	
	public String name;
	public String address;
	public String id;
	public int port;
	public Constants$GroupServerType serverType;
	
	/**
	 * Not written to the parcel, so a Peer rebuilt from a Parcel always starts disconnected.
	 */
	public boolean connected = false;
	
	
	
    public Peer() {
        // Gives every field a non-null value, so writeToParcel can call ordinal on serverType.
        reset();
    }

    protected Peer(Parcel in) {
		name = in.readString();
		address = in.readString();
		id = in.readString();
		serverType = Constants$GroupServerType.getType(in.readInt());
		port = in.readInt();
		
	}

    /**
     * Reset the fields of the object.
     */
    public void reset() {
    	name = "";
    	address = "";
    	id = "";
    	port = 0;
    	serverType = Constants$GroupServerType.GROUP_TYPE_NOT_SUPPORTED;
    }



	public String getName() {
		return name;
	}
	
	
	@Override
	public int hashCode() {
		// Based on id when it is set, otherwise on the identity hash.
		return id != null ? id.hashCode() : super.hashCode();
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public boolean hasName(){
    	// False for both null and empty names.
    	return !TextUtils.isEmpty(name);
    }

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;

	}

	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public boolean isConnected() {
		return connected;
	}


	public void setConnected(boolean connected) {
		this.connected = connected;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(id);
		dest.writeInt(serverType.ordinal());
		dest.writeInt(port);

	}
	
	/**
	 * Used by the Binder stubs to rebuild Peers, both singly and in typed lists.
	 */
	public static final Creator CREATOR = new PeerCreator();
	
}
