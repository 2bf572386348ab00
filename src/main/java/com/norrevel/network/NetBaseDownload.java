/*
 * Singleton that starts and cancels video downloads through Android's DownloadManager and records
 * a statistics report for each one. startDownload validates the file, free space and network, then
 * enqueues a hidden request whose output goes to the temp directory as <id>.3gp. It tracks the
 * file in downloads by system download id and its report in statsByFileId by file id.
 * stopDownloadTask reverses those steps: it sends the report, removes the system task, and deletes
 * the temp file on a background thread. A content observer on the downloads provider is registered
 * when the first tracked download starts and removed when downloads becomes empty. As a receiver,
 * it shows toasts on connectivity changes.
 */
package com.norrevel.network;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.ShareBaseReceiver;
import com.norrevel.BeeApplication;
import com.norrevel.base.util.device.NetworkChecker;
import com.norrevel.base.util.network.NetworkUtils;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.fragment.DialogStyle;
import com.norrevel.fragment.SimpleDialogFragment;
import com.norrevel.report.share.ShareDiscoverDownloadReport;
import com.norrevel.util.LogUtils;
import com.norrevel.util.ProfileCacheUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetBaseDownload extends ShareBaseReceiver {

    /**
     * Static, so it is shared by every instance; startUiListener sets it and stopUiListener clears
     * it.
     */
    static VideoFileCallback uiListener;
    DownloadManager downloadManager;
    /**
     * Maps the system download id (NetVideoFile.downId) to its file. Whether it is empty decides
     * when the content observer is registered and unregistered.
     */
    Map downloads = new ConcurrentHashMap();
    private ContentObserver downloadObserver;
    /**
     * Maps file id to the ShareDiscoverDownloadReport started in startDownload; stopDownloadTask
     * removes and sends it.
     */
    Map statsByFileId;
    /**
     * Hash of the receiver registered by startUiListener, or -1 when none is registered.
     * stopUiListener only unregisters on a match, since unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    public int registeredHash;
    public static NetBaseDownload instance = null;

    private final String logTag = "download:base";

    public NetBaseDownload() {
        this.downloadManager = (DownloadManager) BeeApplication.getInstance()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        this.statsByFileId = new HashMap();
        this.registeredHash = -1;
        this.downloadObserver = new DownloadProgressObserver(this, null);
    }

    /**
     * Creates the shared instance on the first call, under the class lock, so concurrent first
     * calls get the same object.
     */
    public static NetBaseDownload getInstance() {
        synchronized (NetBaseDownload.class) {
            if (instance == null) {
                instance = new NetBaseDownload();
            }

            return instance;
        }
    }

    /**
     * Registers the shared instance, not necessarily this object, for connectivity changes. When
     * no shared instance exists yet, only uiListener is set.
     */
    public void startUiListener(VideoFileCallback listener) {
        LogUtils.logInfo("download:base", "startUiListener:" + hashCode());
        uiListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (instance != null) {
            this.registeredHash = instance.hashCode();
            BeeApplication.appContext.registerReceiver(instance, filter);
        }

    }

    /**
     * Unregisters only when the recorded hash still matches the current shared instance, then
     * resets the hash to -1 so a second call does nothing.
     */
    public void stopUiListener() {
        LogUtils.logInfo("download:base", "stopUiListener:" + this.registeredHash);
        uiListener = null;
        if (instance != null && this.registeredHash == instance.hashCode()) {
            this.registeredHash = -1;
            BeeApplication.appContext.unregisterReceiver(instance);
        }

    }

    /**
     * Return codes as traced: 2 for a null file or empty downLink, 3 (the initial value) when
     * space is short, 4 for network case 2, 6 when the confirmation dialog is shown, and 1 when
     * the download is enqueued. Example: with a non-null activity, network case 3 and enough
     * space, retCode becomes 1 and the request is enqueued.
     */
    public int startDownload(FragmentActivity activity, NetVideoFile file, boolean allowMobile, DownloadResultCallback callback) {
        int retCode = 3;
        if (file != null && !TextUtils.isEmpty(file.downLink)) {
            if (!NetworkChecker.hasEnoughSpace(SnapShareSettings.getInstance().getReceivePathDir(),
                    file.size, activity)) {
                return retCode;
            } else {
                // With a null activity, the network checks, toasts and dialog are skipped and the
                // request is enqueued right away.
                if (activity != null) {
                    switch (NetworkUtils.getNetworkType(BeeApplication.getInstance())) {
                        case 2:
                            retCode = 4;
                            Toast.makeText(BeeApplication.getInstance(),
                                    R.string.find_video_start_download_nonet_toast, Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            retCode = 1;
                            Toast.makeText(BeeApplication.getInstance(),
                                    R.string.find_video_start_download_wifi_toast, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            if (allowMobile) {
                                retCode = 1;
                            } else {
                                // Other network types proceed only when allowMobile is set;
                                // otherwise the user is asked, and this call returns 6 without
                                // enqueuing anything.
                                SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(DialogStyle.Normal);
                                // The result callback is used only here, handed to the dialog
                                // listener; startDownload itself never calls it.
                                dialog.setCallback(new ThreeGDialogListener(this, dialog, activity, file, callback));
                                dialog.show(activity);
                                retCode = 6;
                            }
                            break;
                    }

                    if (retCode != 1) {
                        return retCode;
                    }
                }

                Uri downLinkUri = Uri.parse(file.downLink);
                DownloadManager.Request request = new DownloadManager.Request(downLinkUri);
                // With allowMobile false, only Wi-Fi is permitted, so the system holds the
                // download until Wi-Fi is available.
                request.setAllowedNetworkTypes(allowMobile ? DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI :
                        DownloadManager.Request.NETWORK_WIFI);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                request.setMimeType("video/3gpp");
                String destPath = "file://" + ProfileCacheUtils.getTempDirPath() + "/" + file.id + ".3gp";
                request.setDestinationUri(Uri.parse(destPath));

                File destFile = new File(Uri.parse(destPath).getPath());
                // A leftover file with the same name from an earlier attempt is deleted before the
                // new request is enqueued.
                if (destFile.exists()) {
                    LogUtils.logInfo("download:base", "file exist,delete:" + destPath);
                    destFile.delete();
                }

                // Must run before the put below: registerObserver only registers while downloads
                // is empty, so calling it afterwards would skip registration for the first
                // download.
                this.registerObserver();
                file.downId = this.downloadManager.enqueue(request);
                // The state is 2 while the download is tracked; stopDownloadTask sets it back to
                // 1.
                file.currentState = 2L;
                this.downloads.put(file.downId, file);
                // The statistics report starts now and is finished or failed in stopDownloadTask
                // under the same file id.
                this.statsByFileId.put(file.id, (new ShareDiscoverDownloadReport()).markStart());
                LogUtils.logInfo("download:base", "downloadFile:" + file.toJsonString());
                DataControlWrapper.getInstance().writeVideoFile(BeeApplication.getInstance(), file);
                return 1;
            }
        } else {
            return retCode = 2;
        }
    }

    public void stopDownload(NetVideoFile file) {
        this.stopDownloadTask(file, true);
    }

    /**
     * fromUi selects the outcome sent with the report: a UI stop marks it finished with
     * STATE_FINISHED, and any other caller sends STATE_FAILED with the bytes received so far.
     */
    void stopDownloadTask(NetVideoFile file, boolean fromUi) {
        if (file != null) {
            // Removed before the emptiness check further down, so stopping the last tracked
            // download unregisters the observer.
            this.downloads.remove(file.downId);

            //上报
            ShareDiscoverDownloadReport report = (ShareDiscoverDownloadReport) this.statsByFileId.remove(file.id);
            if (report != null) {
                if (fromUi) {
                    report.markFinished();
                    report.reportProgress(file.currentSize, ShareDiscoverDownloadReport.STATE_FINISHED).report();
                } else {
                    report.reportProgress(file.currentSize, ShareDiscoverDownloadReport.STATE_FAILED).report();
                }
            }

            DataControlWrapper.getInstance().writeString(BeeApplication.getInstance(), file.id);
            LogUtils.logInfo("download:base", "stopDownload: fromUI:" + fromUi + "\n" + file.toJsonString());

            //task移除
            if (file.downId != -1L) {
                this.downloadManager.remove(file.downId);
            }

            file.currentState = 1L;
            file.downId = -1L;
            // The observer stays registered while any other download is still tracked.
            if (this.downloads.isEmpty()) {
                this.unregisterObserver();
            }

            String filePath = ProfileCacheUtils.getTempDirPath() + "/" + file.id + ".3gp";
            // The deletion runs on its own named thread rather than the caller's, using the same
            // temp path that startDownload used as the destination.
            DeleteFileTask deleteFileTask = new DeleteFileTask(this, filePath);
            Thread deleteFileThread = new Thread(deleteFileTask, "delete_temp_canceled_file");
            deleteFileThread.start();
        }

    }

    /**
     * Drops from downloads every entry whose file id equals id. Unlike stopDownloadTask, it leaves
     * the system task, the statistics report and the observer registration untouched.
     */
    public void deleteDownload(String id) {
        LogUtils.logInfo("download:base", "deleteDownload:" + id);
        // Removing through the iterator while iterating the ConcurrentHashMap values is supported.
        for (Iterator it = this.downloads.values().iterator(); it.hasNext(); ) {
            if (TextUtils.equals(id, ((NetVideoFile) it.next()).id)) {
                it.remove();
            }
        }
        DataControlWrapper.getInstance().writeString(BeeApplication.getInstance(), id);
    }

    /**
     * Registers only while downloads is still empty, that is, just before the first download is
     * added; true also delivers changes for descendant URIs.
     */
    private void registerObserver() {
        if (this.downloads.isEmpty()) {
            LogUtils.logInfo("download:base", "注册监听");
            BeeApplication.getInstance().getContentResolver().registerContentObserver(Uri.parse
                    ("content://downloads/my_downloads"), true, this.downloadObserver);
        }

    }

    /**
     * Unregisters unconditionally; callers decide when, based on downloads being empty.
     */
    final void unregisterObserver() {
        LogUtils.logInfo("download:base", "反注册监听： " + this.downloads.size());
        BeeApplication.getInstance().getContentResolver().unregisterContentObserver(this.downloadObserver);
    }

    /**
     * No work before the background handler runs.
     */
    @Override
    public void onPreReceive(Context context, Intent intent) {
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onBackgroundReceive(Context context, Intent intent) {
        // Only connectivity changes are handled, and only while the application object exists,
        // because the toasts need it.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && BeeApplication
                .getInstance() != null) {
            LogUtils.logInfo("download:base", "action:net change");
            // A lost connection shows the disconnect toast and skips the network-type checks.
            if (intent.getBooleanExtra("noConnectivity", false)) {
                LogUtils.logInfo("download:base", "action:no net");
                Toast.makeText(BeeApplication.getInstance(), R.string.find_video_start_download_disconnect_toast, Toast.LENGTH_SHORT).show();
            } else if (intent.getExtras() != null) {

                int netType;
                // Below API 17 the type comes from the networkInfo extra, and from API 17 on from
                // networkType; type 0 shows the same toast in both branches.
                if (Build.VERSION.SDK_INT < 17) {
                    NetworkInfo info = (NetworkInfo) intent.getExtras().get("networkInfo");
                    if (info != null && info.getType() == 0) {
                        Toast.makeText(BeeApplication.getInstance(), R.string.find_video_start_download_disconnect_toast, Toast.LENGTH_SHORT).show();
                        LogUtils.logInfo("download:base", "2G");
                    }
                } else {
                    netType = ((Integer) intent.getExtras().get("networkType")).intValue();
                    if (netType == 0) {
                        Toast.makeText(BeeApplication.getInstance(), R.string.find_video_start_download_disconnect_toast, Toast.LENGTH_SHORT).show();
                        LogUtils.logInfo("download:base", "netType:" + netType);
                    }
                }
            }
        }

    }

}
