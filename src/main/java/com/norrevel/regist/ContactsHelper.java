package com.norrevel.regist;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the phone's contacts with a number, one entry per distinct number.
 */
public final class ContactsHelper {

    private ContactsHelper() {
    }

    /**
     * Never null; empty without contacts or without the permission to read them.
     */
    public static List<ContactEntry> getContacts(Context context) {
        List<ContactEntry> contacts = new ArrayList<ContactEntry>();
        Set<String> seen = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
                if (!TextUtils.isEmpty(digits) && seen.add(digits)) {
                    contacts.add(new ContactEntry(digits, cursor.getString(1)));
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contacts;
    }
}
