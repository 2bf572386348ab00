/*
 * Reaches hidden WifiManager hotspot and connection methods through reflection. A static block
 * scans WifiManager's declared methods once, when the class loads, and stores matches by name;
 * connect and connectNetwork are kept only if their parameter types fit. isSupported checks that
 * the methods needed at the running SDK level were found, and create builds an instance only then.
 * Each wrapper invokes its stored method, logs any failure and returns a default of -1, null or
 * false. The connect wrappers fall back to enabling the network by id.
 */
package com.alterel.snapshare.group.wifiap;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.alterel.snapshare.util.TagLogger;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class WifiApControl {

	private static final int sdkVersion = Build.VERSION.SDK_INT;
	/**
	 * Set once by the static block; a field stays null when the running platform declares no
	 * method of that name.
	 */
	private static Method getWifiApStateMethod, isWifiApEnabledMethod;
	private static Method setWifiApEnabledMethod, getWifiApConfigMethod,
			setWifiApConfigMethod, connectMethod, connectNetworkMethod, addNetworkMethod,
			initializeMethod;
	private static final TagLogger logger = TagLogger.forTag("WifiApControl");
	
	static {
		// getDeclaredMethods also returns non-public methods in no set order; for names other than
		// connect and connectNetwork, whichever overload comes last is kept.
		for (Method method : WifiManager.class.getDeclaredMethods()) {
			String methodName = method.getName();
			if (methodName.equals("getWifiApState")) {
				getWifiApStateMethod = method;
			} else if (methodName.equals("isWifiApEnabled")) {
				isWifiApEnabledMethod = method;
			} else if (methodName.equals("setWifiApEnabled")) {
				setWifiApEnabledMethod = method;
			} else if (methodName.equals("getWifiApConfiguration")) {
				getWifiApConfigMethod = method;
			} else if (methodName.equals("setWifiApConfiguration")) {
				setWifiApConfigMethod = method;
			} else if (methodName.equals("connect")) {
				Type[] paramTypes = method.getGenericParameterTypes();
				// Accepts a two-argument connect starting with int on SDK 17, a three-argument
				// form with WifiConfiguration second on SDK 16, or any two-argument form starting
				// with WifiConfiguration; connectWithObject calls the three-argument shape and
				// connectByConfig the two-argument one.
				if ((sdkVersion == 17 && paramTypes.length == 2
						&& paramTypes[0].equals(int.class))
						|| (sdkVersion == 16 && paramTypes.length == 3
						&& paramTypes[1].equals(WifiConfiguration.class))
						|| (paramTypes.length == 2
						&& paramTypes[0].equals(WifiConfiguration.class))) {
					connectMethod = method;
					logger.debug("Connect API - " + connectMethod);
				}
			} else if (methodName.equals("connectNetwork")) {
				Type[] paramTypes = method.getGenericParameterTypes();
				// Only the single-int overload is kept.
				if (paramTypes.length == 1 && paramTypes[0].equals(int.class)) {
					connectNetworkMethod = method;
					logger.debug("Connect Network API - " + connectNetworkMethod);
				}
			} else if (methodName.equals("addNetwork")) {
				addNetworkMethod = method;
			} else if (methodName.equals("initialize")) {
				initializeMethod = method;
			}
		}
	}

	/**
	 * Every level needs the five hotspot methods and addNetwork; levels 11 to 15 also need
	 * connectNetwork, 16 needs connect and initialize, and all other levels, below 11 included,
	 * need connect. For example, SDK 16 without initialize returns false.
	 */
	public static boolean isSupported() {

		logger.debug("SDK Version " + sdkVersion);

		boolean isSupported = false;
		if (sdkVersion >= 11 && sdkVersion <= 15) {
			isSupported = false;
			logger.debug("getWifiApState " + getWifiApStateMethod);
			logger.debug("isWifiApEnabled " + isWifiApEnabledMethod);
			logger.debug("setWifiApEnabled " + setWifiApEnabledMethod);
			logger.debug("getWifiApConfiguration " + getWifiApConfigMethod);
			logger.debug("setWifiApConfiguration " + setWifiApConfigMethod);
			logger.debug("connectNetwork " + connectNetworkMethod);
			logger.debug("addNetwork " + addNetworkMethod);
			if (getWifiApStateMethod != null && isWifiApEnabledMethod != null
					&& setWifiApEnabledMethod != null && getWifiApConfigMethod != null
					&& setWifiApConfigMethod != null
					&& connectNetworkMethod != null && addNetworkMethod != null) {
				isSupported = true;
			}
		} else if (sdkVersion == 16) {
			isSupported = false;
			logger.debug("getWifiApState " + getWifiApStateMethod);
			logger.debug("isWifiApEnabled " + isWifiApEnabledMethod);
			logger.debug("setWifiApEnabled " + setWifiApEnabledMethod);
			logger.debug("getWifiApConfiguration " + getWifiApConfigMethod);
			logger.debug("setWifiApConfiguration " + setWifiApConfigMethod);
			logger.debug("connect " + connectMethod);
			logger.debug("addNetwork " + addNetworkMethod);
			logger.debug("initialize " + initializeMethod);
			if (getWifiApStateMethod != null && isWifiApEnabledMethod != null
					&& setWifiApEnabledMethod != null && setWifiApConfigMethod != null
					&& getWifiApConfigMethod != null && connectMethod != null
					&& addNetworkMethod != null && initializeMethod != null) {
				isSupported = true;
			}
		} else {
			isSupported = false;
			logger.debug("getWifiApState " + getWifiApStateMethod);
			logger.debug("isWifiApEnabled " + isWifiApEnabledMethod);
			logger.debug("setWifiApEnabled " + setWifiApEnabledMethod);
			logger.debug("getWifiApConfiguration " + getWifiApConfigMethod);
			logger.debug("setWifiApConfiguration " + setWifiApConfigMethod);
			logger.debug("connect " + connectMethod);
			logger.debug("addNetwork " + addNetworkMethod);
			if (getWifiApStateMethod != null && isWifiApEnabledMethod != null
					&& setWifiApEnabledMethod != null && setWifiApConfigMethod != null
					&& getWifiApConfigMethod != null && connectMethod != null
					&& addNetworkMethod != null) {
				isSupported = true;
			}
		}
		return isSupported;
	}

	private WifiManager wifiManager;

	/**
	 * Returns null when the required methods were not found, so callers must check before use.
	 */
	public static WifiApControl create(WifiManager manager) {
		if (isSupported()) {
			WifiApControl apControl = new WifiApControl(manager);
			return apControl;
		}
		return null;
	}

	private WifiApControl(WifiManager manager) {
		this.wifiManager = manager;
	}

	public int getApState() {
		// Stays -1 when the reflective call throws.
		int state = -1;
		try {
			state = (Integer) getWifiApStateMethod.invoke(wifiManager);
		} catch (Exception e) {
			Log.v("WifiApControl", e.toString(), e);
		}
		return state;
	}

	public WifiConfiguration getApConfiguration() {
		WifiConfiguration config = null;
		try {
			config = (WifiConfiguration) getWifiApConfigMethod.invoke(wifiManager);
		} catch (Exception e) {
			Log.v("WifiApControl", e.toString(), e);
		}
		return config;
	}

	public boolean setApConfiguration(WifiConfiguration config) {
		boolean isSuccess = false;
		try {
			// Any failure, including unboxing a null result inside the try, gives false.
			isSuccess = (Boolean) setWifiApConfigMethod.invoke(wifiManager, config);
		} catch (Exception e) {
			Log.v("WifiApControl", e.toString(), e);
		}
		return isSuccess;
	}

	public boolean setApEnabled(boolean enable) {
		boolean isSuccess = false;
		try {
			// Enabling or disabling reuses the current hotspot configuration; if reading it
			// failed, null is passed on.
			WifiConfiguration config = getApConfiguration();
			isSuccess = (Boolean) setWifiApEnabledMethod.invoke(wifiManager, config, enable);
		} catch (Exception e) {
			Log.v("WifiApControl", e.toString(), e);
		}
		return isSuccess;
	}

	/**
	 * Same toggle as setApEnabled, but with a configuration the caller supplies.
	 */
	public boolean setApEnabledWithConfig(WifiConfiguration config, boolean enable) {
		boolean isSuccess = false;
		try {
			isSuccess = (Boolean) setWifiApEnabledMethod.invoke(wifiManager, config, enable);
		} catch (Exception e) {
			Log.v("WifiApControl", e.toString(), e);
		}
		return isSuccess;
	}

	public void connectWithObject(Object listener, WifiConfiguration config) {
		try {
			// Uses the three-argument shape with a trailing null; on failure the fallback reads
			// config.networkId, so a null config throws out of the catch.
			connectMethod.invoke(wifiManager, listener, config, null);
		} catch (Exception e) {
			Log.v("WifiApControl", e.toString(), e);
			connectById(config.networkId);
		}
	}

	public void connectByConfig(WifiConfiguration config) {
		try {
			// Two-argument shape; the trailing null fills the second parameter.
			connectMethod.invoke(wifiManager, config, null);
		} catch (Exception e) {
			Log.v("WifiApControl", e.toString(), e);
			connectById(config.networkId);
		}
	}

	public void connectNetwork(int netId) {
		try {
			// On failure the same id goes to connectById.
			connectNetworkMethod.invoke(wifiManager, netId);
		} catch (Exception e) {
			Log.v("WifiApControl", e.toString(), e);
			connectById(netId);
		}
	}

	public Object initialize(Context ctxt, Looper looper) {
		Object obj = null;
		try {
			// Passes null as the third argument and returns whatever the hidden method returns, or
			// null on failure.
			obj = initializeMethod.invoke(wifiManager, ctxt, looper, null);
		} catch (Exception e) {
			Log.v("WifiApControl", e.toString(), e);
		}
		return obj;
	}

	/**
	 * enableNetwork with true also disables other networks; configuration is saved only when
	 * enabling succeeded, and both results are only logged, never returned.
	 */
	private void connectById(int netId) {
		boolean bConnectSuccess = wifiManager.enableNetwork(netId, true);
		boolean bSaveConfigSuccess = false;
		if (bConnectSuccess) {
			bSaveConfigSuccess = wifiManager.saveConfiguration();
		}
		logger.debug("connectById enable:" + bConnectSuccess + " saveConfig:" + bSaveConfigSuccess);
	}

}
