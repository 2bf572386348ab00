/*
 * Orders contacts by their lowercased names using String.compareTo. addContacts uses the same rule
 * when inserting, so a list sorted here and later insertions agree on order.
 */
package com.norrevel.fragment;

import com.norrevel.database.ContactManager.ContactInfo;

import java.util.Comparator;

class ContactNameComparator implements Comparator {
    final ContactFragment fragment;
    final ContactListAdapter adapter;

    ContactNameComparator(ContactListAdapter contactlistadapter,
            ContactFragment contactfragment) {
        adapter = contactlistadapter;
        fragment = contactfragment;
    }

    public int compare(Object obj, Object obj1) {
        return compareByName((ContactInfo) obj, (ContactInfo) obj1);
    }

    public int compareByName(ContactInfo contactinfo,
            ContactInfo contactinfo1) {
        return contactinfo.name.toLowerCase().compareTo(
                contactinfo1.name.toLowerCase());
    }
}
