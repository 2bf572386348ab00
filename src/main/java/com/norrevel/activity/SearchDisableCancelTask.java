/*
 * Handler task that calls disableCancelBtn(true) on the connecting fragment, which must still be
 * non-null when it runs.
 */
package com.norrevel.activity;

class SearchDisableCancelTask implements Runnable {
	final SearchDeviceListener parent;

	SearchDisableCancelTask(SearchDeviceListener searchdevicelistener)
	{
		parent = searchdevicelistener;
	}

	@Override
	public void run()
	{
		parent.activity.connectingFragment.disableCancelBtn(true);
	}
}
