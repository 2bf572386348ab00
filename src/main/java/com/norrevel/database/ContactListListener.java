/*
 * Callback interface with eight contact-list events. The list callbacks use raw List parameters,
 * and onContactUpdated also passes the contact's previous id.
 */
package com.norrevel.database;

import java.util.List;

public interface ContactListListener{
    public void onContactsTaken(List contacts, int index);

    public void onContactsLoaded(List contacts);

    public void onListAdded(List contacts);

    public void onContactAdded(ContactManager.ContactInfo contact);

    public void onContactUpdated(String oldId, ContactManager.ContactInfo contact);

    public void onListRemoved(List contacts);

    public void onContactsCleared();

    public void onListQueried(List contacts);
}
