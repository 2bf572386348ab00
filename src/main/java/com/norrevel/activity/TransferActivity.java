package com.norrevel.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.cache.MediaScanner;
import com.alterel.snapshare.util.BackgroundThread;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.base.util.offlinemsg.OfflineMsg;
import com.norrevel.base.util.offlinemsg.OfflineMsgPusher;
import com.norrevel.database.ContactListHolder;
import com.norrevel.database.ContactManager;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.database.TransferHistoryManager;
import com.norrevel.fragment.DialogStyle;
import com.norrevel.fragment.SimpleDialogFragment;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.report.share.SendFilesDetailEvent;
import com.norrevel.report.share.ShareDownloadInfoReport;
import com.norrevel.ui.CircleDrawableUtils;
import com.norrevel.ui.GetItDialog;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The send/receive screen: a list of notice rows (types 0, 1, 10) and file rows (received 2, 6, 7,
 * 8; sent 3, 4, 5, 9), the connected peers, "get it" cards and the total progress in the footer.
 * Engine events arrive through TransferCallback, registered with BgCommunicationHub under TAG.
 */
public class TransferActivity extends BaseActivity {

    public static final String TAG = TransferActivity.class.getSimpleName();

    /**
     * 0 after a quit, 1 while the screen is open without a group, 2 once peers are connected.
     */
    static int transferState = 0;
    /**
     * Members of the joined group, this device included, as last reported.
     */
    static int CURRENT_ONLINE_SIZE = 0;

    Handler handler;
    TransferAdapter adapter;
    ListView listView;
    LinearLayout peerPanel;
    ProgressBar progressBar;
    LinearLayout hintContainer;
    private View footerProgress;
    private TextView footerText;
    private View selectButton;
    private TextView emptyView;
    private Toolbar toolbar;
    GetItDialog requestDialog;
    String senderName;
    Drawable selfIcon;
    MediaScanner sizeFormatter;

    final List items = Collections.synchronizedList(new ArrayList());
    final List peers = new ArrayList();
    final Map peerHintViews = new HashMap();
    final Map holderMap = new HashMap();
    final Map pendingRequests = new ConcurrentHashMap();
    final Queue pendingUuids = new ConcurrentLinkedQueue();
    final Map<String, TransferKey> progressByUuid = new HashMap<String, TransferKey>();
    final Map failedReports = new HashMap();
    final Set transferringClients = Collections.synchronizedSet(new HashSet());

    /** The friend's registration id and open id, when opened for a friend or an offline message. */
    String userId;
    String offlineTargetId;
    private String userName;
    boolean autoAccept = false;
    boolean autoReceive;
    int currentStatus;
    boolean paused;
    boolean peerAgreed;
    boolean exitRequested;
    boolean hubReleased;
    /** Set while the picked files wait for the first peer list; a departure drops it. */
    boolean syncPending;
    /** The offline row whose sender the search joined, asked for once the group's members come. */
    volatile String offlineReceiveUuid;

    int sendFileCount;
    int receiveFileCount;
    long sendTotalSize;
    long receiveTotalSize;
    long sendTotal;
    long receiveTotal;
    private long countedSendSize;
    private long countedReceiveSize;
    long receiveStartTime;
    int totalSize;
    int baseSize;
    Integer transferredTotal = 0;

    PendingTaskThread pendingTaskThread;
    TransferHistoryManager historyStore;
    ShareDownloadInfoReport transferReporter;
    Animator transferTask;
    SoundPool soundPool;
    int sendSoundId;
    int receiveSoundId;
    private TransferCallback transferCallback;
    private ContactListHolder historyHolder;

    public static void launch(BaseActivity activity, int from) {
        launch(activity, from, null);
    }

