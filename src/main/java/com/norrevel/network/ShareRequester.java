/*
 * Client for the share service: it queries friends' shares, deletes and publishes shares, and
 * downloads shared files, all through HttpClient, with results delivered to callback classes in
 * this package. A share query posts to the query endpoint. OnlineSharesCallback parses the reply
 * with parseNetShareFiles and, if nothing usable comes back, calls loadCachedShares, which reads
 * from the local database through DataControlWrapper. Each cached read is tracked in
 * pendingRequests until CachedSharesCallback delivers it and removes the entry. Instance methods
 * go through the lazily created singleton, while publishShare, isSuccess and logMap are static.
 */
package com.norrevel.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.bean.AppItem;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.util.ShareConfig;
import com.norrevel.BeeApplication;
import com.norrevel.base.util.storage.FileCopier;
import com.norrevel.base.util.text.FileSizeFormatter;
import com.norrevel.database.ContactListHolder;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.prefs.SettingsStore;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;
import com.norrevel.util.ProfileCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareRequester {

    private static ShareRequester instance;
    private static String uploadUrl = "http://203.0.113.10/upload_info";
    private final String queryUrl = "http://203.0.113.10/query_others_info";
    private final String deleteUrl = "http://203.0.113.10/delete_info";
    private final String keyUserId = "userid";
    private final String keyRequestTime = "requesttime";
    private final String keyCount = "count";
    private final String keyInfoId = "infoid";
    private final String keyUserId2 = "userid";
    private final String keyFileName = "filename";
    private final String keyType = "type";

    /**
     * Open cached-database reads, keyed by the ContactListHolder's hashCode as a boxed Integer.
     * loadCachedShares adds an entry and CachedSharesCallback removes it with the same key.
     */
    Map pendingRequests = new ConcurrentHashMap();
    private final String keyContent = "content";
    private final String keyIsFinish = "isfinish";

    /**
     * Creation is serialized on the class lock, so concurrent first calls still produce one
     * instance.
     */
    public static ShareRequester getInstance() {
        synchronized (ShareRequester.class) {
            if (instance == null) {
                instance = new ShareRequester();
            }
        }
        return instance;
    }

    /**
     * Posts a query for the shares of every id in shareeIdList and reports the result through
     * OnlineSharesCallback. A null or empty list logs and returns without any request or listener
     * call.
     */
    public void queryOtherShares(Context context, List shareeIdList, long requestTime, int queryCount, ShareListListener listener) {

        StringBuffer buffer = new StringBuffer();
        if (shareeIdList == null || shareeIdList.size() <= 0) {
            LogUtils.logInfo("share:request", "请求的好友列表为空。");
            return;
        }

        // Joins the ids with commas, so ["a","b","c"] becomes "a,b,c"; the ids are not checked or
        // escaped.
        int shareSize = shareeIdList.size();
        for (int i = 0; i < shareSize; i++) {
            String userId = (String) shareeIdList.get(i);
            buffer.append(userId);
            if (i != shareSize - 1) {
                buffer.append(",");
            }
        }
        // Only a single-id query names a database filter. With two or more ids it stays null, and
        // that null reaches readDataFiltered if the online reply is empty.
        String dbFieldName = null;
        if (shareeIdList.size() == 1) {
            dbFieldName = (String) shareeIdList.get(0);
        }

        Map params = new HashMap();
        params.put(keyUserId, buffer.toString());
        // The server gets one less than requestTime, so 1000 is sent as "999", while the listener
        // later receives the unchanged requestTime.
        params.put(keyRequestTime, "" + (requestTime - 1));
        params.put(keyCount, "" + queryCount);

        // This string is only logged; the request itself goes to queryUrl with the values sent as
        // multipart form fields.
        String url = queryUrl + "userids=" + buffer + "&" + keyRequestTime + "=" + (requestTime - 1) + "&" + keyCount + "=" + queryCount;
        LogUtils.logInfo("share:request", "requestURL:" + url);
        HttpClient.postMultipart(queryUrl,  //url
                params,  //params
                null,  //files
                new OnlineSharesCallback(this,
                        context,
                        dbFieldName,
                        requestTime,
                        listener)); //callback
    }

    /**
     * Reads shares from the local database as a fallback. The holder gets its
     * CachedSharesCallback, is recorded in pendingRequests and is registered with
     * DataControlWrapper before readDataFiltered starts, so a listener is in place before the read
     * begins.
     */
    void loadCachedShares(Context context,
                          String dbFieldName,
                          long requestTime,
                          ShareListListener listener) {
        OpLog.logDebug("share:request", "get cached shares");
        ContactListHolder dbQuery = new ContactListHolder(1);
        //and call listener
        dbQuery.setListener(new CachedSharesCallback(this, dbQuery, listener, requestTime));
        OpLog.logDebug("share:request", "dbcallback:" + dbQuery.hashCode());
        pendingRequests.put(dbQuery.hashCode(), dbQuery);
        DataControlWrapper.getInstance().addListener(dbQuery);
        DataControlWrapper.getInstance().readDataFiltered(context, dbFieldName);
    }

    /**
     * Turns the server's JSON reply into NetShareFile objects. It returns null for an empty
     * string, invalid JSON, or a missing or empty "content" array, which makes
     * OnlineSharesCallback fall back to the cache.
     */
    final List parseNetShareFiles(String rawResult) {
        if (!TextUtils.isEmpty(rawResult)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(rawResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                LogUtils.logInfo("share:request", "getNetShareFiles: content jsonObject init failed");
                return null;
            }
            // optLong yields 0 when "isfinish" is absent or not numeric. The value is stored as
            // the oldest net share time only when the reply also carries shares.
            long isFinish = jsonObject.optLong("isfinish");
            JSONArray jsonArray = jsonObject.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                LogUtils.logInfo("share:request", "getNetShareFiles: jsonArray is null");
                return null;
            }
            SettingsStore.getInstance(BeeApplication.getInstance()).setNetShareOldestTime(isFinish);
            int length = jsonArray.length();
            List list = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                // optJSONObject gives null for an element that is not an object, and that null is
                // passed to NetShareFile as is.
                JSONObject shareJsonObj = jsonArray.optJSONObject(i);
                NetShareFile netShareFile = new NetShareFile(shareJsonObj);
                list.add(netShareFile);
            }
            return list;
        }
        return null;
    }

    /**
     * Asks the server to delete one share, sending its infoId, the device nick as userid, its type
     * and its file names. DeleteShareCallback reports the outcome.
     */
    public void deleteShare(final NetShareFile shareFile, DeleteResultListener callback) {

        String userId = UserAccountManager.getInstance().getDeviceNick();

        Map params = new HashMap();
        params.put(keyInfoId, "" + shareFile.infoId);
        params.put(keyUserId, userId);
        params.put(keyType, "" + shareFile.infoType);

        // One file sends its name. Several files send a comma-joined list in which an empty name
        // leaves an empty slot, so "a", "" and "c" give "a,,c". A null or empty array sends no
        // filename field.
        if (shareFile.shareFiles != null) {
            int size = shareFile.shareFiles.length;
            if (size == 1) {
                params.put(keyFileName, shareFile.shareFiles[0].name);
            } else if (size > 1) {
                StringBuffer fileNames = new StringBuffer();
                for (int i = 0; i < size; i++) {
                    String name = shareFile.shareFiles[i].name;
                    if (!TextUtils.isEmpty(name)) {
                        fileNames.append(name);
                    }
                    if (i != size - 1) {
                        fileNames.append(",");
                    }
                }
                params.put(keyFileName, fileNames.toString());
            }
        }

        // Only logged; the request posts params to deleteUrl.
        String url = deleteUrl + "/" + keyInfoId + "=" + shareFile.infoId + "&" + keyUserId + "=" + userId + "&" + keyFileName + "=" + params.get(keyFileName) + "&" + keyType + "=" + params.get(keyType);
        LogUtils.logInfo("share:request", "deleteShare:" + url);
        HttpClient.postMultipart(deleteUrl,  //url
                params,  //params
                null,  //files
                new DeleteShareCallback(this, callback, shareFile)); //callback
    }


    /**
     * Uploads a new share. Form fields describe it, and each existing item file becomes a part.
     * The sender's avatar and an optional cover image are written as PNGs to the thumbnail upload
     * folder and attached. The generated images are listed in tempFiles so that PublishCallback
     * can delete them once the server replies. A null or empty share list returns without calling
     * the listener.
     */
    public static void publishShare(Bitmap coverImage, String description, String extraInfo, List<ShareItem> shares, TransferListener listener) {
        if (shares == null || shares.size() == 0) {
            LogUtils.logInfo("share:request", "EMPTY PUBLISH CONTENT");
            return;
        }

        // The whole share takes its type from the first item.
        int shareType = shares.get(0).getType();

        String deviceNick = UserAccountManager.getInstance().getDeviceNick();
        String userName = SnapShareSettings.getInstance().getMyName();
        
        Map params = new HashMap();
        params.put("type", "" + shareType);
        params.put("userid", deviceNick);
        params.put("username", userName);
        params.put("description", TextUtils.isEmpty(description) ? "" : description);
        if (!TextUtils.isEmpty(extraInfo)) {
            params.put("extrainfo", extraInfo);
        }
        logMap(params);

        Map files = new HashMap();
        // Parts are numbered only for files that exist, so if the second of three items is missing
        // the parts are mimeinfo0 and mimeinfo1.
        int i = 0;
        for (ShareItem item : shares) {
            File file = new File(item.path);
            if (file.exists()) {
                files.put("mimeinfo" + i++, file);
            }
        }

        // put user head image, default image, cover image to files, if exist
        List<String> tempFiles = new ArrayList<>();
        // An empty result skips the avatar entirely, so no userhead part is sent.
        String cachedAvatarPath = ProfileCacheUtils.showAvatar(null, false);
        if (!TextUtils.isEmpty(cachedAvatarPath)) {
            // The avatar file is named after the SnapShare id, so repeated publishes reuse the
            // same path.
            String compressedPath = ProfileCacheUtils.getThumbnailUploadDirPath() + "/" + SnapShareSettings.getInstance().getSnapShareId() + ".png";
            if (cachedAvatarPath.length() > 1) {
                //copy the cached avatar to share temp folder
                FileCopier.copyFile(cachedAvatarPath, compressedPath);
            } else {
                //a single character is the index of a built-in icon
                int imgIndex = Integer.parseInt(cachedAvatarPath);
                int imageId = ShareConfig.BUTTON_IDS[imgIndex];
                Bitmap icon = BitmapFactory.decodeResource(BeeApplication.getInstance().getResources(), imageId);
                compressedPath = ImageUtils.saveBitmapAs(icon, compressedPath, Bitmap.CompressFormat.PNG);
            }
            //add user head image to map
            File avatar = new File(compressedPath);
            //if cannot find compressed avatar image, use default avatar image as submit icon
            if (!avatar.exists()) {
                Bitmap icon = BitmapFactory.decodeResource(BeeApplication.getInstance().getResources(), R.drawable.ico_avater_default);
                compressedPath = ImageUtils.saveBitmapAs(icon, compressedPath, Bitmap.CompressFormat.PNG);
            }
            // The avatar is sent under the userhead key, and its path is queued for
            // PublishCallback to delete after the reply.
            files.put("userhead", avatar);
            tempFiles.add(compressedPath);
        }

        if (coverImage != null) {
            //name the cover after the app package or the shared file
            ShareItem shareItem = shares.get(0);
            // An app share uses its package name as the cover's file name under the thumbnail
            // upload folder; any other item uses its name.
            String tempName = (shareItem instanceof AppItem) ? ((AppItem) shareItem).packageName : shareItem.name;
            String savedPath = ImageUtils.saveBitmapAs(coverImage, ProfileCacheUtils.getThumbnailUploadDirPath() + "/" + tempName, Bitmap.CompressFormat.PNG);
            //add cover image to map
            if (!TextUtils.isEmpty(savedPath)) {
                File coverFile = new File(savedPath);
                files.put("imageinfo", coverFile);
                tempFiles.add(savedPath);
            }
        }
        
        logMap(files);
        HttpClient.postMultipart(uploadUrl,  //url
                params,  //params
                files,  //files
                new PublishCallback(listener, tempFiles)); //callback
    }

    /**
     * Starts a background download of url into filename and returns 0 straight away; size is only
     * logged. The same listener receives progress from the interceptor and the final result from
     * DownloadCallback.
     */
    public int downloadFile(String url, final String filename, long size, final TransferListener listener) {
        LogUtils.logInfo("share:request", "url:" + url + " filename:" + filename + " totalSize:" + FileSizeFormatter.format(size));
        HttpClient.downloadInBackground(url, listener, new DownloadCallback(this, filename, listener));
        return 0;
    }

    /**
     * Logs each entry as key:value. A null or empty map produces a single log line and nothing
     * else.
     */
    private static void logMap(Map map) {
        if (map == null || map.isEmpty()) {
            LogUtils.logInfo("share:request:test", map + " is null.");
            return;
        }
        Set<Map.Entry> set = map.entrySet();
        for (Map.Entry entry : set) {
            LogUtils.logInfo("share:request", entry.getKey() + ":" + entry.getValue().toString() + "\n");
        }
    }

    /**
     * Matches only the exact quoted JSON string that the endpoints return, quotes included, so a
     * plain success without quotes is false.
     */
    public static boolean isSuccess(String rawResult) {
        return "\"success\"".equals(rawResult);
    }
}
