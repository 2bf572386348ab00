/*
 * Passes contact database changes to the contact fragment and drops contacts whose type is 3.
 * Additions and removals go to the fragment's handler as tasks, while clearing resets the adapter
 * directly on the calling thread.
 */
package com.norrevel.fragment;

import com.norrevel.database.ContactManager.ContactInfo;

import java.util.ArrayList;
import java.util.List;

class ContactDataListener extends com.norrevel.database.ContactListAdapter {
    final ContactFragment fragment;

    ContactDataListener(ContactFragment contactFragment) {
        this.fragment = contactFragment;
    }

    @Override
    public void onContactAdded(ContactInfo info) {
        // A null contact or a type-3 contact posts nothing.
        if (null != info && info.contactType != 3) {
            fragment.mHandler.post(new ContactAddTask(this, info));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onListRemoved(List listRemoved) {
        // A null list still posts an update with an empty list, and the update task then rebuilds
        // the adapter from it with no rows.
        List contactList = new ArrayList();
        if (null != listRemoved) {
            for (ContactInfo info : (List<ContactInfo>) listRemoved) {
                if (info.contactType != 3) {
                    contactList.add(info);
                }
            }
        }

        fragment.mHandler.post(new ContactListUpdateTask(this, contactList));
    }

    @Override
    public void onContactsCleared() {
        // Does nothing if no adapter has been created yet.
        if (fragment.mAdapter != null) {
            fragment.mAdapter.resetContacts();
        }
    }
}
