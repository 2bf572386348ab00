/*
 * Parcelable creator for ContactManager.ContactInfo. Unparceling delegates to the ContactInfo
 * constructor that reads from a Parcel, and newArray returns an empty typed array of the requested
 * size.
 */
package com.norrevel.database;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactInfoCreator implements Parcelable.Creator<ContactManager.ContactInfo> {

    @Override
    public ContactManager.ContactInfo createFromParcel(Parcel source) {
        return newContactInfo(source);
    }

    @Override
    public ContactManager.ContactInfo[] newArray(int size) {
        return newContactInfoArray(size);
    }

    public ContactManager.ContactInfo newContactInfo(Parcel source) {
        return new ContactManager.ContactInfo(source);
    }

    public ContactManager.ContactInfo[] newContactInfoArray(int size) {
        return new ContactManager.ContactInfo[size];
    }
}
