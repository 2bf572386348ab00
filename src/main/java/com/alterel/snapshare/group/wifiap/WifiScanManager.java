/*
 * Runs a background thread that keeps switching the hotspot off and Wi-Fi on, starts a Wi-Fi scan,
 * then waits up to five seconds for results. Scan results whose SSID starts with a fixed prefix
 * become Peer objects, keyed by a peer id Base64-decoded from the rest of the SSID. Those results
 * are written into the controller's shared scanResults map, and entries missing from the latest
 * scan are removed. The controller's listener is told when the set changes. startManager starts
 * the loop, wakeUp cuts a wait short, and stopManager ends and joins it, all meeting on the lock
 * object.
 */
package com.alterel.snapshare.group.wifiap;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.group.GroupType;
import com.alterel.snapshare.stats.ServerActionStat;
import com.alterel.snapshare.util.Base64Codec;
import com.alterel.snapshare.util.RandomUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

class WifiScanManager extends Thread
{
    /**
     * Supplies the hotspot and Wi-Fi handles, the shared scanResults map, the listener and the
     * groupJoined flag that the loop reads.
     */
    final WifiApManager controller;

    public WifiScanManager(WifiApManager controller)
    {
        super("WifiScanStatusManager");
        this.controller = controller;
    }

    /**
     * Peer objects by decoded id, reused across scans so a peer keeps one instance and its
     * looked-up details; entries are never removed per peer, only cleared by stopManager.
     */
    private HashMap<String, Peer> peerCache = new HashMap<String, Peer>();
    /**
     * The loop checks this at the top and again right after each wait, so a stop that arrives
     * during the wait exits before any results are processed.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    private final Object lock = new Object();
    /**
     * SSID of the peer picked after a change; it is reset when that peer leaves range or on stop.
     */
    private String selectedSsid = null;
    /**
     * Forces one onPeersChanged call on the next non-empty scan even if nothing changed, so a
     * fresh start reports the current list.
     */
    private boolean pendingNotify = false;

