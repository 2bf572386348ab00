/*
 * Runnable that scans the device accounts for the first one of type com.google. If that account
 * has a non-empty name, it posts the name to the feedback activity's handler as message 1, with
 * the name in obj. If no such account exists, nothing is posted.
 */
package com.norrevel.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Message;
import android.text.TextUtils;

class FetchGoogleAccountTask implements Runnable {
	final FeedbackActivity activity;

	FetchGoogleAccountTask(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String googleAccount = null;

		Account[] accountS = AccountManager.get(activity).getAccounts();
		for (Account account : accountS) {
			if (account.type.equalsIgnoreCase("com.google")) {
				googleAccount = account.name;
				break;
			}
		}

		if (!TextUtils.isEmpty(googleAccount)) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = googleAccount;
			activity.handler.sendMessage(msg);
		}
	}
}
