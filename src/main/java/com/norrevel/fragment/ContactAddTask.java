/*
 * Adds one newly reported contact to the contact fragment's list; the data listener runs it
 * through the fragment's handler.
 */
package com.norrevel.fragment;

import com.norrevel.database.ContactManager.ContactInfo;

class ContactAddTask implements Runnable {
    final ContactDataListener listener;
    final ContactInfo info;

    ContactAddTask(ContactDataListener contactDataListener,
                   ContactInfo contactInfo) {
        this.listener = contactDataListener;
        this.info = contactInfo;
    }

    @Override
    public void run() {
        // If no adapter exists yet, build one from a one-item list holding this task's contact,
        // attach it and hide the empty view.
        if (listener.fragment.mAdapter == null) {
            listener.fragment.mAdapter = new ContactListAdapter(listener.fragment,
                    new ContactSingletonList(this, 1));
            listener.fragment.mListView.setAdapter(listener.fragment.mAdapter);
            listener.fragment.hideEmptyView();
        } else {
            listener.fragment.mAdapter.addContacts(new ContactUpdateList(this, 1));
            // The adapter can exist while the list has none attached, so attach it and hide the
            // empty view in that case too.
            if (listener.fragment.mListView.getAdapter() == null) {
                listener.fragment.mListView.setAdapter(listener.fragment.mAdapter);
                listener.fragment.hideEmptyView();
            }
        }
    }
}
