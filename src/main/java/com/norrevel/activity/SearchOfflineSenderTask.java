/*
 * Ends the search once a connection is reported, but only if the connecting fragment is showing.
 * It dismisses the fragment and reports the session duration with connect value 1. It then either
 * returns the launch extras for an offline-sender request (from 8) or sets result -1 and opens the
 * transfer screen, and in both cases finishes the activity.
 */
package com.norrevel.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alterel.snapshare.bean.Peer;

import java.util.Iterator;
import java.util.List;

class SearchOfflineSenderTask implements Runnable {
	final List peers;
	final SearchDeviceListener parent;

	SearchOfflineSenderTask(SearchDeviceListener searchdevicelistener, List list)
	{
		parent = searchdevicelistener;
		peers = list;
	}

	@Override
	public void run()
	{
		if (parent.activity.connectingFragment == null || !parent.activity.connectingFragment.isAdded())
		{
			return;
		} else
		{
			parent.activity.connectingFragment.setCallback(null);
			parent.activity.connectingFragment.dismiss(parent.activity);
			parent.activity.sessionManager.reportDuration();
			parent.activity.sessionManager.setConnect(1);
			// For from 8, the result carries the launch extras only if the expected sender id is
			// among more than one reported peer. If the id is not found, a toast shows and no
			// result is set here.
			if (parent.activity.from == 8)
			{
				Intent intent = new Intent();
				String s;
				if (parent.activity.getIntent() != null && parent.activity.getIntent().hasExtra("extra"))
				{
					s = parent.activity.getIntent().getBundleExtra("extra").getString("extra_offline_sender_userid");
					if (!TextUtils.isEmpty(s) && peers != null && peers.size() > 1)
					{
						boolean found = false;
						for (Iterator iterator = peers.iterator(); iterator.hasNext();)
							if (s.equals(((Peer)iterator.next()).getGcmId()))
							{
								intent.putExtra("extra", parent.activity.getIntent().getBundleExtra("extra"));
								parent.activity.setResult(-1, intent);
								found = true;
								break;
							}

						if (!found)
							Toast.makeText(parent.activity, "You are barking at the wrong tree.", Toast.LENGTH_LONG).show();
					}
				}

			}else
			{
				parent.activity.setResult(-1);
				TransferActivity.launch(parent.activity, 6);
			}
			parent.activity.finish();
			return;
		}
	}
}