    @Override
    public void run()
    {
        // Timing runs from here until the first non-empty scan, which reports it once through
        // finishSession with the matched peer count.
        ServerActionStat bmStat = new ServerActionStat((byte) RandomUtils.getGroupTypeCode(controller.groupType));
        bmStat.setActionType((byte) 3);
        bmStat.markStart();
        boolean stated = false;
        while (running.get())
        {
            synchronized (lock)
            {
                int state = controller.getHotspotState();
                // Unless the hotspot state is 1 or 5 it is switched off, with no call made when
                // the state is 2, and in both cases the loop then pauses 500 ms.
                if (state != 1 && state != 5)
                {
                    // disable hotspot wifi
                    if (state != 2)
                    {
                        WifiApManager.LOG.info("scan. disable wifi host");
                        controller.hotspotHelper.setApEnabled(false);
                    }
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                state = controller.wifiManager.getWifiState();
                // startScan needs Wi-Fi on; if it is already enabling, only the 500 ms pause
                // applies.
                if (state != WifiManager.WIFI_STATE_ENABLED)
                {
                    // enable wifi so that a scan can run
                    if (state != WifiManager.WIFI_STATE_ENABLING)
                    {
                        WifiApManager.LOG.info("scan. enable wifi");
                        controller.wifiManager.setWifiEnabled(true);
                    }
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                // startScan only requests a scan; wait releases lock for up to 5000 ms so wakeUp
                // or stopManager can enter and notify it to end early.
                controller.wifiManager.startScan();
                // wait for scan results
                try
                {
                    lock.wait(5000);
                }
                catch (InterruptedException e1)
                {
                    e1.printStackTrace();
                }
                if (!running.get())
                {
                    break;
                }
                List<ScanResult> scanResults = controller.wifiManager.getScanResults();
                // A null or empty result skips the whole update, so no peer is removed and no
                // listener is called on such a pass.
                if (scanResults == null || scanResults.isEmpty())
                    continue;
                boolean dataChanged = false;
                List<Peer> newPeerList = new ArrayList<Peer>();
                // Holding the map's own monitor coordinates with any other code that synchronizes
                // on controller.scanResults.
                synchronized (controller.scanResults)
                {
                    // Ids seen in this scan; any map entry whose key is not in this set is removed
                    // below.
                    Set<String> scans = new HashSet<String>();
                    for (ScanResult scanResult : scanResults)
                    {
                        if (scanResult.SSID.startsWith("I2NtYi"))
                        {
                            String peerId = new String(
                                    Base64Codec.decode(scanResult.SSID.substring("I2NtYi".length())));
                            if (!controller.scanResults.containsKey(peerId))
                            {
                                dataChanged = true;
                                WifiApManager.LOG.info(scanResult.toString());
                            }
                            Peer peer = peerCache.get(peerId);
                            // On first sighting the id serves as both gcm id and name; if the
                            // bridge already knows that id, its name, icon, model and version
                            // replace those defaults.
                            if (peer == null)
                            {
                                peer = new Peer();
                                peer.groupType = GroupType.GROUP_TYPE_WIFIAP;
                                peer.setGcmId(peerId);
                                peer.setName(peerId);
                                Peer knownPeer = ShareContext.getBridge().findPeer(peer.getGcmId());
                                if(knownPeer != null)
                                {
                                    peer.setName(knownPeer.getName());
                                    peer.setIcon(knownPeer.getIcon());
                                    peer.setModel(knownPeer.getModel());
                                    peer.setVersion(knownPeer.getVersion());
                                }

                                peerCache.put(peer.getGcmId(), peer);
                            }
                            // If two results decode to the same id, the peer is listed twice while
                            // the map keeps the later result.
                            newPeerList.add(peer);
                            controller.scanResults.put(peerId, scanResult);
                            scans.add(peerId);
                        }
                    }
                    // remove out of the scan range
                    Iterator<Map.Entry<String, ScanResult>> it = controller.scanResults.entrySet().iterator();
                    while (it.hasNext())
                    {
                        Map.Entry<String, ScanResult> entry = it.next();
                        if (!scans.contains(entry.getKey()))
                        {
                            WifiApManager.LOG.info("a peer disappear:" + entry.getKey());
                            // Dropping the selected peer frees selectedSsid, so a later change can
                            // pick another one.
                            if (selectedSsid != null && selectedSsid.equals(entry.getValue().SSID))
                                selectedSsid = null;
                            it.remove();
                            dataChanged = true;
                        }
                    }
                }
                if (!stated)
                {
                    stated = true;
                    controller.finishSession(bmStat, controller.scanResults.size());
                }
                // Once the group is joined, listeners are skipped and pendingNotify stays set
                // until a pass where they are called.
                if (controller.listener != null && !controller.groupJoined)
                {
                    if (dataChanged || pendingNotify)
                    {
                        pendingNotify = false;
                        controller.listener.onPeersChanged(controller.groupType, newPeerList, false);
                    }
                }
                // Example: a scan adds peers A then B while nothing is selected, so selectedSsid
                // becomes A's SSID and keeps it until A disappears or the manager stops.
                if (dataChanged && newPeerList.size() > 0 && selectedSsid == null)
                {
                    ScanResult result = (ScanResult) controller.scanResults.get(newPeerList.get(0).getGcmId());
                    if (result != null)
                        selectedSsid = result.SSID;
                }
                scanResults.clear();
            }
        }
    }

    /**
     * pendingNotify is set even when the thread is already running, so a repeated call forces an
     * update; getAndSet lets only the call that flips running from false call start.
     */
    public void startManager()
    {
        WifiApManager.LOG.info("startManager");
        pendingNotify = true;
        if (!running.getAndSet(true))
            start();
    }

    /**
     * Order matters: clear the flag, notify under lock so a waiting loop wakes and sees it, then
     * join so the fields are reset only after the loop exits. Calling this from the scan thread
     * itself blocks forever in join.
     */
    public void stopManager()
    {
        WifiApManager.LOG.info("stopManager");
        running.set(false);
        synchronized (lock)
        {
            lock.notify();
        }
        try
        {
            join();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        selectedSsid = null;
        peerCache.clear();
    }

    /**
     * This ends the current five-second wait early; if the loop is not waiting at that moment the
     * notify is lost and the next wait runs its full length.
     */
    public void wakeUp()
    {
        synchronized (lock)
        {
            lock.notify();
        }
    }
}
