/*
 * Pairs a ContactListListener with an integer index; the listener can be supplied at construction
 * or attached later with setListener.
 */
package com.norrevel.database;

public class ContactListHolder {
    int index;

    ContactListListener listener;

    public ContactListHolder(ContactListListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    public ContactListHolder(int index) {
        this.index = index;
    }

    public void setListener(ContactListListener listener) {
        this.listener = listener;
    }
}