    /**
     * extra carries userRegistId, userOpenId, userName and usericon when the screen opens for a
     * friend.
     */
    public static void launch(BaseActivity activity, int from, Bundle extra) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        if (extra != null) {
            intent.putExtra("extra", extra);
        }
        intent.setClassName(activity.getPackageName(), TransferActivity.class.getName());
        ActivityCompat.startActivity(activity, intent, ActivityOptionsCompat
                .makeCustomAnimation(activity, R.anim.activity_fade_in, R.anim.activity_fade_out)
                .toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        handler = new Handler();
        transferState = 1;
        Bundle extra = getIntent() != null ? getIntent().getBundleExtra("extra") : null;
        if (extra != null) {
            userId = extra.getString("userRegistId");
            offlineTargetId = extra.getString("userOpenId");
            userName = extra.getString("userName");
        }
        autoReceive = SnapShareSettings.getInstance().isAutoReceive();
        senderName = SnapShareSettings.getInstance().getMyName();
        selfIcon = CircleDrawableUtils.createCircleColorDrawable(-1, SnapShareUtils.dipToPx(32));
        sizeFormatter = MediaScanner.getInstance();
        historyStore = TransferHistoryManager.getInstance();
        transferReporter = new ShareDownloadInfoReport();

        toolbar = (Toolbar) SnapShareUtils.findViewInActivity(this, R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(TextUtils.isEmpty(userName) ? getString(R.string.transfer_title)
                : getString(R.string.transfer_title_r1, userName));
        peerPanel = (LinearLayout) SnapShareUtils.findViewInActivity(this, R.id.peer_panel);
        hintContainer = (LinearLayout) SnapShareUtils.findViewInActivity(this, R.id.hint_container);
        listView = (ListView) SnapShareUtils.findViewInActivity(this, R.id.list);
        emptyView = (TextView) SnapShareUtils.findViewInActivity(this, R.id.empty);
        progressBar = (ProgressBar) SnapShareUtils.findViewInActivity(this, R.id.progress);
        footerProgress = SnapShareUtils.findViewInActivity(this, R.id.footer_progress);
        footerText = (TextView) SnapShareUtils.findViewInActivity(this, R.id.footer_text);
        selectButton = SnapShareUtils.findViewInActivity(this, R.id.select_btn);
        selectButton.setOnClickListener(new SelectFileClickListener(this));
        SnapShareUtils.findViewInActivity(this, R.id.footer_cancel)
                .setOnClickListener(new TransferCancelClickListener(this));
        adapter = new TransferAdapter(this);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        updateFooterState(this, false);

        pendingTaskThread = new PendingTaskThread(this);
        pendingTaskThread.start();
        BackgroundThread.post(new LoadSoundsRunnable(this));

        // A send from the search screen waits for the first peer list to know its receivers.
        syncPending = from == 6 && MediaScanner.getInstance().getSelectedCount() > 0;
        transferCallback = new TransferCallback(this);
        BgCommunicationHub.getInstance().addListener(TAG, transferCallback);

        if (!TextUtils.isEmpty(userId)) {
            if (from == 13) {
                List<String> ids = new ArrayList<String>();
                ids.add(userId);
                new PeerListLoadTask(this, ids).execute();
            } else {
                historyHolder = new ContactListHolder(new HistoryResultCallback(this), 1);
                DataControlWrapper.getInstance().addListener(historyHolder);
                DataControlWrapper.getInstance().readDataByKey(userId, this);
            }
        }
        if ((from == 3 || from == 6) && SnapShareUtils.isLollipopOrLater()
                && !SnapShareSettings.getInstance().isLollipopHintShown()) {
            SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(DialogStyle.Normal);
            dialog.setCallback(new DialogActionListener(this, dialog));
            dialog.show(this);
        }
        updateEmptyView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Asks the engine to publish its peers and the files already offered to us again.
        BgCommunicationHub.getInstance().getBgCommunication().pause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        BgCommunicationHub.getInstance().removeListener(TAG);
        if (historyHolder != null) {
            DataControlWrapper.getInstance().removeListener(historyHolder);
        }
        pendingTaskThread.stopRunning();
        transferReporter.report();
        if (soundPool != null) {
            soundPool.release();
        }
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With peers connected the quit is confirmed first; otherwise the screen just closes.
        if (transferState < 2) {
            super.onBackPressed();
            return;
        }
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(DialogStyle.NOTITLE);
        dialog.setCallback(new QuitDialogCallback(this, from == 3, dialog));
        dialog.show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Files picked for this screen: pushed as an offline message to an away friend, or
            // sent to the connected peers.
            List selection = new ArrayList(MediaScanner.getInstance().getSelectedItems());
            if (selection.isEmpty()) {
                return;
            }
            if (data != null && data.getBooleanExtra("extra_is_offline_sender", false)) {
                sendOffline(selection);
            } else if (transferState >= 2) {
                new AddFilesAsyncTask(transferCallback, selection, null).execute();
            } else {
                return;
            }
            MediaScanner.getInstance().clearSelected();
        } else if (requestCode == 2 && resultCode == RESULT_OK && data != null
                && data.getBundleExtra("extra") != null) {
            // The offline sender was found and joined: its files are asked from the group once
            // this screen has the group's members, which it hears of after it resumes.
            offlineReceiveUuid = data.getBundleExtra("extra").getString("extra_offline_sender_uuid");
        }
    }

