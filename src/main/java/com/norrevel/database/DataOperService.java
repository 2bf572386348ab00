/*
 * An IntentService that runs database reads and writes requested by Intents. onHandleIntent
 * accepts only the read or write action, then chooses a handler from the integer
 * "dataoperservice_request_type" extra. The read or write action has no effect on which handler
 * runs. Each handler takes its input from the "dataoperservice_request_type_data" extra and calls
 * a singleton manager or DAO. Read handlers reply through the ResultReceiver in
 * "dataoperservice_cb" with result code 1 and a Bundle holding an event type, a param type naming
 * the payload kind, and the result under "dataoperservice_result". IntentService handles queued
 * Intents one at a time on a single worker thread, so requests run in the order they were started.
 */
package com.norrevel.database;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.norrevel.database.AccountCacheInfoManager.AccountCacheInfo;
import com.norrevel.database.ContactManager.ContactInfo;
import com.norrevel.database.TransferHistoryManager.BuddyHistoryInfo;
import com.norrevel.network.NetShareFile;
import com.norrevel.network.NetVideoFile;
import com.norrevel.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 进行数据库操作的IntentService
 */
public class DataOperService extends IntentService {
    /**
     * 构造函数
     *
     * @param name a subclass can set a name based on
     *                                the job it is performing.
     */
    public DataOperService(String name) {
        // The name is passed to IntentService, which uses it for its worker thread.
        super(name);
    }

    /**
     * Android creates declared services through a no-argument constructor, so this one supplies
     * the fixed worker name.
     */
    public DataOperService() {
        super(".DataOperService");
    }

    /**
     * 数据库操作
     *
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        // The action is compared ignoring case, so "DataOperService_Act_Read" is also accepted.
        // Any other action drops the request without any reply.
        if (!action.equalsIgnoreCase("dataoperservice_act_read")
                && !action.equalsIgnoreCase("dataoperservice_act_write"))
            return;

        // A missing type reads as 0. No case matches 0, so the switch falls to default and the
        // request is ignored.
        int type = intent.getIntExtra("dataoperservice_request_type", 0);
        switch (type) {
            case 2:
                sendContactList(intent);
                break;
            case 3:
                sendContactInfo(intent);
                break;
            case 4:
                deleteContact(intent);
                break;
            case 1:
                saveContactInfo(intent);
                break;
            case 5:
                sendTransferHistory(intent);
                break;
            case 6:
                saveTransferHistory(intent);
                break;
            case 7:
                clearContacts(intent);
                break;
            case 16:
                addNetVideo(intent);
                break;
            case 17:
                sendNetVideos(intent);
                break;
            case 18:
                removeNetVideo(intent);
                break;
            case 19:
                updateNetVideo(intent);
                break;
            case 20:
                addCachedNetVideos(intent);
                break;
            case 21:
                sendCachedNetVideos(intent);
                break;
            case 22:
                updateCachedVideoThumb(intent);
                break;
            case 23:
                addCachedAutoDownloadCandidates(intent);
                break;
            case 24:
                sendCachedAutoDownloadCandidates(intent);
                break;
            case 25:
                addCachedAutoDownloads(intent);
                break;
            case 26:
                sendCachedAutoDownloads(intent);
                break;
            case 27:
                addCachedNetShares(intent);
                break;
            case 28:
                sendCachedNetShares(intent);
                break;
            case 29:
                removeNetShareByUserId(intent);
                break;
            case 30:
                removeNetShareByInfoId(intent);
                break;
            case 31:
                updateCachedShare(intent);
                break;
            case 32:
                addAccountCacheInfos(intent);
                break;
            case 33:
                sendAccountCacheInfos(intent);
                break;
            // Unlisted codes, including 0 and 8 through 15, do nothing, and the caller gets no
            // callback.
            default:
                return;
        }
    }

    /**
     * 发送联系人列表至结果接收器
     *
     * @param intent
     */
    private void sendContactList(Intent intent) {
        // 0 means all contacts. Any other value filters by that contact type; for example, 2 loads
        // only contacts of type 2.
        int contactType = intent.getIntExtra("dataoperservice_request_type_data", 0);
        // 执行异步数据库操作
        final ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
        ContactManager cm = ContactManager.getInstance();
        if (contactType == 0) {
            cm.loadAllContacts(contactInfos);
        } else {
            cm.loadContactsByType(contactInfos, contactType);
        }
        // 发送结果至客户端
        ResultReceiver cb = intent.getParcelableExtra("dataoperservice_cb");
        // The list is sent even when it is empty. Event type 1 with param type 1 marks a contact
        // list reply.
        if (cb != null) {
            Bundle extras = new Bundle();
            extras.putInt("dataoperservice_event_type", 1);
            extras.putInt("dataoperservice_param_type", 1);
            extras.putParcelableArrayList("dataoperservice_result", contactInfos);
            cb.send(1, extras);
        }
    }

