// Stand-in for the Wi-Fi radio with its hotspot: a Robolectric shadow of WifiApControl.
package com.alterel.snapshare.radio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.alterel.snapshare.group.wifiap.WifiApControl;
import com.alterel.snapshare.util.ShareConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The radio does for the app what a phone's does: the hotspot goes on and off with its
 * configuration and the AP state broadcast; a scan sees the hotspots that are on; a join connects
 * as the system reports it (Wi-Fi info with this device's address, DHCP gateway, network state
 * broadcast). The hotspots that are on are the air: one file each under target/radio, shared by
 * the app instances on this machine. This device's address is ShareConfig.WIFI_IP, else the
 * hotspot's ".2"; a hotspot's address is ShareConfig.GATEWAY_IP.
 */
@Implements(value = WifiApControl.class, isInAndroidSdk = false)
public class ShadowWifiApControl {

    static final File AIR = new File("target", "radio");

    private static int apState = 11;
    private static WifiConfiguration apConfig;
    private static File onAir;
    private static List<String> seen = new ArrayList<String>();
    /** A scan takes this long; the last one's results were put in place at scanned. */
    private static final long SCAN_MILLIS = 3000;
    private static long scanned;

    @Implementation
    protected static boolean isSupported() {
        return true;
    }

    /**
     * The scan loop reads the AP state before each scan, so the air is read here too: a change is
     * put in place and announced at once, and what is on the air is put in place again after each
     * scan's time, as a radio reports its results after every scan.
     */
    @Implementation
    protected int getApState() {
        List<ScanResult> results = new ArrayList<ScanResult>();
        List<String> ssids = new ArrayList<String>();
        File[] hotspots = AIR.listFiles();
        if (hotspots != null) {
            for (File hotspot : hotspots) {
                String[] entry = read(hotspot);
                if (entry != null && !hotspot.equals(onAir)) {
                    ssids.add(entry[0]);
                    results.add(ShadowScanResult.newInstance(entry[0], bssid(entry[1]), "[ESS]", -40, 2437));
                }
            }
        }
        synchronized (ShadowWifiApControl.class) {
            long now = System.currentTimeMillis();
            if (!ssids.equals(seen) || now - scanned >= SCAN_MILLIS) {
                scanned = now;
                shadowOf(wifiManager()).setScanResults(results);
            }
            if (!ssids.equals(seen)) {
                seen = ssids;
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            }
        }
        return apState;
    }

    @Implementation
    protected WifiConfiguration getApConfiguration() {
        return apConfig;
    }

    @Implementation
    protected boolean setApConfiguration(WifiConfiguration config) {
        apConfig = config;
        return true;
    }

    @Implementation
    protected boolean setApEnabled(boolean enable) {
        return setApEnabledWithConfig(apConfig, enable);
    }

    @Implementation
    protected boolean setApEnabledWithConfig(WifiConfiguration config, boolean enable) {
        if (enable && config != null) {
            apConfig = config;
            offAir();
            AIR.mkdirs();
            onAir = new File(AIR, hex(config.SSID));
            write(onAir, config.SSID + "\n" + ShareConfig.GATEWAY_IP);
            apState = 13;
        } else if (!enable) {
            offAir();
            apState = 11;
        }
        Intent intent = new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED");
        intent.putExtra("wifi_state", apState);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        return true;
    }

    /**
     * Joins the hotspot the configuration names, when it is on the air; else nothing happens, as
     * when a network is out of reach.
     */
    @Implementation
    protected void connectByConfig(WifiConfiguration config) throws IOException {
        String ssid = config.SSID.replaceAll("^\"|\"$", "");
        String[] hotspot = read(new File(AIR, hex(ssid)));
        if (hotspot == null) {
            return;
        }
        String gateway = hotspot[1];
        String address = ShareConfig.WIFI_IP != null ? ShareConfig.WIFI_IP
                : gateway.substring(0, gateway.lastIndexOf('.') + 1) + "2";
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid(gateway));
        shadowOf(info).setInetAddress(InetAddress.getByName(address));
        shadowOf(info).setNetworkId(config.networkId);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = toInt(address);
        dhcp.gateway = toInt(gateway);
        dhcp.dns1 = dhcp.gateway;
        dhcp.serverAddress = dhcp.gateway;
        shadowOf(wifiManager()).setConnectionInfo(info);
        shadowOf(wifiManager()).setDhcpInfo(dhcp);

        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, network);
        intent.putExtra(WifiManager.EXTRA_BSSID, bssid(gateway));
        intent.putExtra(WifiManager.EXTRA_WIFI_INFO, info);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    @Resetter
    public static void reset() {
        offAir();
        apState = 11;
        apConfig = null;
        seen = new ArrayList<String>();
        scanned = 0;
    }

    private static void offAir() {
        if (onAir != null) {
            onAir.delete();
            onAir = null;
        }
    }

    private static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** A made-up BSSID from the hotspot's address. */
    private static String bssid(String address) {
        return String.format("02:00:%02x:%02x:%02x:%02x", toBytes(address));
    }

    private static Object[] toBytes(String address) {
        Object[] bytes = new Object[4];
        String[] parts = address.split("\\.");
        for (int i = 0; i < 4; i++) {
            bytes[i] = Integer.parseInt(parts[i]);
        }
        return bytes;
    }

    /** An address as Android keeps it in an int: the first byte lowest. */
    private static int toInt(String address) throws IOException {
        return ByteBuffer.wrap(InetAddress.getByName(address).getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static String hex(String ssid) {
        StringBuilder sb = new StringBuilder();
        for (byte b : ssid.getBytes()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void write(File file, String text) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** SSID and address of a hotspot on the air, or null. */
    private static String[] read(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int n = in.read(bytes);
            in.close();
            String[] entry = new String(bytes, 0, Math.max(n, 0), "UTF-8").split("\n");
            return entry.length == 2 ? entry : null;
        } catch (IOException e) {
            return null;
        }
    }
}