    // ---- peers -------------------------------------------------------------------------

    /**
     * Called from the engine thread with the group's members. The first list with a peer also
     * starts the send of the files picked before the search.
     */
    void addCurrentLoginUsersLocally(List list) {
        List members = new ArrayList(list);
        transferState = members.size() >= 2 ? 2 : 1;
        handler.post(new PeerSyncTask(this, members));
        final String uuid = offlineReceiveUuid;
        if (uuid != null && members.size() >= 2) {
            offlineReceiveUuid = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    receiveFromGroup(uuid);
                }
            });
        }
        if (syncPending && members.size() >= 2) {
            syncPending = false;
            final List selection = new ArrayList(MediaScanner.getInstance().getSelectedItems());
            MediaScanner.getInstance().clearSelected();
            // Runs after PeerSyncTask, so the rows are built once and offered to every peer.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new AddFilesAsyncTask(transferCallback, selection, null).execute();
                }
            });
        }
    }

    Peer findPeer(String id) {
        if (id == null) {
            return null;
        }
        synchronized (peers) {
            for (Object o : peers) {
                Peer peer = (Peer) o;
                if (id.equals(peer.getGcmId())) {
                    return peer;
                }
            }
        }
        return null;
    }

    Peer getPeerByIp(String ip) {
        if (ip == null) {
            return null;
        }
        synchronized (peers) {
            for (Object o : peers) {
                Peer peer = (Peer) o;
                if (ip.equals(peer.getIp())) {
                    return peer;
                }
            }
        }
        return null;
    }

    void savePeerToDB(Peer peer) {
        if (peer.isLocal()) {
            return;
        }
        ContactManager.ContactInfo info = new ContactManager.ContactInfo(peer,
                System.currentTimeMillis(), 0.0, 0.0);
        info.contactType = 3;
        DataControlWrapper.getInstance().writeContact(info, this);
    }

    /**
     * A peer left: its card and its app list are forgotten.
     */
    void removeSender(String id) {
        View card = (View) peerHintViews.remove(id);
        if (card != null && hintContainer != null) {
            hintContainer.removeView(card);
        }
        pendingRequests.remove(id);
    }

    /**
     * Keeps 100 (a custom head image) and the built-in avatar indexes; anything else becomes 0.
     */
    int getUserIconIndex(int icon) {
        if (icon != 100 && (icon < 0 || icon >= ShareConfig.BUTTON_IDS.length)) {
            return 0;
        }
        return icon;
    }

    void updateMultiPeerView() {
        int remote = 0;
        synchronized (peers) {
            for (Object o : peers) {
                if (!((Peer) o).isLocal()) {
                    remote++;
                }
            }
        }
        // The chips are rebuilt only when the number of peers changed.
        if (remote == peerPanel.getChildCount()) {
            return;
        }
        peerPanel.removeAllViews();
        synchronized (peers) {
            for (Object o : peers) {
                Peer peer = (Peer) o;
                if (peer.isLocal()) {
                    continue;
                }
                View chip = View.inflate(this, R.layout.transfer_client, null);
                ImageView icon = (ImageView) SnapShareUtils.findView(chip, R.id.icon);
                ((TextView) SnapShareUtils.findView(chip, R.id.name)).setText(peer.getName());
                int resId = ShareConfig.BUTTON_IDS[getUserIconIndex(peer.getIcon()) == 100 ? 1
                        : getUserIconIndex(peer.getIcon())];
                if (peer.getIcon() == 100) {
                    ImageUtils.displayImageWithOptions(peer.getIp() + ":" + peer.getPort() + "/head",
                            icon, ImageScheme.HTTP, resId, true, SnapShareUtils.dipToPx(12.0F),
                            new IconLoadListener(this, resId, icon, peer));
                } else {
                    ImageUtils.displayAvatar(icon, peer.getIcon(), peer.getGcmId(), true);
                }
                peerPanel.addView(chip);
            }
        }
    }

    /**
     * With a single remote peer its name is in the title, so the peer row is hidden.
     */
    void hideSinglePeerView() {
        updateMultiPeerView();
        if (peerPanel.getChildCount() <= 1) {
            peerPanel.setVisibility(View.GONE);
        }
        if (peerPanel.getChildCount() == 1) {
            TextView name = (TextView) SnapShareUtils.findView(peerPanel.getChildAt(0), R.id.name);
            setTitle(getString(R.string.transfer_title_r1, name.getText()));
        }
    }

    // ---- engine events -----------------------------------------------------------------

    /**
     * Only uploads report TRANSFER_PEER_CANCELLED (the receiver cancelled); every other status may come
     * from a download.
     */
    TransferDirection getTransferDirection(int status) {
        return status == ShareConfig.TRANSFER_PEER_CANCELLED ? TransferDirection.Send : TransferDirection.Receive;
    }

    /**
     * Brings the sizes queued since the last call into the totals the footer shows.
     */
    synchronized void updatePluralFileStats(boolean receive) {
        if (receive) {
            receiveTotal += receiveTotalSize - countedReceiveSize;
            countedReceiveSize = receiveTotalSize;
        } else {
            sendTotal += sendTotalSize - countedSendSize;
            countedSendSize = sendTotalSize;
        }
    }

    void refreshPluralFileInfo(String ip, int status, int progress, String uuid) {
        if (status == 2 && progress < 100) {
            transferringClients.add(ip);
        } else {
            transferringClients.remove(ip);
        }
        Peer peer = getPeerByIp(ip);
        handler.post(new TransferProgressUpdater(this, uuid, progress, status,
                peer != null ? peer.getGcmId() : ip));
    }

    void updateTransferItem(String ip, int status, int progress, String uuid) {
        if (status == ShareConfig.TRANSFER_CANCELLED) {
            // a cancelled file still waiting its turn is not fetched
            removeUuid(uuid);
        }
        handler.post(new TransferStatusRunnable(this, ip, uuid, status, progress));
        if (status == 3 && progress == 100) {
            TransferFileInfo item = getTransferFileInfoByUUID(uuid);
            if (item != null) {
                playSound(TransferFileInfo.matchesDirection(true, item) ? TransferDirection.Receive
                        : TransferDirection.Send);
            }
        }
    }

    void refreshStatus() {
        handler.post(new TransferProgressRefreshTask(this));
    }

    void updateTransferInfoIfSend(String ip, String uuid, int status, int progress) {
        TransferFileInfo item = getTransferFileInfoByUUID(uuid);
        if (item != null && !TransferFileInfo.matchesDirection(true, item)) {
            handler.post(new ReportTransferStatusTask(this, ip, uuid, status, progress));
        }
    }

    void removeUuid(String uuid) {
        pendingTaskThread.removeTask(uuid);
    }

    void handleTransferStopped() {
        handler.post(new NoSpaceDialogTask(this));
    }

    /**
     * The progress record of a transfer with this peer, or null when none was reported.
     */
    TransferKey getTransferKey(String peerId) {
        if (peerId == null) {
            return null;
        }
        synchronized (progressByUuid) {
            for (TransferKey key : progressByUuid.values()) {
                if (peerId.equals(key.userId)) {
                    return key;
                }
            }
        }
        return null;
    }

    List convertRequests(List fileReq) {
        List files = new ArrayList();
        if (fileReq != null) {
            for (Object o : fileReq) {
                if (o instanceof FileInfo) {
                    files.add(o);
                }
            }
        }
        return files;
    }

    /**
     * A peer's app list arrived: its "get it" card is shown.
     */
    void showRequestDialog(String peerId) {
        handler.post(new GetItHintTask(this, peerId));
    }

    /**
     * Mode 1 lists a peer's apps to pick, 2 asks to accept the peer's request, 3 waits for the
     * peer's answer.
     */
    void replyTransfer(List files, Peer peer, int mode) {
        if (peer == null || isFinishing()) {
            return;
        }
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
        requestDialog = new GetItDialog(this, mode, files, peer, R.style.GetItDialog,
                new PeerAgreeCallback(this, mode, peer));
        requestDialog.show();
    }

    boolean isFileHandled(FileInfo fi) {
        return fi == null || getTransferFileInfoByUUID(fi.uuid) != null;
    }

    // ---- rows --------------------------------------------------------------------------

    /**
     * The row with this uuid, or the row holding the image or folder file with it.
     */
    TransferFileInfo getTransferFileInfoByUUID(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        synchronized (items) {
            for (Object o : items) {
                TransferFileInfo item = (TransferFileInfo) o;
                if (uuid.equals(item.uuid) || item.subFiles.containsKey(uuid)) {
                    return item;
                }
                for (TransferFileInfo image : item.images) {
                    if (uuid.equals(image.uuid)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    static long getRemainingSize(TransferActivity activity, long size, int progress) {
        return size * (100 - progress) / 100;
    }

    /**
     * Shows a row's progress and its action for the row's state: cancel while running, receive
     * while waiting, retry after a failure, open once received.
     */
    void updateSenderState(String uuid) {
        TransferItemHolder holder = (TransferItemHolder) holderMap.get(uuid);
        if (holder == null || holder.info == null || !uuid.equals(holder.info.uuid)
                || holder.fileAction == null) {
            return;
        }
        TransferFileInfo item = holder.info;
        boolean received = TransferFileInfo.matchesDirection(true, item);
        holder.bubbleContainer.setOnClickListener(null);
        holder.fileAction.setOnClickListener(null);
        holder.fileAction.setVisibility(View.VISIBLE);
        holder.progress.setVisibility(View.GONE);
        if (item.fileStatus == 2) {
            holder.progress.setVisibility(View.VISIBLE);
            holder.progress.setProgress(item.fileProgress);
            holder.fileAction.setText(R.string.transfer_action_cancel);
            holder.fileAction.setOnClickListener(new CancelTransferListener(this, item,
                    holder.progress, holder.fileAction, holder.fileAction, uuid));
        } else if (item.fileStatus == 3) {
            if (received) {
                holder.fileAction.setText(R.string.transfer_action_view);
                holder.bubbleContainer.setOnClickListener(new OpenReceivedFileListener(this, item));
            } else {
                holder.fileAction.setText(R.string.transfer_action_sent);
            }
        } else if (item.fileStatus == 0) {
            if (received) {
                holder.fileAction.setText(R.string.transfer_action_receive);
                holder.fileAction.setOnClickListener(new ReceiveClickListener(this, item, uuid));
            } else {
                holder.fileAction.setText(R.string.transfer_action_waiting);
            }
        } else {
            holder.fileAction.setText(R.string.transfer_action_retry);
            holder.fileAction.setOnClickListener(new RetryClickListener(this, item));
        }
    }

    void refreshList() {
        adapter.notifyDataSetChanged();
    }

    void updateEmptyView() {
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A received row is asked for again; a sent row is offered again to the peers.
     */
    void retrySend(TransferFileInfo item) {
        item.fileStatus = 2;
        item.fileProgress = 0;
        if (TransferFileInfo.matchesDirection(true, item)) {
            if (item.subFiles.size() > 0) {
                for (String uuid : item.subFiles.keySet()) {
                    pendingTaskThread.addTask(uuid);
                }
            } else if (item.images.size() > 0) {
                for (TransferFileInfo image : item.images) {
                    image.fileStatus = 2;
                    pendingTaskThread.addTask(image.uuid);
                }
            } else {
                pendingTaskThread.addTask(item.uuid);
            }
        } else {
            List targets = new ArrayList();
            synchronized (peers) {
                for (Object o : peers) {
                    if (!((Peer) o).isLocal()) {
                        targets.add(o);
                    }
                }
            }
            BgCommunicationHub.getInstance().getBgCommunication().sendFileList(targets,
                    toFileInfos(item));
        }
        updateSenderState(item.uuid);
        refreshList();
    }

    /**
     * Builds the rows for the items and offers the files to one peer, or to every peer of the
     * group when peer is null. Runs off the main thread; the rows are added on the handler.
     */
    void addSendFiles(List shareItems, Peer peer) {
        List targets = new ArrayList();
        if (peer != null) {
            targets.add(peer);
        } else {
            synchronized (peers) {
                for (Object o : peers) {
                    if (!((Peer) o).isLocal()) {
                        targets.add(o);
                    }
                }
            }
        }
        List rows = buildSendRows(shareItems, 0);
        List infos = new ArrayList();
        for (Object o : rows) {
            TransferFileInfo row = (TransferFileInfo) o;
            infos.addAll(toFileInfos(row));
            handler.post(new AddTransferItemTask(this, row));
        }
        refreshStatus();
        if (!targets.isEmpty() && !infos.isEmpty()) {
            BgCommunicationHub.getInstance().getBgCommunication().sendFileList(targets, infos);
        }
    }

    /**
     * One row per file, all images in one row (type 3 for one image, 4 for several) and one row
     * per folder (type 9) whose files are its sub files.
     */
    private List buildSendRows(List shareItems, int offline) {
        List rows = new ArrayList();
        List images = new ArrayList();
        long now = System.currentTimeMillis();
        for (Object o : shareItems) {
            ShareItem item = (ShareItem) o;
            if (item.getType() == 4) {
                images.add(item);
                continue;
            }
            TransferFileInfo row = newSendRow(item, now, offline);
            if (item.getType() == 9) {
                List<File> files = listFiles(new File(item.path));
                if (files.isEmpty()) {
                    handler.post(new EmptyDirToastTask(this));
                    continue;
                }
                row.type = 9;
                row.fileSize = 0;
                for (File file : files) {
                    FileInfo sub = new FileInfo();
                    sub.uuid = file.getAbsolutePath();
                    sub.path = sub.uuid;
                    sub.name = file.getName();
                    sub.size = file.length();
                    sub.type = SnapShareUtils.getFileType(sub.path);
                    sub.offline = offline;
                    row.subFiles.put(sub.uuid, sub);
                    row.fileSize += sub.size;
                    sendFileCount++;
                }
            } else {
                row.type = 5;
                sendFileCount++;
            }
            sendTotalSize += row.fileSize;
            rows.add(row);
        }
        if (!images.isEmpty()) {
            TransferFileInfo group = newSendRow((ShareItem) images.get(0), now, offline);
            group.type = images.size() == 1 ? 3 : 4;
            group.fileSize = 0;
            for (Object o : images) {
                TransferFileInfo image = newSendRow((ShareItem) o, now, offline);
                image.type = group.type;
                group.images.add(image);
                group.fileSize += image.fileSize;
                sendFileCount++;
            }
            sendTotalSize += group.fileSize;
            rows.add(group);
        }
        return rows;
    }

    private TransferFileInfo newSendRow(ShareItem item, long now, int offline) {
        TransferFileInfo row = new TransferFileInfo();
        row.uuid = item.path;
        row.filePath = item.path;
        row.fileName = item.name;
        row.fileSize = item.size > 0 ? item.size : new File(item.path).length();
        row.fileType = item.getType();
        row.fileIndex = item.getIndex();
        row.fileTime = now;
        row.fileStatus = 0;
        row.userName = senderName;
        row.iconIndex = getUserIconIndex(SnapShareSettings.getInstance().getIconId());
        // the sender's id as the group knows it (a signed-in account's uid), so a receiver finds it
        row.registeId = UserAccountManager.getInstance().getDisplayIdentity();
        row.offline = offline;
        return row;
    }

    private static List<File> listFiles(File dir) {
        List<File> files = new ArrayList<File>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    files.addAll(listFiles(child));
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }

    /**
     * The files of a sent row as offered to peers: each image on its own, a folder with its files.
     */
    private List toFileInfos(TransferFileInfo row) {
        List infos = new ArrayList();
        if (row.images.size() > 0) {
            for (TransferFileInfo image : row.images) {
                infos.add(toFileInfo(image));
            }
        } else {
            FileInfo info = toFileInfo(row);
            if (row.type == 9) {
                info.type = 9;
                info.subFiles.addAll(row.subFiles.values());
            }
            infos.add(info);
        }
        return infos;
    }

    private static FileInfo toFileInfo(TransferFileInfo row) {
        FileInfo info = new FileInfo();
        info.uuid = row.uuid;
        info.path = row.filePath;
        info.name = row.fileName;
        info.size = row.fileSize;
        info.type = row.fileType;
        info.index = row.fileIndex;
        info.offline = row.offline;
        return info;
    }

    // ---- offline ----------------------------------------------------------------------

    /**
     * The friend is away: the rows are pushed as an offline message to its open id.
     */
    private void sendOffline(List selection) {
        List rows = buildSendRows(selection, 1);
        JSONArray content = new JSONArray();
        for (Object o : rows) {
            TransferFileInfo row = (TransferFileInfo) o;
            content.put(row.toJsonObject(true));
            items.add(row);
        }
        refreshList();
        updateEmptyView();
        OfflineMsg msg = new OfflineMsg();
        msg.openid = offlineTargetId;
        msg.content = content.toString();
        OfflineMsgPusher.getInstance().addResultListener(new OfflineSendResultListener(this, rows));
        OfflineMsgPusher.getInstance().push(msg);
    }

    void onOfflineSendSuccess() {
        Toast.makeText(this, R.string.transfer_offline_send_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * The offline messages exchanged with this user: received ones (type 2) wait to be fetched.
     */
    List getOfflineHistory(String regId) {
        List<TransferFileInfo> rows = new ArrayList<TransferFileInfo>();
        if (TextUtils.isEmpty(regId)) {
            return rows;
        }
        List<com.norrevel.database.OfflineMsg> msgs = new ArrayList<com.norrevel.database.OfflineMsg>();
        DataControlWrapper.getInstance().saveContactWithList(regId, 0, null, msgs);
        for (com.norrevel.database.OfflineMsg msg : msgs) {
            try {
                TransferFileInfo row = TransferFileInfo.fromJson(new JSONObject(msg.transferData));
                if (msg.type == 2 && row.offline < 1) {
                    row.offline = 1;
                }
                rows.add(row);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rows;
    }

    static void loadPeerList(TransferActivity activity, List<String> userIds, List target) {
        for (String id : userIds) {
            for (Object o : activity.getOfflineHistory(id)) {
                TransferFileInfo row = (TransferFileInfo) o;
                if (activity.getTransferFileInfoByUUID(row.uuid) != null) {
                    continue;
                }
                if (target != null) {
                    target.add(row);
                } else {
                    activity.handler.post(new AppendTransferItemTask(activity, row));
                }
            }
        }
    }

    List coverOnlineHistory(List records) {
        List<TransferFileInfo> rows = new ArrayList<TransferFileInfo>();
        for (Object o : records) {
            if (o instanceof TransferHistoryManager.BuddyHistoryInfo) {
                TransferFileInfo row = ((TransferHistoryManager.BuddyHistoryInfo) o).getTransferFileInfo();
                if (row != null) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    void onOnandOffLineHistoryAdded(List<TransferFileInfo> rows) {
        Collections.sort(rows, new TransferItemComparator(this));
        handler.post(new TransferListRefresher(this, rows));
    }

    /**
     * The offline sender is not in the group: the user is asked to find it first.
     */
    void receiveFromPeer(String uuid) {
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(DialogStyle.Offline);
        dialog.setCallback(new OfflineSenderDialogListener(this, uuid));
        dialog.show(this);
    }

    /**
     * Asks the offline sender, now in the group, for the files of the row.
     */
    void receiveFromGroup(String uuid) {
        TransferFileInfo item = getTransferFileInfoByUUID(uuid);
        if (item == null) {
            return;
        }
        Peer sender = findPeer(item.registeId);
        if (sender == null) {
            sender = findPeer(userId);
        }
        if (sender == null) {
            receiveFromPeer(uuid);
            return;
        }
        item.fileStatus = 2;
        item.fileProgress = 0;
        BackgroundThread.post(new SendToPeerRunnable(this, sender, item.toServiceInfos(item, sender)));
        updateSenderState(uuid);
    }

    // ---- history and reports -----------------------------------------------------------

    /**
     * Saves every file row, received ones under their sender and sent ones under the friend.
     */
    void saveHistory() {
        synchronized (items) {
            for (Object o : items) {
                TransferFileInfo item = (TransferFileInfo) o;
                if (item.type < 2 || item.type > 9 || TextUtils.isEmpty(item.uuid)) {
                    continue;
                }
                String buddy = TransferFileInfo.matchesDirection(true, item) ? item.registeId : userId;
                if (!TextUtils.isEmpty(buddy)) {
                    DataControlWrapper.getInstance().writeBuddyHistory(
                            new TransferHistoryManager.BuddyHistoryInfo(buddy, item), this);
                }
            }
        }
    }

    void saveTransferRecord(TransferFileInfo item, String ip, String uuid) {
        String buddy;
        if (TransferFileInfo.matchesDirection(true, item) && !TextUtils.isEmpty(item.registeId)) {
            buddy = item.registeId;
        } else {
            Peer peer = getPeerByIp(ip);
            buddy = peer != null ? peer.getGcmId() : userId;
        }
        if (!TextUtils.isEmpty(buddy)) {
            DataControlWrapper.getInstance().writeBuddyHistory(
                    new TransferHistoryManager.BuddyHistoryInfo(buddy, item), this);
        }
        LogUtils.logInfo(TAG, "record " + uuid + " with " + buddy);
    }

    void sendReportData(TransferFileInfo item, int status) {
        SendFilesDetailEvent event = new SendFilesDetailEvent();
        event.setType2(item.fileType).setName(item.fileName).setPath(item.filePath)
                .setSize((int) (item.fileSize / 1024)).setOp(status == 3 ? 1 : 2)
                .setSourceFrom(from);
        event.report();
    }

    /**
     * A file delivered in person no longer waits as an offline message to this user.
     */
    void updateTransResult(TransferFileInfo item, String peerId, String uuid) {
        DataControlWrapper.getInstance().saveContact(peerId, 1, item.uuid);
    }

    // ---- footer ------------------------------------------------------------------------

    static void updateFooterState(TransferActivity activity, boolean active) {
        activity.footerProgress.setVisibility(active ? View.VISIBLE : View.GONE);
        activity.selectButton.setVisibility(active ? View.GONE : View.VISIBLE);
    }

    static void updateProgressBar(TransferActivity activity, ProgressBar bar, int percent) {
        if (activity.transferTask != null) {
            activity.transferTask.cancel();
        }
        bar.setVisibility(View.VISIBLE);
        updateFooterState(activity, true);
        activity.updateProgressFooter();
        ObjectAnimator animator = ObjectAnimator.ofInt(bar, "progress", bar.getProgress(), percent);
        animator.setDuration(300L);
        if (percent >= bar.getMax()) {
            animator.addListener(new ProgressHideAnimationListener(activity, bar.getMax(), bar));
        }
        activity.transferTask = animator;
        animator.start();
    }

    void updateProgressFooter() {
        footerText.setText(getString(R.string.transfer_footer_progress,
                sizeFormatter.formatSize(sendTotal), sizeFormatter.formatSize(receiveTotal)));
    }

    /**
     * Once everything queued so far is done, the next batch counts its progress from here.
     */
    void refreshFooter() {
        boolean done = transferredTotal.equals(totalSize);
        if (done) {
            baseSize = totalSize;
        }
        updateFooterState(this, !done && totalSize > baseSize);
        updateEmptyView();
    }

    // ---- files and sounds --------------------------------------------------------------

    void openTransferItem(TransferFileInfo item) {
        File file = new File(SnapShareUtils.getShareFilePath(item.fileType,
                new File(item.fileName).getName()));
        if (!file.exists()) {
            com.norrevel.FileOpenHelper.handleMissingFile();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), sizeFormatter.getMimeType(file.getPath()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playSound(TransferDirection direction) {
        if (soundPool == null || !SnapShareSettings.getInstance().isPlaySound()) {
            return;
        }
        switch (SwitchMapHolder.$SwitchMap$com$norrevel$activity$TransferDirection[direction.ordinal()]) {
            case 1:
                soundPool.play(sendSoundId, 1.0F, 1.0F, 1, 0, 1.0F);
                break;
            case 2:
                soundPool.play(receiveSoundId, 1.0F, 1.0F, 1, 0, 1.0F);
                break;
            default:
                break;
        }
    }
}