    /**
     * 发送联系人信息至结果接收器
     *
     * @param intent
     */
    private void sendContactInfo(Intent intent) {
        // The same extra key carries a String here, while other request types carry an int or a
        // Parcelable under it.
        final String bindId = intent.getStringExtra("dataoperservice_request_type_data");
        // 发送结果至客户端
        ResultReceiver cb = intent.getParcelableExtra("dataoperservice_cb");
        // 执行异步数据库操作
        ContactInfo contact = ContactManager.getInstance().getContactByName(bindId);
        // Nothing is sent when no contact matches the name, so a caller waiting on a miss gets no
        // callback. The requested key is returned in the reply next to the contact.
        if (contact != null && cb != null) {
            Bundle extras = new Bundle();
            extras.putInt("dataoperservice_event_type", 2);
            extras.putInt("dataoperservice_param_type", 1);
            extras.putString("dataoperservice_request_type_data", bindId);
            extras.putParcelable("dataoperservice_result", contact);
            cb.send(1, extras);
        }
    }

    /**
     * 删除联系人信息;
     *
     * @param intent
     */
    private void deleteContact(Intent intent) {
        // 执行异步数据库操作
        final String regId = intent.getStringExtra("dataoperservice_request_type_data");
        final ArrayList<ContactInfo> contactInfos = new ArrayList<ContactInfo>();
        ContactManager cm = ContactManager.getInstance();
        cm.existsByRegId(regId);
    }

    /**
     * 保存新的联系人至数据库中;
     *
     * @param intent
     */
    private void saveContactInfo(Intent intent) {
        final ResultReceiver cb = intent.getParcelableExtra("dataoperservice_cb");

        // 执行异步数据库操作
        final ContactInfo contact = intent.getParcelableExtra("dataoperservice_request_type_data");
        // A missing or invalid contact is dropped with no reply and no save.
        if (contact == null || !contact.isValid())
            return;

        ContactManager cm = ContactManager.getInstance();
        // The reply, with event type 3, is sent only when saveContact reports success. A failed
        // save produces no callback.
        if (cm.saveContact(contact) && cb != null) {
            Bundle extras = new Bundle();
            extras.putInt("dataoperservice_event_type", 3);
            extras.putInt("dataoperservice_param_type", 1);
            extras.putParcelable("dataoperservice_result", contact);
            cb.send(1, extras);
        }
    }

