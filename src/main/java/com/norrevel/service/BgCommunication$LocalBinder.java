/*
 * Returned by BgCommunication.onBind, so a client in the same process can cast the binder and call
 * getService to reach the service object.
 */
package com.norrevel.service;

import android.os.Binder;

public class BgCommunication$LocalBinder extends Binder {

		final BgCommunication service;

		public BgCommunication$LocalBinder(BgCommunication bgCommunication) {
			super();
			service = bgCommunication;
		}

		public BgCommunication getService() {
			return service;
		}

	}
