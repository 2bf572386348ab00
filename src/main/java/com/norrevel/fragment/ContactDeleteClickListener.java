/*
 * Confirms deletion of one contact from a dialog: it sends a share report, removes the stored data
 * keyed by the contact's regId, then removes the row at the saved position from the adapter.
 */
package com.norrevel.fragment;

import android.content.DialogInterface;

import com.norrevel.database.ContactManager.ContactInfo;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.report.share.ShareContactReport;

class ContactDeleteClickListener implements
		android.content.DialogInterface.OnClickListener {
	final ContactFragment fragment;
	final ContactInfo info;
	final int position;

	ContactDeleteClickListener(ContactFragment fragment, ContactInfo contactInfo,
			int position) {
		this.fragment = fragment;
		this.info = contactInfo;
		this.position = position;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ShareContactReport(1, 4, 1).report();
		DataControlWrapper.getInstance().removeDataByKey(info.regId, fragment.getActivity());
		// Assumes the adapter exists and the position still points at this contact, as it did when
		// the dialog was built.
		fragment.mAdapter.removeContact(position);
	}
}