    /**
     * 发送转账记录列表至客户端
     *
     * @param intent
     */
    private void sendTransferHistory(Intent intent) {
        // 执行异步数据库操作
        final String oper = intent.getStringExtra("dataoperservice_request_type_data");
        // A null or empty key returns before the receiver is read, so the caller gets neither a
        // success nor a failure callback.
        if (TextUtils.isEmpty(oper))
            return;

        final ResultReceiver cb = intent.getParcelableExtra("dataoperservice_cb");
        final ArrayList<BuddyHistoryInfo> result = new ArrayList<BuddyHistoryInfo>();

        // loadHistory fills result in place, and its boolean decides which callback is sent.
        boolean success = TransferHistoryManager.getInstance().loadHistory(oper, result);
        // 发送结果至客户端
        if (success) {
            if (cb != null) {
                Bundle extras = new Bundle();
                extras.putInt("dataoperservice_event_type", 1);
                extras.putInt("dataoperservice_param_type", 2);
                extras.putParcelableArrayList("dataoperservice_result", result);
                cb.send(1, extras);
            }
        } else {
            if (cb != null) {
                // Failure uses result code 2 with a null Bundle, so receivers must not read extras
                // for this code.
                cb.send(2, null);
            }
        }

    }

    /**
     * 保存转账记录数据至数据库
     *
     * @param intent
     */
    private void saveTransferHistory(Intent intent) {
        // The batch flag decides whether the data extra is read as a list of history entries or as
        // a single entry.
        final boolean batchSave = intent.getBooleanExtra("dataoperservice_batch_flag", false);
        if (batchSave) {
            List<BuddyHistoryInfo> bhis = intent.getParcelableArrayListExtra("dataoperservice_request_type_data");
            // An empty list is skipped as well as a null one, so saveHistoryList is never called
            // with zero entries.
            if (bhis != null && !bhis.isEmpty()) {
                TransferHistoryManager.getInstance().saveHistoryList(bhis);
            }
        } else {
            BuddyHistoryInfo bhi = intent.getParcelableExtra("dataoperservice_request_type_data");
            if (bhi != null) {
                TransferHistoryManager.getInstance().saveHistory(bhi);
            }
        }
    }

    /**
     * 清空所有联系人
     *
     * @param intent
     */
    private void clearContacts(Intent intent) {
        // A missing extra defaults to contact type 2, not 0 as in sendContactList.
        int contactType = intent.getIntExtra("dataoperservice_request_type_data", 2);
        // 执行异步数据库操作
        ContactManager cm = ContactManager.getInstance();
        cm.hasContactOfType(contactType);
    }


    /**
     * 保存一条网络下载任务数据
     *
     * @param intent
     */
    private void addNetVideo(Intent intent) {
        final NetVideoFile netVideo = intent.getParcelableExtra("dataoperservice_request_type_data");
        // The log shows the video name, or "null" when the extra is absent.
        LogUtils.logInfo("download:DB:service", "onAddNetVideo:" + ((netVideo == null) ? "null" : netVideo.name));
        if (netVideo != null) {
            // saveOrUpdate is used, so adding a video that is already stored goes through the
            // manager's save-or-update path.
            NetDownloadManager.getInstance().saveOrUpdate(netVideo);
        }
    }

    /**
     * 移除指定网络下载任务数据
     *
     * @param intent
     */
    private void removeNetVideo(Intent intent) {
        final String key = intent.getStringExtra("dataoperservice_request_type_data");
        LogUtils.logInfo("download:DB:service", "onRemoveNetVideo:" + key);
        // Both null and empty keys are skipped.
        if (!TextUtils.isEmpty(key)) {
            NetDownloadManager.getInstance().removeDownload(key);
        }
    }

    /**
     * 更新一条网络下载任务数据
     *
     * @param intent
     */
    private void updateNetVideo(Intent intent) {
        final NetVideoFile netVideo = intent.getParcelableExtra("dataoperservice_request_type_data");
        LogUtils.logInfo("download:DB:service", "onUpdateNetVideo" + ((netVideo == null) ? "null" : netVideo.name));
        if (netVideo != null) {
            // No reply is sent for updates; a null extra is logged and ignored.
            NetDownloadManager.getInstance().updateDownload(netVideo);
        }
    }

