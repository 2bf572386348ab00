/*
 * Delayed handler task that rejoins all groups through the background communication after a failed
 * connection left them; any error is only printed.
 */
package com.norrevel.activity;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.group.GroupType;

class SearchGroupStartTask implements Runnable {
	final SearchDeviceListener parent;

	SearchGroupStartTask(SearchDeviceListener searchdevicelistener)
	{
		parent = searchdevicelistener;
	}

	@Override
	public void run()
	{
		try
		{
			BgCommunicationHub.getInstance().getBgCommunication().joinGroup(GroupType.GROUP_TYPE_ALL);
		}catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
