/*
 * Caches a contact row's avatar and name views; ContactListAdapter stores it as the row's tag so
 * recycled rows skip findView.
 */
package com.norrevel.fragment;

import android.widget.ImageView;
import android.widget.TextView;

public class ContactViewHolder {

    ImageView icon;
    TextView name;
    final ContactListAdapter adapter;

    public ContactViewHolder(ContactListAdapter contactlistadapter) {
        adapter = contactlistadapter;
    }
}