    /**
     * 发送网络下载任务列表至客户端
     *
     * @param intent
     */
    private void sendNetVideos(Intent intent) {
        ArrayList<NetVideoFile> netVideos = new ArrayList<NetVideoFile>();
        // queryList fills netVideos in place. The list is sent even when empty, with param type 3.
        NetDownloadManager.getInstance().queryList(netVideos);
        LogUtils.logInfo("download:DB:service", "onGetNetVideo" + ((netVideos == null) ? "null" : netVideos.size()));
        ResultReceiver cb = intent.getParcelableExtra("dataoperservice_cb");
        if (cb != null) {
            Bundle extras = new Bundle();
            extras.putInt("dataoperservice_event_type", 1);
            extras.putInt("dataoperservice_param_type", 3);
            extras.putParcelableArrayList("dataoperservice_result", netVideos);
            cb.send(1, extras);
        }
    }

    /**
     * 清空并保存网络视频信息
     *
     * @param intent
     */
    private void addCachedNetVideos(Intent intent) {
        ArrayList cachedNets = intent.getParcelableArrayListExtra("dataoperservice_request_type_data");
        LogUtils.logInfo("cached:DB:service", "onAddCachedNetVideo:" + ((cachedNets == null) ? "null" : cachedNets
                .size()));
        // A null list leaves the stored data alone. An empty list still runs removeCachedNet,
        // which clears the cached videos and adds nothing.
        if (cachedNets != null) {
            // Removal runs before the insert, so the stored set is replaced by the new list rather
            // than added to.
            CachedNetDao.getInstance().removeCachedNet();
            CachedNetDao.getInstance().addCachedNetList(cachedNets);
        }

    }

    /**
     * 发送缓存的网络视频信息
     *
     * @param intent
     */
    private void sendCachedNetVideos(Intent intent) {
        ArrayList cachedNets = new ArrayList();
        // queryCachedNet fills the list in place; the reply uses param type 4.
        CachedNetDao.getInstance().queryCachedNet(cachedNets);
        LogUtils.logInfo("cached:DB:service", "onGetCachedNetVideo:" + ((cachedNets == null) ? "null" : cachedNets
                .size()));

        ResultReceiver cb = intent.getParcelableExtra("dataoperservice_cb");
        if (cb != null) {
            Bundle extras = new Bundle();
            extras.putInt("dataoperservice_event_type", 1);
            extras.putInt("dataoperservice_param_type", 4);
            extras.putParcelableArrayList("dataoperservice_result", cachedNets);
            cb.send(1, extras);
        }
    }

    /**
     * 添加缓存的用于自动下载的候选视频
     *
     * @param intent
     */
    private void addCachedAutoDownloadCandidates(Intent intent) {
        ArrayList cachedNets =
                intent.getParcelableArrayListExtra("dataoperservice_request_type_data");
        LogUtils.logInfo("cached:DB:service", "onAddCachedAutoDownloadCandidateNetVideo:" +
                ((cachedNets == null) ? "null" : cachedNets.size()));
        // As with cached videos, a non-null list replaces the stored candidates, and an empty list
        // only clears them.
        if (cachedNets != null) {
            CachedNetDao.getInstance().removeCachedAutoCandNet();
            CachedNetDao.getInstance().addCachedNetAutoCandList(cachedNets);
        }
    }

    /**
     * 获取缓存的用于自动下载的候选视频列表
     *
     * @param intent
     */
    private void sendCachedAutoDownloadCandidates(Intent intent) {
        ArrayList cachedNets = new ArrayList();
        // The requested count comes from "dataoperservice_query_num" and is 0 when the extra is
        // absent. It is passed unchanged to takeAutoCandNet.
        int want = intent.getIntExtra("dataoperservice_query_num", 0);
        CachedNetDao.getInstance().takeAutoCandNet(cachedNets, want);
        LogUtils.logInfo("cached:DB:service",
                "onGetCachedAutoDownloadCandidateNetVideo:" + ((cachedNets == null) ? "null" :
                        cachedNets.size()));

        ResultReceiver cb = intent.getParcelableExtra("dataoperservice_cb");
        if (cb != null) {
            Bundle extras = new Bundle();
            extras.putInt("dataoperservice_event_type", 1);
            // Param type 5 marks the candidate list reply, sent even when no candidates come back.
            extras.putInt("dataoperservice_param_type", 5);
            extras.putParcelableArrayList("dataoperservice_result", cachedNets);
            cb.send(1, extras);
        }
    }

