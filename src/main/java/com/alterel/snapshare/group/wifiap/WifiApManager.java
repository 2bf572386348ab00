/*
 * Runs a Wi-Fi hotspot peer group: the device either hosts an access point whose SSID carries its
 * encoded name, or joins another device's hotspot found by scanning, and reports the outcome to
 * the GroupEventListener. Hosting goes through turnOnOffHotspot, which shuts down Wi-Fi and any
 * running AP, writes and starts the AP config, waits for it and then applies radio state. Joining
 * goes through connectToPeer, which looks up a ScanResult in scanResults, calls connectHotspot and
 * polls until the target SSID has an address. Both paths block with sleep-based polling, stop
 * early on cancel flags set from other threads, and report a ServerActionStat through
 * finishSession.
 */
package com.alterel.snapshare.group.wifiap;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.config.BaseStat;
import com.alterel.snapshare.group.GroupEventListener;
import com.alterel.snapshare.group.GroupListener;
import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.group.PeerGroup;
import com.alterel.snapshare.stats.ServerActionStat;
import com.alterel.snapshare.util.Base64Codec;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.RandomUtils;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;
import com.alterel.snapshare.util.runtime.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WifiApManager extends PeerGroup {
	public static final TagLogger LOG = TagLogger.forTag("WifiApManager");

	WifiManager wifiManager = null;
	WifiApControl hotspotHelper = null;

	/**
	 * Broadcasts the receiver listens for. The last two are given as literal action strings rather
	 * than WifiManager constants.
	 */
	private static final String[]	RECEIVER_ACTIONS = new String[]{
		WifiManager.SCAN_RESULTS_AVAILABLE_ACTION,
		WifiManager.NETWORK_STATE_CHANGED_ACTION,
		WifiManager.SUPPLICANT_STATE_CHANGED_ACTION,
		WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION,
		WifiManager.WIFI_STATE_CHANGED_ACTION,
		"android.net.wifi.WIFI_AP_STATE_CHANGED",
		"android.net.wifi.WIFI_HOTSPOT_CLIENTS_CHANGED"};

	private WifiApBroadcastReceiver receiver;
	private IntentFilter intentFilter;

	/**
	 * Radio states captured once in the constructor. applyHotspotState(false) writes them back
	 * when hosting ends or fails, so the user's Wi-Fi and mobile-data settings return to what they
	 * were before.
	 */
	private boolean m_preWifiEnabled = false;
	private boolean m_preMobileDataEnabled = false;
	/**
	 * Network id of the Wi-Fi network the device was on before joining a peer, taken in
	 * connectHotspot from m_connectionInfo. reconnectPreviousNetwork re-enables it and resets it
	 * to -1.
	 */
	private int this_networkId = -1;
	/**
	 * Raw map from a peer's GCM id string to its ScanResult. connectToPeer and disconnect lock on
	 * the map itself while reading or clearing it.
	 */
	Map scanResults = new ArrayMap();


	/**
	 * Mirrors whether this device is in a group, either hosting or joined. It is written only
	 * through setGroupJoined, which logs each transition.
	 */
	boolean	groupJoined = false;
	/**
	 * Is hotspot enabled
	 */
	private boolean m_bisHotspotEnabled = false;
	/**
	 * 本机成为client 是否已经连上wifi hotspot
	 */
	private boolean m_isWifiConnectedToPeer = false;
	/**
	 * 本机成为client 已连接的热点SSID
	 */
	private String m_strConnectedSSID;
	/**
	 * 本机热点IP地址
	 */
	private String m_strGatewayIP;
	/**
	 * 本机成为client后，对方热点给本机分配的IP地址
	 */
	private String m_strClientIP;

	/**
	 * Wifi discovery task
	 */
	private WifiScanManager discoveryTask;

	/**
	 * Cancel flags polled by the blocking loops. cancelHotspot and cancelConnectPeer set them.
	 * turnOnOffHotspot and connectToPeer clear them on entry.
	 */
	private boolean	m_bHotspotCancelled = false;
	private boolean	m_bConnectCancelled = false;
	/**
	 * Last WifiInfo seen by isWifiConnected while Wi-Fi was connected, whether or not it matched
	 * the wanted SSID. connectHotspot reads it to remember the previous network.
	 */
	private WifiInfo	m_connectionInfo = null;

	/**
	 * Client connection state: 2 when idle (initially and after a disconnect or failed connect), 1
	 * after a connect request is sent, and 3 once the target SSID is already connected.
	 */
	private int	m_nState = 2;
	/**
	 * Monitor that connectToPeer waits on between polls. setState(3) and cancelConnectPeer notify
	 * it so the wait ends early.
	 */
	private final Object stateLock = new Object();

	/**
	 * Builds the WifiApControl from the system WifiManager and saves the current radio states
	 * before registering the broadcast receiver. If the receiver's callbacks use these fields,
	 * they are already set before any broadcast can arrive.
	 */
	public WifiApManager(GroupEventListener listener, GroupType groupType) {
		super(listener);

		this.groupType = groupType;
		//初始化
		wifiManager = (WifiManager) ShareContext.getAppContext().getSystemService(Context.WIFI_SERVICE);
		hotspotHelper = WifiApControl.create(wifiManager);

		// 保存Wifi、网络状态
		m_preWifiEnabled = wifiManager.isWifiEnabled();
		m_preMobileDataEnabled = SnapShareUtils.isMobileDataEnabled();
		LOG.info("m_preWifiEnabled:" + m_preWifiEnabled + " m_preMobileDataStatus:" + m_preMobileDataEnabled);

		receiver = new WifiApBroadcastReceiver(this);
		//监听wifi状态和热点状态
		intentFilter = new IntentFilter();
		for	(String	action	:	RECEIVER_ACTIONS)	{
			intentFilter.addAction(action);
		}
		ShareContext.getAppContext().registerReceiver(receiver, intentFilter);
	}

	/**
	 * get hotspot state
	 *
	 * @return	1 disabled, 2 disabling, 3 enabled, 4 enabling, 5 unknown
	 */
	public int getHotspotState() {
		// Any AP code other than 10 to 13, or a missing hotspotHelper, leaves the result at 5
		// (unknown).
		int state = 5;
		if (hotspotHelper != null) {
			switch (hotspotHelper.getApState()) {
				case 10: // disabling
					state = 2;
					break;
				case 11: // disabled
					state = 1;
					break;
				case 12: // enabling
					state = 4;
					break;
				case 13: // enabled
					state = 3;
					break;
			}
		}
		return state;
	}

	/**
	 *
	 * Disable both wifi and Hotspot.
	 *
	 * @param isTurnOn
	 *            pre-turn on hotspot or turn off hotspot
	 * 			true  pre-turn on热点，关掉其他一切连接
	 * 			false   turn off热点，关掉热点
	 * @return status code SUCCESS success
	 */
	private int disableWifiAndHotspot(boolean isTurnOn) {
		// Two phases run in order. First Wi-Fi is driven to DISABLED, then the AP to state 1. The
		// second phase runs only if the first ended with a code that matchesCode accepts, so a
		// timeout or cancel in phase one skips it.
		int nRet = WifiApStatus.SUCCESS;

		// When turning off, this returns SUCCESS without touching Wi-Fi or the hotspot.
		if (isTurnOn) {
			int nWifiState;
			int nWifiStateRetry = 0;
			nWifiState = wifiManager.getWifiState();
			// Polls every 500 ms and gives up at 5000 ms, about 10 polls, with DISABLE_WIFI_TIMEOUT.
			// setWifiEnabled(false) is re-sent only while Wi-Fi is enabled or enabling, so a
			// disable already in progress is not triggered again.
			while (WifiManager.WIFI_STATE_DISABLED != nWifiState) {
				LOG.debug("wifi status is not disable " + nWifiState);
				if (m_bHotspotCancelled) {
					nRet = WifiApStatus.HOTSPOT_CANCELLED;
					LOG.info("pre disable wifi was canceled");
					break;
				} else if (nWifiStateRetry >= 5000) {
					nRet = WifiApStatus.DISABLE_WIFI_TIMEOUT;
					break;
				}else {
					if ((WifiManager.WIFI_STATE_ENABLED == nWifiState) || (WifiManager.WIFI_STATE_ENABLING == nWifiState)) {
						wifiManager.setWifiEnabled(false);
					}

					nWifiStateRetry += 500;

					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				nWifiState = wifiManager.getWifiState();
			}

			//wait disable hotspot
			if (WifiApStatus.matchesCode(nRet)) {
				// Each phase has its own 5000 ms budget, so the whole call can block for about ten
				// seconds before returning a timeout code.
				int nWifiApState = getHotspotState();

				nWifiStateRetry = 0;
				// A cancel here returns at once instead of breaking, with the same result, since
				// nothing follows the loop.
				while (1 != nWifiApState) {
					// send disable command
					LOG.debug("wifi ap status is not disable " + nWifiApState);
					if (m_bHotspotCancelled) {
						nRet = WifiApStatus.HOTSPOT_CANCELLED;
						LOG.info("pre turn on hotspot was canceled");
						return nRet;
					}

					// enabled or enabling
					if ((3 == nWifiApState) || (4 == nWifiApState)) {
						// The AP is switched off with its current configuration, so the stored AP
						// settings are left as they were. The disable is re-sent on every poll
						// while the state is still 3 or 4.
						WifiConfiguration config = hotspotHelper.getApConfiguration();
						hotspotHelper.setApEnabledWithConfig(config, false);
					}

					// The timeout is checked after the disable is sent, so one more disable goes
					// out on the final poll before DISABLE_HOTSPOT_TIMEOUT is returned.
					if (nWifiStateRetry >= 5000) {
						nRet = WifiApStatus.DISABLE_HOTSPOT_TIMEOUT;
						break;
					}

					nWifiStateRetry += 500;
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					nWifiApState = getHotspotState();
				}
			}
		}

		return nRet;
	}

	/**
	 *
	 * @param isHotspotOn
	 * 		true turn on hotspot
	 * 		false turn off hotspot
	 */
	private int applyHotspotState(boolean isHotspotOn) {
		// Turning off restores the Wi-Fi and mobile-data states saved in the constructor. Turning
		// on forces mobile data off. This always returns SUCCESS.
		m_bisHotspotEnabled = isHotspotOn;
		// The group-joined flag and the PeerGroup active flag follow the hosting flag, so a
		// stopped hotspot also marks the group inactive.
		setGroupJoined(m_bisHotspotEnabled);
		active = m_bisHotspotEnabled;
		if(!isHotspotOn) {
			//wifi status
			try {
				wifiManager.setWifiEnabled(m_preWifiEnabled);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// mobile data status
			SnapShareUtils.setMobileDataState(m_preMobileDataEnabled);
		} else {
			//diable mobile data
			SnapShareUtils.setMobileDataState(false);
		}
		return WifiApStatus.SUCCESS;
	}

	public void cancelHotspot() {
		LOG.info("cancleHotspot");
		// Sleeps for one 100 ms interval only if an earlier cancel is still pending. The flag is
		// cleared only at the start of turnOnOffHotspot.
		if (m_bHotspotCancelled) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		m_bHotspotCancelled = true;
	}

	/**
	 *
	 * turn on hotspot
	 *
	 * @param isTurnOn
	 * 			true turn on hotspot
	 * 			false turn off hotspot
	 * @return status code
	 */
	public synchronized int turnOnOffHotspot(boolean isTurnOn) {
		// Synchronized, so two toggles cannot interleave. The method holds the monitor for the
		// whole wait, which can be up to 30 s plus the pre-disable phases. getState and setState
		// also wait on this monitor during that time.
		LOG.info("turnOnOffHotspot");
		//每次操作热点前，清除标志
		m_bHotspotCancelled =  false;
		LOG.info("turnOnOffHotspot isTurnToOn:" + isTurnOn);

		// Action type 1 records a turn-on and 2 a turn-off. The stat is always finished in the
		// finally block with the final nRet.
		ServerActionStat stat = new ServerActionStat((byte) RandomUtils.getGroupTypeCode(groupType));
		//分别统计开启、关闭热点数据
		if(isTurnOn)
			stat.setActionType((byte) 1);
		else
			stat.setActionType((byte) 2);
		stat.markStart();

		int nRet = WifiApStatus.SUCCESS;
		//判断Hotspot接口是否开放
		if ((hotspotHelper == null) || (wifiManager == null))
			nRet = WifiApStatus.HOTSPOT_API_UNAVAILABLE;

		try {
			// Each step runs only if the previous step left nRet accepted by matchesCode. The
			// first failure code is kept and skips the rest.
			if (WifiApStatus.matchesCode(nRet)) {
				// 开启热点前，关闭WIFI、2G、3G
				nRet = disableWifiAndHotspot(isTurnOn);
				if (WifiApStatus.matchesCode(nRet)) {
					// 设置wifihotspot 参数 配置信息
					WifiConfiguration config = createHotspotConfig(isTurnOn);
					if (SnapShareUtils.isHtcDevice()) {
						// Copies the SSID and BSSID into an extra reflective profile object, when
						// the device-type check in SnapShareUtils holds.
						setApProfileFields(config);
					}

					//发送wifihotspot 发送配置指令
					if (hotspotHelper.setApConfiguration(config) == false) {
						//配置失败
						nRet = WifiApStatus.SET_HOTSPOT_CONFIG_FAILED;
					} else {
						// The same config object is passed to both setApConfiguration and
						// setApEnabledWithConfig, so the stored profile and the started AP agree.
						if(hotspotHelper.setApEnabledWithConfig(config, isTurnOn) == false) {
							//发送开启询问失败
							nRet = WifiApStatus.SET_HOTSPOT_ENABLED_FAILED;
						} else {
							//发送开启询问成功
							if (isTurnOn) {
								// 确认Hotspot是否开启成功 最大等待时间30秒
								int nHotspotState = getHotspotState();
								int nWifiInitState = 0;
								// While waiting up to 30000 ms in 500 ms steps, Wi-Fi is switched
								// off again if it comes back. If Wi-Fi is already off and the AP
								// has dropped to disabled or disabling, the AP is restarted with
								// the same config.
								while (nHotspotState != 3) {
									if (m_bHotspotCancelled) {
										LOG.info("turn hotspot was canceled. isTurnToOn:" + isTurnOn);
										// nRet carries the cancel code for the statistics in finally
										nRet = WifiApStatus.HOTSPOT_CANCELLED;
										return nRet;
									} else if (nWifiInitState >= 30000) {
										nRet = WifiApStatus.TOGGLE_HOTSPOT_TIMEOUT;
										LOG.info("turn hotspot was timeout. isTurnToOn:" + isTurnOn);
										break;
									} else {

										int nWifiState = wifiManager.getWifiState();

										if (nWifiState != WifiManager.WIFI_STATE_DISABLED) {
											if ((WifiManager.WIFI_STATE_ENABLED == nWifiState) || (WifiManager.WIFI_STATE_ENABLING == nWifiState)) {
												wifiManager.setWifiEnabled(false);
											}
										}else {
											// 此时热点被系统关闭 再次打开热点  最大等待时间30秒
											if (nHotspotState == 1 || nHotspotState == 2) {
												hotspotHelper.setApEnabledWithConfig(config, true);
											}
										}

										nWifiInitState += 500;
										try {
											Thread.sleep(500);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										nHotspotState = getHotspotState();
									}
								}

								// Runs only when the AP reached state 3. A timeout skips the IP
								// lookup and the listener notification.
								if (WifiApStatus.matchesCode(nRet)) {
									//开启热点成功!!,取热点本机IP
									LOG.info("Hotspot is turned on! Now, get the wifi hotspot IP");

									// 获取WifiHotspot IP地址 超时时间1000毫秒
									int retryTimes = 2;
									// Stops after the first successful lookup. Each
									// SocketException costs 500 ms and one of the 2 tries, so
									// m_strGatewayIP can stay null or empty and fall back to
									// ShareConfig.GATEWAY_IP.
									while (retryTimes > 0) {
										if(m_bHotspotCancelled) {
											LOG.info("get wifi hotspot ip was canceled");
											nRet = WifiApStatus.HOTSPOT_CANCELLED;
											return nRet;
										}

										try {
											m_strGatewayIP = SnapShareUtils.getLocalIpAddress();


										} catch (SocketException e) {
											e.printStackTrace();
											try {
												Thread.sleep(500);
											} catch (InterruptedException e1) {
												e1.printStackTrace();
											}

											retryTimes--;
											continue;
										}

										break;
									}
									LOG.info("m_strGatewayIP:"+m_strGatewayIP);
									//判断ip是否为空 首连失败
									if (TextUtils.isEmpty(m_strGatewayIP))
										m_strGatewayIP = ShareConfig.GATEWAY_IP;

									m_bisHotspotEnabled = true;

									// update파라미터
									if (groupType != GroupType.GROUP_TYPE_ZERO_BANDWIDTH) {
										// The zero-bandwidth group type does not notify the
										// listener. Other types get a one-element peer list
										// holding the local peer, whose ip is now the gateway IP,
										// and a host-side connect result with no gateway argument.
										List<Peer> peers = new ArrayList<>();
										peers.add(getLocalPeer());
										if (listener != null) listener.onPeersChanged(groupType, peers, true);
										if (listener != null) listener.onConnectResult(groupType,true, null);
									}
								}

							} else {
								// 关闭Hotspot是否成功
								int nHotspotState = getHotspotState();
								int nWifiInitState = 0;
								// Turn-off wait: polls every 500 ms for up to 30000 ms until the
								// AP reports 1, re-sending disable whenever it is still enabled or
								// enabling.
								while (nHotspotState != 1) {
									if(m_bHotspotCancelled) {
										LOG.info("turn hotspot was canceled. isTurnToOn:" + isTurnOn);
										nRet = WifiApStatus.HOTSPOT_CANCELLED;
										return nRet;
									} else if (nWifiInitState >= 30000) {
										nRet = WifiApStatus.TOGGLE_HOTSPOT_TIMEOUT;
										LOG.info("turn hotspot was timeout. isTurnToOn:" + isTurnOn);
										break;
									}

									// enabled or enabling
									if ((3 == nHotspotState)	|| (4 == nHotspotState)) {
										hotspotHelper.setApEnabledWithConfig(config, false);
									}

									nWifiInitState += 500;
									try {
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									nHotspotState = getHotspotState();
								}
							}
						}
					}
				}
			}

			// Cancel paths return from inside the loops. The finally block still runs and sees
			// HOTSPOT_CANCELLED in nRet.
			return nRet;
		} finally {
			// The order matters: the stat is reported first, then hosting state and radios are
			// applied according to the result.
			finishSession(stat, nRet);
			/**
			 * 打开热点
			 * true	 改变热点状态 顺便开启其他服务
			 * false 改变热点状态
			 */
			if(WifiApStatus.matchesCode(nRet)) {
				// Success applies the requested state. A successful turn-off therefore also
				// restores the saved Wi-Fi and mobile-data states.
				applyHotspotState(isTurnOn);
			} else {
				/**
				 * HOTSPOT_CANCELLED	   取消取热点，当前热点状态不变
				 */
				if(nRet != WifiApStatus.HOTSPOT_CANCELLED) {
					// Any failure other than a cancel is treated as hosting off and restores the
					// saved radio states. A cancel leaves hosting flags and radios untouched.
					applyHotspotState(false);
				}
			}
		}
	}

	/**
	 * Called only from turnOnOffHotspot, after hotspotHelper has been checked as non-null, so the
	 * null test below only matters for other callers.
	 */
	private WifiConfiguration createHotspotConfig(boolean isTurnOn) {
		WifiConfiguration wifi_config;
		if (isTurnOn || (null == hotspotHelper)) {
			//配置参数
			wifi_config = new WifiConfiguration();
			wifi_config.priority = 1000;

			if (groupType != GroupType.GROUP_TYPE_ZERO_BANDWIDTH) {
				// 加密方式
				wifi_config.allowedKeyManagement
						.set(WifiConfiguration.KeyMgmt.NONE);
				// ssid Standard协议   prefixSSID = "I2NtYi"
				String	strName	=	SnapShareSettings.getInstance().getMyName();
				byte[]	btArr;
				// Drops one character at a time until the UTF-8 form fits in 18 bytes. For
				// example, seven 3-byte characters (21 bytes) lose one character and are accepted
				// at 18 bytes. An empty name encodes as 0 bytes and passes at once.
				while	(true)	{
					try	{
						btArr	=	strName.getBytes("UTF-8");
					}	catch	(UnsupportedEncodingException	e)	{
						btArr	=	strName.getBytes();
					}
					if(btArr.length <= 18) {
						// isOurSsid recognises peers by this prefix, quoted or unquoted, so the
						// prefix must match there.
						wifi_config.SSID = "I2NtYi" + Base64Codec.encode(btArr);
						break;
					}
					strName	=	strName.substring(0,	strName.length() - 1);
				}
			} else {
				// The zero-bandwidth type uses a fixed SSID and sets no key management.
				wifi_config.SSID = "SnapShareInstall";
			}

		} else {
			// 获取配置好的Hotspot
			wifi_config = hotspotHelper.getApConfiguration();
		}
		return wifi_config;
	}

	private String getDhcpGatewayIp() {
		String rs = null;
		if (wifiManager != null) {
			DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
			if (dhcpInfo != null) {
				LOG.info("dhcp.gateway:" + dhcpInfo.gateway);
				String ip = SnapShareUtils.intToIpAddress(dhcpInfo.gateway);
				if (!TextUtils.isEmpty(ip))
					rs = ip.substring(0, ip.lastIndexOf(".") + 1) + "1";
			}
		}
		return rs;
	}

	// remove hotspot name key suffix if exists
	private String delKeyPostfix(String strHotspotName) {
		// Cuts the name at the first '=' only when the part before it is longer than the
		// 6-character SSID prefix. "ABCDEFGH=x" becomes "ABCDEFGH", while "abc=x" and "=x" are
		// returned unchanged.
		int nEqualPos = strHotspotName.indexOf("=");
		if (nEqualPos > 0) {
			String strTmp = strHotspotName.substring(0, nEqualPos);
			if (strTmp.length() > "I2NtYi"
				.length()) {
				strHotspotName = strTmp;
			}
		}
		return strHotspotName;
	}

	// ignore key suffix
	private boolean isWifiConnectedIgnoreEqualSymbol(String strSSID) {
		// Used to compare SSIDs without the '=' suffix. isWifiConnected then matches by substring.
		boolean b = isWifiConnected(delKeyPostfix(strSSID));
		LOG.info("isWifiConnectedIgnoreEqualSymbol " + strSSID + " " + b);
		return b;
	}

	/**
	 *
	 * 判断是否连接上了某个SSID 这里就是判断连接时，要连接的那个SSID 因为连接时，原来连接的SSID会自己断掉
	 *
	 * @return true 连上了要连接的那个SSID false 还没连上要连接的那个SSID
	 */
	private boolean isWifiConnected(String strSSID) {
		LOG.debug("isWifiConnected");
		// Reset on every call, so m_connectionInfo is non-null only if Wi-Fi was connected to some
		// SSID during this check.
		m_connectionInfo = null;
		boolean ret = false;

		ConnectivityManager connManager = (ConnectivityManager) ShareContext
			.getAppContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager
			.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (m_bConnectCancelled) {
			return ret;
		}

		if (netInfo != null) {
			if (netInfo.isConnected()) {
				WifiInfo wifiInfo = wifiManager
					.getConnectionInfo();
				if (m_bConnectCancelled) {
					return ret;
				}

				if ((wifiInfo != null) && (wifiInfo.getSSID() != null)) {
					// Saved before the SSID test, so connectHotspot can remember the network the
					// device was on even when it is not the target.
					m_connectionInfo = wifiInfo;
					// The match uses contains, so a quoted SSID such as "\"name\"" still matches a
					// bare "name". A zero IP address means no address yet, so it is not counted as
					// connected.
					if ((wifiInfo.getSSID().contains(strSSID))
						&& (wifiInfo.getIpAddress() != 0)) {
						// 获取wifi client本机的IP
						m_strClientIP = SnapShareUtils
							.intToIpAddress(wifiInfo
								.getIpAddress());
						ret = true;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Wakes the scan task from its wait. It does nothing when no discovery is running.
	 */
	public void cancelDiscovery() {
		if(discoveryTask != null)
			discoveryTask.wakeUp();
	}

	// connect to Hotspot
	public int connectHotspot(ScanResult scanResult) {
		// Sends a connect request and returns without waiting for the link. connectToPeer does the
		// waiting and may call this again to reconnect.
		LOG.info("connectHotspot");
		int nCode = WifiApStatus.SUCCESS;

		String strHotspotName = scanResult.SSID;
		// A Wi-Fi timeout only ends the wait. Any failure after that surfaces through addNetwork
		// or the connect calls below.
		if ((wifiManager != null) && (hotspotHelper != null)) {
			if (!TextUtils.isEmpty(strHotspotName)) {

				// enable wifi
				int nWifiInitState = 0;
				int nWifiState = wifiManager.getWifiState();
				// Waits up to 5000 ms for Wi-Fi to come up. A timeout only ends the wait, and the
				// connect attempt continues. A cancel returns CONNECT_CANCELLED.
				while (nWifiState != WifiManager.WIFI_STATE_ENABLED) {
					LOG.debug("connectHotspot wifi is disabled");
					if (m_bConnectCancelled) {
						return WifiApStatus.CONNECT_CANCELLED;
					} else if (nWifiInitState >= 5000) {
						LOG.info("connectHotspot wait wifi enable time out");
						break;
					}
					if ((nWifiState == WifiManager.WIFI_STATE_DISABLED)
						|| (nWifiState == WifiManager.WIFI_STATE_DISABLING)) {
						wifiManager.setWifiEnabled(true);
					}
					nWifiInitState += 500;
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					nWifiState = wifiManager.getWifiState();
				}
				//判断已经连上的无线是否为制定无限
				if (isWifiConnectedIgnoreEqualSymbol(strHotspotName)) {
					// Already on the target: state 3 also wakes a connectToPeer waiting on
					// stateLock.
					setState(3);
					return WifiApStatus.SUCCESS;
				} else if (m_bConnectCancelled) {
					return WifiApStatus.CONNECT_CANCELLED;
				}

				WifiConfiguration wifiConfig = new WifiConfiguration();
				// 配置SSID
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// From Lollipop the SSID is first tried unquoted, and the quoted form is used
					// only if addNetwork rejects it. Older releases need the quoted form from the
					// start.
					wifiConfig.SSID = strHotspotName;
				} else {
					wifiConfig.SSID = quoteSsid(strHotspotName);
				}
				wifiConfig.BSSID = scanResult.BSSID;
				wifiConfig.priority = 1000;

				// 判断加密方式
				SecurityType sType = getSecurityType(scanResult);
				// The EAP case adds no key management, so the network is added with whatever
				// defaults WifiConfiguration carries.
				switch (sType) {
					case NONE://不加密
						wifiConfig.allowedKeyManagement
							.set(WifiConfiguration.KeyMgmt.NONE);
						break;
					case WEP://WEP加密
						wifiConfig.allowedKeyManagement
							.set(WifiConfiguration.KeyMgmt.NONE);
						wifiConfig.allowedAuthAlgorithms
							.set(WifiConfiguration.AuthAlgorithm.OPEN);
						wifiConfig.allowedAuthAlgorithms
							.set(WifiConfiguration.AuthAlgorithm.SHARED);
						// The WEP key goes into slot 0 in quotes, the form Android reads as an
						// ASCII key rather than hex.
						wifiConfig.wepKeys[0] = quoteSsid("HOTSPOT_KEY_PLACEHOLDER");
						break;
					case PSK://加密
						wifiConfig.status = WifiConfiguration.Status.ENABLED;
                        // A key of exactly 64 hex digits is passed unquoted as a raw pre-shared
                        // key. Any other key is quoted so it is treated as a passphrase.
                        if ("HOTSPOT_KEY_PLACEHOLDER".matches("[0-9A-Fa-f]{64}")) {
                            wifiConfig.preSharedKey = "HOTSPOT_KEY_PLACEHOLDER";
                        } else {
                            wifiConfig.preSharedKey = quoteSsid("HOTSPOT_KEY_PLACEHOLDER");
                        }
						wifiConfig.allowedProtocols
							.set(WifiConfiguration.Protocol.RSN);
						wifiConfig.allowedProtocols
							.set(WifiConfiguration.Protocol.WPA);
						wifiConfig.allowedPairwiseCiphers
							.set(WifiConfiguration.PairwiseCipher.CCMP);
						wifiConfig.allowedPairwiseCiphers
							.set(WifiConfiguration.PairwiseCipher.TKIP);
						wifiConfig.allowedGroupCiphers
							.set(WifiConfiguration.GroupCipher.TKIP);
						wifiConfig.allowedGroupCiphers
							.set(WifiConfiguration.GroupCipher.CCMP);
						wifiConfig.allowedKeyManagement
							.set(WifiConfiguration.KeyMgmt.WPA_PSK);
						break;
					case EAP://基本用不到
						//未实现，基本用不到EAP

						LOG.info(" EAP连接 >>>>>>>>>>> 基本用不到 暂时不实现");
						break;
				}

				// 防止热点不在同一个无线局域网
				String ipBody = ShareConfig.GATEWAY_IP.substring(0, ShareConfig.GATEWAY_IP.lastIndexOf('.') + 1);
				// Picks a static client address on the gateway's /24. The millisecond clock modulo
				// 253 gives 0 to 252, so the last octet is 2 to 254 and is never 0, 1 or 255. For
				// example, a remainder of 100 gives ".102". The network prefix is the gateway
				// string up to and including its last dot.
				String ipLast = String
					.valueOf(2 + (System.currentTimeMillis() % 253));
				String ip = ipBody + ipLast;
				int apiVersion = Build.VERSION.SDK_INT;
				LOG.info("SDK: " + apiVersion + " ip:" + ip);

				try {
					// API 21 and later and API 11 to 20 use different helper methods. Below 11 no
					// static IP is set. A failure is only logged, and the connect goes ahead with
					// DHCP-era defaults.
					if (apiVersion >= 21) {
						WifiConfigUtils.setStaticIpV21(wifiConfig,
							InetAddress.getByName(ip), 24, InetAddress
								.getByName(ShareConfig.GATEWAY_IP),
							InetAddress.getByName(ShareConfig.GATEWAY_IP));
					} else if (apiVersion >= 11) {
						WifiConfigUtils.setStaticIpV11(wifiConfig,
							InetAddress.getByName(ip),
							24, InetAddress
								.getByName(ShareConfig.GATEWAY_IP),
							InetAddress
								.getByName(ShareConfig.GATEWAY_IP));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					LOG.info("static ip set failed");
				}


				try {
					// Removes a stale saved profile for this SSID first, so addNetwork does not
					// collide with an old configuration.
					removeNetwork(strHotspotName);

					int networkID = wifiManager.addNetwork(wifiConfig);
					if ((-1 == networkID) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
						//retry with ssid with quotes
						LOG.info("retry addNetwork ssid with quotes");
						wifiConfig.SSID = quoteSsid(strHotspotName);
						networkID = wifiManager.addNetwork(wifiConfig);
					}
					LOG.info(strHotspotName + " networkID:" + networkID);
					if (-1 == networkID) {
						return WifiApStatus.NETWORK_SETUP_FAILED;
					} else if (m_bConnectCancelled) {
						return WifiApStatus.CONNECT_CANCELLED;
					} else {
						if (m_connectionInfo != null) {
							// Remembers the network that was connected before this attempt, so a
							// later reconnectPreviousNetwork can enable it again.
							this_networkId = m_connectionInfo.getNetworkId();
						}

						wifiConfig.networkId = networkID;
						// The connect call depends on the API level: 17 and above, 11 to 15,
						// exactly 16 (which needs an initialized channel object first) and below
						// 11 each take a different route. Below 11 the network is enabled
						// exclusively and the configuration is saved.
						if (apiVersion >= 17) {
							hotspotHelper.connectByConfig(wifiConfig);
						} else if (apiVersion >= 11 && apiVersion <= 15) {
							hotspotHelper.connectNetwork(networkID);
						} else if (apiVersion == 16) {
							Object connectObj = hotspotHelper.initialize(
								ShareContext.getAppContext(),
								ShareContext.getAppContext()
									.getMainLooper());
							if (connectObj != null) {
								hotspotHelper.connectWithObject(connectObj, wifiConfig);
							} else {
								return WifiApStatus.CONNECT_INIT_FAILED;
							}
						} else {
							if (!wifiManager.enableNetwork(networkID, true)) {
								return WifiApStatus.ENABLE_NETWORK_FAILED;
							} else if (!wifiManager.saveConfiguration()) {
								return WifiApStatus.SAVE_CONFIGURATION_FAILED;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					return WifiApStatus.NETWORK_SETUP_FAILED;
				}
				// associating
				this.setState(1);
			} else {
				nCode = WifiApStatus.EMPTY_SSID;
			}
		} else {
			nCode = WifiApStatus.HOTSPOT_API_UNAVAILABLE;
		}

		return nCode;
	}

	//launch client // peer from Hotspot
	@Override
	public synchronized void discoverPeers(GroupListener callback) {
		LOG.info("discoverPeers");
		// Only one scan task exists at a time. Starting discovery also clears the hosting and
		// group flags, so a device that is scanning counts as not hosting.
		if(discoveryTask == null) {
			//turn off hotspot
			m_bisHotspotEnabled = false;
			setGroupJoined(m_bisHotspotEnabled);
			active = m_bisHotspotEnabled;

			discoveryTask = new WifiScanManager(this);
			discoveryTask.startManager();
		}
	}

	@Override
	public synchronized void stopDiscoveringPeers(GroupListener callback) {
		LOG.info("stopDiscoveringPeers");
		// Nulling the task lets the next discoverPeers create and start a fresh WifiScanManager.
		if(discoveryTask != null) {
			//初始化通道
			discoveryTask.stopManager();
			discoveryTask = null;
		}
	}

	@Override
	public void connectToPeer(Peer peer, GroupListener callback) {
		LOG.info("connectToPeer");
		// Clears a cancel left over from an earlier attempt. A cancelConnectPeer that arrives
		// before this line has no effect on this attempt.
		m_bConnectCancelled = false;
		LOG.info(peer.getGcmId());
		int nRet = WifiApStatus.SUCCESS;
		String strHotspotName;
		ScanResult scanResult;
		ServerActionStat stat = new ServerActionStat((byte) RandomUtils.getGroupTypeCode(groupType));
		//开始统计连接延时连接数据
		stat.setActionType((byte) 4);
		stat.markStart();
		synchronized (scanResults) {
			// Lookup uses the peer's GCM id as the key. A miss reports SCAN_RESULT_NOT_FOUND to
			// the callback and closes the stat without touching Wi-Fi.
			scanResult = (ScanResult) scanResults.get(peer.getGcmId());
			if (scanResult == null) {
				nRet = WifiApStatus.SCAN_RESULT_NOT_FOUND;

				if (callback != null)
					callback.onGroupStateChanged(peer.groupType, nRet);

				finishSession(stat, nRet);
				return;
			} else {
				strHotspotName = scanResult.SSID;
			}

		}
		// Runs outside the scanResults lock, because connectHotspot blocks for seconds.
		nRet = connectHotspot(scanResult);
		try{
			if (WifiApStatus.matchesCode(nRet)){
				// The 10000 ms overall timeout and the 5000 ms reconnect threshold below are both
				// measured from this timestamp, which is not reset when connectHotspot is called
				// again.
				long start = System.currentTimeMillis();
				// wait for connect hotspot
				while (true) {
					if(m_bConnectCancelled) {
						// 用户取消连接
						nRet = WifiApStatus.CONNECT_CANCELLED;
						LOG.info("connectToPeer was canceled");
						break;
					} else if(isWifiConnectedIgnoreEqualSymbol(strHotspotName)) {
						//连接上了
						m_strGatewayIP = getDhcpGatewayIp();
						LOG.info("m_strClientIP:"+m_strClientIP+" m_strGatewayIP:"+m_strGatewayIP);
						// The link counts as usable only when both the derived gateway and the
						// client IP set by isWifiConnected are present. Otherwise
						// IP_ADDRESS_MISSING ends the loop and the finally block rolls back.
						if ((TextUtils.isEmpty(m_strGatewayIP))
							|| (TextUtils.isEmpty(m_strClientIP))) {
							nRet = WifiApStatus.IP_ADDRESS_MISSING;
							break;
						}
						long end = System.currentTimeMillis();
						long interval = end - start;
						LOG.info("connect to " + strHotspotName + " spend time:" + interval);

						// Cancel is checked again after the IP checks, so a late cancel still
						// leaves the joined flags unset.
						if(m_bConnectCancelled) {
							nRet = WifiApStatus.CONNECT_CANCELLED;
							LOG.info("connectToPeer was canceled");
						} else {
							// Recording the SSID lets disconnect and reconnectPreviousNetwork
							// remove this network's saved profile later.
							m_isWifiConnectedToPeer = true;
							m_strConnectedSSID = strHotspotName;

							active = true;
							setGroupJoined(active);

							if (listener != null) {
								// The remote peer gets the gateway IP. The listener receives a
								// two-element list of the remote peer followed by the local one,
								// which carries the client IP.
								peer.gatewayIp = m_strGatewayIP;

								LOG.info(peer.getDeviceAddress() + "," + peer.getName() + "," + peer.getGcmId());
								List<Peer> peers = new ArrayList<>();
								peers.add(peer);
								peers.add(getLocalPeer());
								listener.onPeersChanged(groupType, peers, true);
								listener.onConnectResult(groupType,false, m_strGatewayIP);
								if (callback != null)
									callback.onGroupChanged(peer.groupType);
							}
						}

						break;
					} else {
						//wifi initState change case
						//取消连接->wifiState
						//连接中->netInfo CONNECTING
						//判断是否连接成功
						if (m_bConnectCancelled) {
							nRet = WifiApStatus.CONNECT_CANCELLED;
							LOG.info("connectToPeer was canceled");
							break;
						}

						int initState = wifiManager.getWifiState();

						// Wi-Fi switched off during the wait triggers an immediate new connect
						// request.
						if(initState == WifiManager.WIFI_STATE_DISABLED || initState == WifiManager.WIFI_STATE_DISABLING) {
							LOG.info("wifi state error, reconnect");
							nRet = connectHotspot(scanResult);
						} else if(System.currentTimeMillis() - start >= 5000) {
							//if this loop is too long and net state is wrong, restart connect hotspot
							NetworkInfo.State initConnect = ((ConnectivityManager)ShareContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
							if(initConnect != NetworkInfo.State.CONNECTING) {
								LOG.info("net state error, reconnect");
								nRet = connectHotspot(scanResult);
							}
						}

						if (WifiApStatus.matchesCode(nRet)) {
							// A failed reconnect ends the loop with its own code through the else
							// branch, before this timeout check.
							if (System.currentTimeMillis() - start >= 10000) {
								nRet = WifiApStatus.CONNECT_TIMEOUT;
								break;
							} else {
								int recheckStateDelayed=100;
								// Polls every 100 ms, or every 10 ms once state is 3. setState(3)
								// and cancelConnectPeer notify stateLock, so either ends the wait
								// before the timeout.
								if (m_nState == 3) {
									recheckStateDelayed = 10;
								}

								try {
									synchronized (stateLock) {
										stateLock.wait(recheckStateDelayed);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						} else {
							break;
						}
					}
				}
			}

		} finally {
			finishSession(stat, nRet);
			// On any failure, the network just added is removed and the earlier network restored,
			// the addresses are cleared, the callback is told, and state returns to idle.
			if (!WifiApStatus.matchesCode(nRet)) {
				// m_strConnectedSSID is set first because reconnectPreviousNetwork removes the
				// saved profile by that name.
				m_strConnectedSSID = strHotspotName;
				// 重置当前连接，再连之前的wifi
				reconnectPreviousNetwork();

				m_strClientIP = null;
				m_strGatewayIP = null;

				if (callback != null)
					callback.onGroupStateChanged(peer.groupType, nRet);

				// back to idle
				m_nState = 2;
			}
		}
	}

	public void cancelConnectPeer() {
		LOG.info("cancelConnectPeer");
		// Waits one 100 ms interval if an earlier cancel is still pending. The flag is cleared
		// only at the start of connectToPeer.
		if (m_bConnectCancelled) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		m_bConnectCancelled = true;

		// Wakes connectToPeer from its stateLock wait so the cancel takes effect without waiting
		// for the poll interval.
		synchronized (stateLock) {
			stateLock.notify();
		}
	}

	@Override
	public void disconnect() {
		// Clears the group flags, addresses and scan results first, then tears down whichever role
		// is active. At most one of the two branches runs.
		LOG.info("disconnect");
		active = false;
		setGroupJoined(active);

		m_strClientIP = null;
		m_strGatewayIP = null;

		synchronized (scanResults) {
			this.scanResults.clear();
		}
		if (m_bisHotspotEnabled) {
			// Blocks until the hotspot is off or times out, and restores the saved radio states
			// through applyHotspotState.
			turnOnOffHotspot(false);
			m_bisHotspotEnabled = false;
		} else if (m_isWifiConnectedToPeer) {
			// As a client, the device drops the peer link and then removes the peer's profile and
			// re-enables the earlier network.
			wifiManager.disconnect();
			reconnectPreviousNetwork();
			m_isWifiConnectedToPeer = false;
		}

		// Back to idle whether or not a role was active.
		setState(2);
	}


	// reconnect to previous network, eg:wifi
	private void reconnectPreviousNetwork() {
		// Removing by SSID does nothing when the name is null or empty.
		removeNetwork(m_strConnectedSSID);

		// enableNetwork with false re-enables the old network without disabling the others, and
		// the reconnect then lets the system pick.
		if (this_networkId >= 0) {
			wifiManager.enableNetwork(this_networkId, false);
			this_networkId = -1;
		}

		wifiManager.reconnect();
		m_strConnectedSSID = "";
	}

	/**
	 * Elapsed time is recorded before the code is set and the stat is reported. Each path of
	 * turnOnOffHotspot and connectToPeer reaches this once.
	 */
	void finishSession(ServerActionStat stat, int code) {
		stat.recordElapsed();
		stat.setErrorCode(code);
		stat.report();
	}

	@Override
	public Peer getLocalPeer() {
		// The IP comes from the gateway address when hosting and from the client address when
		// joined.
		Peer peer = new Peer();
		peer.groupType = groupType;
		peer.setLocal(true);
		if(m_bisHotspotEnabled)
			peer.ip = m_strGatewayIP;
		else
			peer.ip = m_strClientIP;
		// gatewayIp is copied before the "MYSELF" substitution, so it can stay null or empty while
		// ip holds the marker.
		peer.gatewayIp = peer.ip;

		if(peer.ip == null || peer.ip.isEmpty())
			peer.ip = "MYSELF";
		peer.setModel(DeviceInfo.getModel());
		peer.setGcmId(BaseStat.getInstance().getReportPath());
		peer.setPrimaryUrl(BaseStat.getInstance().getPrimaryUrl());
		peer.setBackupUrl(BaseStat.getInstance().getBackupUrl());
		peer.setName(SnapShareSettings.getInstance().getMyName());
		peer.setIcon(SnapShareSettings.getInstance().getIconId());
		peer.setVersion(SnapShareUtils.getVersionCode());
		return peer;
	}

	@Override
	public boolean isHosting() {
		return m_bisHotspotEnabled;
	}

	@Override
	public void resume() {
		LOG.info("resume");
		discoverPeers(null);
	}

	@Override
	public void pause(int channel) {
		LOG.info("pause");
		stopDiscoveringPeers(null);
	}

	public synchronized int getState() {
		return m_nState;
	}

	public synchronized void setState(int nState) {
		LOG.info("setState:" + nState);
		m_nState = nState;
		// Only state 3 (connected) notifies stateLock. Other states leave a waiting connectToPeer
		// to its timed wait.
		if(3 == m_nState) {
			synchronized (stateLock) {
				stateLock.notify();
			}
		}
	}

	private void setGroupJoined(boolean groupJoined2) {
		LOG.info("setGroupJoined " + this.groupJoined + " -> " + groupJoined2);
		this.groupJoined = groupJoined2;
	}

	private void removeNetwork(String strSSID) {
		LOG.info("removeNetwork " + strSSID);
		if (!TextUtils.isEmpty(strSSID)) {
			List<WifiConfiguration> configurations = wifiManager
				.getConfiguredNetworks();
			if (configurations != null) {
				for (WifiConfiguration wifi_config : configurations) {
					// Strips one leading and one trailing quote before comparing. For example, a
					// stored "\"abc\"" matches "abc". Only the first match is disabled, removed
					// and saved.
					if (wifi_config.SSID != null
						&& wifi_config.SSID
						.replaceAll("^\"|\"$", "").equals(strSSID)) {
						LOG.info("remove " + strSSID);
						wifiManager.disableNetwork(wifi_config.networkId);
						wifiManager.removeNetwork(wifi_config.networkId);
						wifiManager.saveConfiguration();
						return;
					}
				}
			}
		}
	}

	/**
	 * Get security type from ScanResult
	 * @param scanResult the param
	 * @return the result
	 */
	public static  SecurityType getSecurityType (ScanResult scanResult) {
		SecurityType nRet;

		// WEP is tested before PSK, so capabilities naming both count as WEP. A string such as
		// "[WPA2-PSK-CCMP][ESS]" yields PSK, and one with none of the three tokens yields NONE.
		if(scanResult.capabilities.contains("WEP")) {
			nRet = SecurityType.WEP;
		} else if(scanResult.capabilities.contains("PSK")) {
			nRet = SecurityType.PSK;
		} else if(scanResult.capabilities.contains("EAP")) {
			nRet = SecurityType.EAP;
		} else {
			nRet = SecurityType.NONE;
		}

		return nRet;
	}

	//输入SSID加引号
	private String quoteSsid(String strHotspotName) {
		// Adds double quotes around the text as given, with no escaping of quotes already inside
		// it.
		return "\"" + strHotspotName + "\"";
	}

	private void setApProfileFields(WifiConfiguration config) {
		try {
			// Reflectively copies the SSID and BSSID into a profile object held in the field
			// mWifiApProfile, sets secureType to "true" and dhcpEnable to 1. If the field or any
			// inner field is missing, the exception is caught and printed, and the config is used
			// as is.
			Field field = WifiConfiguration.class.getDeclaredField("mWifiApProfile");
			field.setAccessible(true);
			Object profile = field.get(config);
			field.setAccessible(false);
			if (profile != null) {
				field = profile.getClass().getDeclaredField("SSID");
				field.setAccessible(true);
				field.set(profile, config.SSID);
				field.setAccessible(false);

				field = profile.getClass().getDeclaredField("BSSID");
				field.setAccessible(true);
				field.set(profile, config.BSSID);
				field.setAccessible(false);

				field = profile.getClass().getDeclaredField("secureType");
				field.setAccessible(true);
				field.set(profile, "true");
				field.setAccessible(false);

				field = profile.getClass().getDeclaredField("dhcpEnable");
				field.setAccessible(true);
				field.setInt(profile, 1);
				field.setAccessible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isOurSsid(String ssid) {
		// Accepts the prefix with or without a leading quote, because SSIDs may be reported in
		// either form.
		return !TextUtils.isEmpty(ssid) && (ssid.startsWith("\"I2NtYi") || ssid.startsWith("I2NtYi"));
	}
}
