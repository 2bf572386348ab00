/*
 * A process-wide event bus that turns system broadcasts into numbered events: package added or
 * removed, screen on or off, and power connected or disconnected. For each event it calls the
 * listeners registered for it, in priority order. init must run once with a context before
 * anything is received or forwarded, and destroy unregisters the receiver. In a process where
 * ProcessInfo is enabled, a fixed set of events is re-sent as an own-package broadcast carrying an
 * IpcMessage. A process where it is not enabled unpacks that broadcast and dispatches the event
 * locally.
 */
package com.alterel.snapshare.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alterel.snapshare.util.runtime.ProcessInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class BroadcastDispatcher {
	/**
	 * Each constant below takes the current count and then increments it, so the events get 0 to
	 * 22 in declaration order and the count ends at 23. The constructor sizes the listener table
	 * from it.
	 */
	public static int TYPE_COUNT = 0;

	public static final int EVENT_0 = TYPE_COUNT++;
	public static final int EVENT_SCREEN_ON               = TYPE_COUNT++;
	public static final int EVENT_SCREEN_OFF               = TYPE_COUNT++;
	public static final int EVENT_PACKAGE_ADDED                = TYPE_COUNT++;
	public static final int EVENT_PACKAGE_REMOVED              = TYPE_COUNT++;
	public static final int EVENT_5      = TYPE_COUNT++;
	public static final int EVENT_6    = TYPE_COUNT++;
	public static final int  EVENT_7      = TYPE_COUNT++;
	public static final int  EVENT_8      = TYPE_COUNT++;
	public static final int  EVENT_9  		 = TYPE_COUNT++;
	public static final int  EVENT_10           = TYPE_COUNT++;
	public static final int  EVENT_11                = TYPE_COUNT++;
	public static final int  EVENT_12 = TYPE_COUNT++;
	public static final int  EVENT_13  		 = TYPE_COUNT++;
	public static final int  EVENT_14        = TYPE_COUNT++;
	public static final int  EVENT_15        = TYPE_COUNT++;
	public static final int  EVENT_16 = TYPE_COUNT++;
	public static final int  EVENT_POWER_CONNECTED   		 = TYPE_COUNT++;
	public static final int  EVENT_POWER_DISCONNECTED   		 = TYPE_COUNT++;
	public static final int  EVENT_19   			 = TYPE_COUNT++;
	public static final int  EVENT_20 = TYPE_COUNT++;
	public static final int  EVENT_21     = TYPE_COUNT++;
	public static final int  EVENT_22  		 = TYPE_COUNT++;

	/**
	 * Set by init and used by the broadcaster to send, so forwarding before init has no context to
	 * send with.
	 */
	Context context = null;
	private boolean registered = false;
	/**
	 * Maps each received action to its event id; an action not listed here is ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.compareTo(Intent.ACTION_PACKAGE_ADDED) == 0) {
				dispatch(EVENT_PACKAGE_ADDED, context, intent);
			}
			else if(action.compareTo(Intent.ACTION_PACKAGE_REMOVED) == 0) {
				dispatch(EVENT_PACKAGE_REMOVED, context, intent);
			}
			else if (action.compareTo(Intent.ACTION_SCREEN_ON) == 0) {
				dispatch(EVENT_SCREEN_ON, context, intent);
			}
			else if (action.compareTo(Intent.ACTION_SCREEN_OFF) == 0) {
				dispatch(EVENT_SCREEN_OFF, context, intent);
			}
			else if (action.compareTo("action.com.alterel.ipc.broadcast") == 0) {
				dispatchIpc(intent);
			} else if (action.compareTo(Intent.ACTION_POWER_CONNECTED) == 0) {
				dispatch(EVENT_POWER_CONNECTED, context, intent);
			} else if (action.compareTo(Intent.ACTION_POWER_DISCONNECTED) == 0) {
				dispatch(EVENT_POWER_DISCONNECTED, context, intent);
			}
		}
	};

	/**
	 * Only a process where ProcessInfo is not enabled unpacks the message; the forwarding process
	 * ignores it, so an event is not dispatched twice there.
	 */
	private void dispatchIpc(Intent intent) {
		if (!ProcessInfo.isEnabled()) {
			Serializable obj = intent.getSerializableExtra("extra_ipc_broadcast");
			if (obj != null && obj instanceof IpcMessage) {
				IpcMessage msg = (IpcMessage) obj;
				dispatch(msg.eventId, msg.monitor, msg.extra);
			}
		}
	}

	// forwards an event to the other process of this app
	private BroadcastListener broadcaster = new BroadcastListener() {
		@Override
		public int dispatch(int event, Object monitor, Object extra) {
			Intent msg = new Intent();
			IpcMessage ipc = new IpcMessage(event, monitor, extra);
			msg.setPackage(DeviceUtil.getAppPackageName());
			msg.putExtra("extra_ipc_broadcast", ipc);
			msg.setAction("action.com.alterel.ipc.broadcast");
			context.sendBroadcast(msg);
			// Returning 0, not 2, lets the dispatch go on to the remaining listeners for the
			// event.
			return 0;
		}
	};

	/**
	 * Every forwarded event gets the same level, 1342177279, which sets where the broadcaster sits
	 * among that event's listeners.
	 */
	private void registerDefaults() {
		register(EVENT_6, broadcaster, 1342177279);
		register(EVENT_10, broadcaster, 1342177279);
		register(EVENT_11, broadcaster, 1342177279);
		register(EVENT_12, broadcaster, 1342177279);
		register(EVENT_13, broadcaster, 1342177279);
		register(EVENT_19, broadcaster, 1342177279);
		register(EVENT_20, broadcaster, 1342177279);
		register(EVENT_22, broadcaster, 1342177279);
		register(EVENT_21, broadcaster, 1342177279);
	}

	/**
	 * One list per event id, indexed by id. Each list holds ListenerEntry objects sorted by
	 * descending priority.
	 */
	private ArrayList listeners = null;

	private static BroadcastDispatcher instance = null;

	/**
	 * Fills every slot up front, so register and dispatch can fetch the list without a null check.
	 */
	private BroadcastDispatcher() {
		listeners = new ArrayList(TYPE_COUNT);

		for (int i = 0; i < TYPE_COUNT; i++) {
			listeners.add(new ArrayList());
		}
	}

	public static synchronized BroadcastDispatcher getInstance() {
		if (instance == null) {
			instance = new BroadcastDispatcher();
		}

		return instance;
	}

	/**
	 * The first check returns without locking once registered; the second, under the lock, stops
	 * two callers from both registering the receiver.
	 */
	public void init(Context context) {
		if (registered)
			return;

		synchronized(this) {
			if (registered)
				return;

			this.context = context;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			// Package added and removed intents carry a package: data URI, so without this scheme
			// the filter would not match them.
			intentFilter.addDataScheme("package");
			this.context.registerReceiver(receiver, intentFilter);
			IntentFilter eventFilter = new IntentFilter();
			eventFilter.addAction(Intent.ACTION_SCREEN_ON);
			eventFilter.addAction(Intent.ACTION_SCREEN_OFF);
			eventFilter.addAction(Intent.ACTION_POWER_CONNECTED);
			eventFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
			eventFilter.addAction("action.com.alterel.ipc.broadcast");
			// Android 14 refuses a filter with the app's own action unless it is flagged (flag from 13).
			if (Build.VERSION.SDK_INT >= 33)
				this.context.registerReceiver(receiver, eventFilter, Context.RECEIVER_NOT_EXPORTED);
			else
				this.context.registerReceiver(receiver, eventFilter);
			registered = true;
			// Registering the broadcaster makes this process the one that forwards events to the
			// other.
			if (ProcessInfo.isEnabled()) {
				registerDefaults();
			}
		}
	}

	/**
	 * Unregisters only if init had registered, so a repeated destroy does nothing; a later init
	 * registers again.
	 */
	public void destroy() {
		synchronized(this) {
			if (registered) {
				context.unregisterReceiver(receiver);
				registered = false;
			}
		}
	}

	/**
	 * Returns false for an id outside 0 to TYPE_COUNT-1, or when the listener is already in that
	 * event's list.
	 */
	public boolean register(int event, BroadcastListener listener, int level) {
		boolean ret = false;
		if (event > -1 && event < TYPE_COUNT) {
			ArrayList list = (ArrayList)listeners.get(event);
			synchronized(list) {
				ret = addListener(list, listener, level);
			}
		}

		return ret;
	}

	/**
	 * Returns the last listener's result, or 0 when the id is out of range or nobody is
	 * registered.
	 */
	public int dispatch(int event, Object monitor, Object extra) {
		int ret = 0;

		if (event > -1 && event < TYPE_COUNT) {
			ArrayList list = (ArrayList)listeners.get(event);
			synchronized(list) {
				if (!list.isEmpty()) {
					// a result of 2 stops the dispatch
					for(int i = list.size() - 1;
						ret != 2 && i >= 0; i--) {
						// The list runs from index size-1 down to 0, so the lowest priority is
						// called first and the highest last. With equal priorities, the
						// earlier-registered listener runs first.
						ret = ((ListenerEntry)list.get(i)).listener.
								dispatch(event, monitor, extra);
					}
				}
			}
		}

		return ret;
	}

	/**
	 * Keeps the list sorted by descending priority and inserts the new entry just before all
	 * entries whose priority is less than or equal to its level.
	 */
	private static boolean addListener(
			ArrayList list, BroadcastListener listener, int level) {
		boolean ret = true;
		int size = list.size();
		int index = size;

		// In a descending list, counting entries with priority at or below the level gives the
		// length of that tail. Example: priorities [5,3,1] and level 3 give size 3, minus 2
		// counted, which is index 1, so the list becomes [5,3new,3,1].
		for (int i = size - 1; i >= 0; --i) {
			ListenerEntry item = (ListenerEntry)list.get(i);

			// A listener already present aborts the insert, so each listener appears at most once
			// per event.
			if (item.listener == listener) {
				ret = false;
				break;
			}

			if (level >= item.priority) {
				--index;
			}
		}

		if (ret) {
			list.add(index, new ListenerEntry(listener, level));
		}

		return ret;
	}
}
