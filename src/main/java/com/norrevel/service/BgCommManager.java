/*
 * Lazily creates one manager that obtains the IBgCommunication from CommFactory, releases it and
 * initializes it with a BgCommPeerCallback bound to this manager. Callers register callbacks under
 * string keys and reach the service through getCommunication.
 */
package com.norrevel.service;

import com.norrevel.Logger;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The wrapper of the communication service.
 * 
 */
public class BgCommManager {

	public static final String TAG = BgCommManager.class
			.getSimpleName();

	private static BgCommManager instance;

	private IBgCommunication communication;

	/**
	 * Adding with an existing key replaces the earlier callback; ConcurrentHashMap rejects null
	 * keys and values.
	 */
	Map listeners;

	private BgCommManager() {
		try {
			listeners = new ConcurrentHashMap();
			communication = CommFactory.getInstance().getBgCommunication();
			// Released before init2 because BgCommunication$BgCommunicationImp.init2 builds a new
			// holder only when none exists.
			communication.release();

			communication.init2(new BgCommPeerCallback(this));
		} catch (Exception e) {
			// The exception is printed and handed to each callback present at that moment;
			// communication stays null if CommFactory threw.
			e.printStackTrace();
			for (Map.Entry entry : (Set<Map.Entry>) listeners.entrySet()) {
				((BgCommManager$ISimpleBgComm) entry.getValue()).onError(e);
			}
		}
	}

	public static synchronized BgCommManager getInstance() {
		Logger.trace();
		if (instance == null) {
			Logger.trace();
			instance = new BgCommManager();
		}
		return instance;
	}

	public void addCallback(String key, BgCommManager$ISimpleBgComm callback) {
		listeners.put(key, callback);
	}

	public void removeCallback(String key) {
		listeners.remove(key);
	}

	public IBgCommunication getCommunication() {
		return communication;
	}

}