    /**
     * 添加缓存的下载状态的视频列表
     *
     * @param intent
     */
    private void addCachedAutoDownloads(Intent intent) {
        ArrayList cachedNets = intent
                .getParcelableArrayListExtra("dataoperservice_request_type_data");
        LogUtils.logInfo("cached:DB:service",
                "onAddCachedAutoDownloadNetVideo:" +
                        ((cachedNets == null) ? "null" : cachedNets.size()));
        // Same replace rule: the auto-download entries are removed first, then the new list is
        // stored, and an empty list leaves the table cleared.
        if (cachedNets != null) {
            CachedNetDao.getInstance().removeCachedAutoNet();
            CachedNetDao.getInstance().addCachedNetAutoList(cachedNets);
        }
    }

    /**
     * 获取缓存的下载状态的视频列表
     *
     * @param intent
     */
    private void sendCachedAutoDownloads(Intent intent) {
        ArrayList cachedNets = new ArrayList();
        // queryCachedAutoNet fills the list in place; the reply uses param type 6.
        CachedNetDao.getInstance().queryCachedAutoNet(cachedNets);
        LogUtils.logInfo("cached:DB:service",
                "onGetCachedAutoDownloadNetVideo:" + ((cachedNets == null) ? "null" : cachedNets
                        .size()));

        ResultReceiver cb = intent.getParcelableExtra("dataoperservice_cb");
        if (cb != null) {
            Bundle extras = new Bundle();
            extras.putInt("dataoperservice_event_type", 1);
            extras.putInt("dataoperservice_param_type", 6);
            extras.putParcelableArrayList("dataoperservice_result", cachedNets);
            cb.send(1, extras);
        }
    }

    /**
     * 更新指定数据的缩略图路径
     *
     * @param intent
     */
    private void updateCachedVideoThumb(Intent intent) {
        // The data extra is a Bundle here, not a Parcelable or String.
        Bundle param = intent.getBundleExtra("dataoperservice_request_type_data");
        LogUtils.logInfo("cached:DB:service", "onUpdateCachedNetViedeoThumb:" + (param == null ? "null" : param.toString()));
        if (param != null) {
            // Bundle.getString returns null for a missing key, so a Bundle without either entry
            // passes null to updateCachedNetThumb.
            String dataId = param.getString("INTENT_PARAM_DATA_ID");
            String cachedPath = param.getString("INTENT_PARAM_DATA_CACHED_PATH");
            CachedNetDao.getInstance().updateCachedNetThumb(dataId, cachedPath);
        }
    }

    /**
     * 追加缓存视频共享列表
     *
     * @param intent
     */
    private void addCachedNetShares(Intent intent) {
        ArrayList<NetShareFile> shareList = intent.getParcelableArrayListExtra("dataoperservice_request_type_data");
        LogUtils.logInfo("share:DB:service",
                "onAddCachedNetShares:" + (shareList == null ? "null" : shareList.size()));
        // Unlike the cached video handlers, nothing is removed first, so shares are appended to
        // what is already stored. An empty list is still passed on.
        if (shareList != null) {
            CachedShareDao.getInstance().addCachedShareList(shareList);
        }
    }

