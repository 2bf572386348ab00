/*
 * No-op implementation of all eight ContactListListener callbacks. A listener can extend it and
 * override only the events it needs.
 */
package com.norrevel.database;

import java.util.List;

public class ContactListAdapter implements ContactListListener {
    @Override
    public void onContactsTaken(List contacts, int index) {

    }

    @Override
    public void onContactsLoaded(List contacts) {

    }

    @Override
    public void onListAdded(List contacts) {

    }

    @Override
    public void onContactAdded(ContactManager.ContactInfo contact) {

    }

    @Override
    public void onContactUpdated(String oldId, ContactManager.ContactInfo contact) {

    }

    @Override
    public void onListRemoved(List contacts) {

    }

    @Override
    public void onContactsCleared() {

    }

    @Override
    public void onListQueried(List contacts) {

    }
}