    /**
     * 发送缓存的视频列表
     *
     * @param intent
     */
    private void sendCachedNetShares(Intent intent) {
        // username stays null when the extra is absent, and that null is passed to
        // queryCachedShareList.
        String username = null;
        if (intent.hasExtra("dataoperservice_request_type_data"))
            username = intent.getStringExtra("dataoperservice_request_type_data");
        ArrayList<NetShareFile> shares = new ArrayList<NetShareFile>();
        CachedShareDao.getInstance().queryCachedShareList(username, shares);
        LogUtils.logInfo("share:DB:service",
                "onGetCachedNetShares:" + (shares == null ? "null" : shares.size()));

        // 发送列表至对应的资源
        ResultReceiver cb = intent.getParcelableExtra("dataoperservice_cb");
        if (cb != null) {
            Bundle extras = new Bundle();
            extras.putInt("dataoperservice_event_type", 1);
            // Param type 7 marks the share list reply, sent even when the list is empty.
            extras.putInt("dataoperservice_param_type", 7);
            extras.putParcelableArrayList("dataoperservice_result", shares);
            cb.send(1, extras);
        }
    }

    /**
     * 更新缓存共享视频信息
     *
     * @param intent
     */
    private void updateCachedShare(Intent intent) {
        NetShareFile video = intent.getParcelableExtra("dataoperservice_request_type_data");
        LogUtils.logInfo("share:DB:service",
                "onUpdateCachedShare:" + (video == null ? "null" : video.toString()));
        // A null extra is logged as "null" and ignored. No reply is sent.
        if (video != null) {
            CachedShareDao.getInstance().updateNetShareFile(video);
        }
    }

    /**
     * 删除指定共享用户的所有共享视频缓存
     *
     * @param intent
     */
    private void removeNetShareByUserId(Intent intent) {
        String username = intent.getStringExtra("dataoperservice_request_type_data");
        LogUtils.logInfo("share:DB:service", "onRemoveNetShareByUserId:" + username);
        // Null and empty user names are skipped.
        if (!TextUtils.isEmpty(username)) {
            CachedShareDao.getInstance().removeCachedShareByUser(username);
        }
    }

    /**
     * 删除指定ID的共享视频缓存
     *
     * @param intent
     */
    private void removeNetShareByInfoId(Intent intent) {
        // A missing extra reads as 0L.
        long videoId = intent.getLongExtra("dataoperservice_request_type_data", 0L);
        LogUtils.logInfo("share:DB:service", "onRemoveNetShareByInfoId:" + videoId);
        // Only positive ids reach the DAO, so 0, including the missing-extra default, and negative
        // ids are ignored.
        if (videoId > 0L) {
            CachedShareDao.getInstance().removeCachedShareById(videoId);
        }
    }

    /**
     * 保存账户缓存信息列表
     *
     * @param intent
     */
    private void addAccountCacheInfos(Intent intent) {
        ArrayList<AccountCacheInfo> cacheInfos = intent.getParcelableArrayListExtra("dataoperservice_request_type_data");
        // A null or empty list is skipped, so this request cannot be used to clear the stored
        // account cache.
        if (cacheInfos != null && !cacheInfos.isEmpty()) {
            AccountCacheInfoManager.getInstance().saveCacheInfos(cacheInfos);
        }
    }

    /**
     * Sends the stored account cache list to the caller's receiver, using event type 1 and param
     * type 8.
     */
    private void sendAccountCacheInfos(Intent intent) {
        // 发送缓存列表至客户端
        ArrayList<AccountCacheInfo> cacheInfos = AccountCacheInfoManager.getInstance().getCacheInfos();
        // Unlike the other read handlers, nothing is sent when the list is null or empty, so a
        // caller gets no callback when no account cache is stored.
        if (cacheInfos != null && !cacheInfos.isEmpty()) {
            ResultReceiver cb = intent.getParcelableExtra("dataoperservice_cb");
            if (cb != null) {
                Bundle extras = new Bundle();
                extras.putInt("dataoperservice_event_type", 1);
                extras.putInt("dataoperservice_param_type", 8);
                extras.putParcelableArrayList("dataoperservice_result", cacheInfos);
                cb.send(1, extras);
            }
        }
    }
}
