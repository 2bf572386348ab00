/*
 * Stores per-user download records for network video files in the snapshare_net_download table.
 * getProvider lazily builds one shared ProviderAccessor over the net download URI, and every read
 * and write goes through it, filtering rows by the current user's registration id from
 * SnapShareSettings. saveOrUpdate queries for an existing row first and then calls either
 * updateDownload or insertDownload. createTable is static and takes the database from its caller,
 * while the singleton instance keeps an SQLiteOpenHelper for getDatabase.
 */
package com.norrevel.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.BeeApplication;
import com.norrevel.network.NetVideoFile;
import com.norrevel.provider.DatabaseProvider;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;

import java.util.List;

/**
 * 下载状态保存
 */

public class NetDownloadManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile NetDownloadManager instance = null;
    private SQLiteOpenHelper dbHelper = null;
    /**
     * Shared across all instances; created on the first getProvider call, which is synchronized on
     * the class so only one accessor is ever built.
     */
    private static ProviderAccessor provider = null;

    private NetDownloadManager() {
        openHelper();
    }

    public static NetDownloadManager getInstance() {
        if (instance == null) {
            synchronized (NetDownloadManager.class) {
                if (instance == null) {
                    instance = new NetDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when the helper lookup throws; the exception is swallowed and dbHelper keeps
     * whatever value it had before.
     */
    public boolean openHelper() {
        boolean bRet = false;
        try {
            dbHelper = TransferHistoryDbHelper.getInstance(BeeApplication.appContext);
            bRet = true;
        } catch (Exception e) {
        }
        return bRet;
    }

    /**
     * Retries the helper lookup if the constructor's attempt left dbHelper null, and returns null
     * only when that retry throws.
     */
    public SQLiteDatabase getDatabase() {
        SQLiteDatabase db = null;
        if (dbHelper == null) {
            try {
                dbHelper = TransferHistoryDbHelper.getInstance(BeeApplication.appContext);
            } catch (Exception e) {
                return db;
            }
        }
        db = dbHelper.getWritableDatabase();
        return db;
    }

    public synchronized static ProviderAccessor getProvider() {
        if (provider == null) {
            provider = new ProviderAccessor(BeeApplication.appContext, Uri.parse(DatabaseProvider.netDownloadUri));
        }
        return provider;
    }

    /**
     * No column is unique, so one row per file and user depends on inserts going through
     * saveOrUpdate; insertDownload is private and saveOrUpdate is its only caller.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS snapshare_net_download"
                + "(_id integer primary key autoincrement,"
                + "id TEXT, " // 文件id
                + "name TEXT, "
                + "type TEXT, " // 文件类型
                + "total_size INTEGER, " // 总大小
                + "current_size INTEGER, " // 下载大小
                + "current_state INTEGER, " // 目前下载状态
                + "downlink TEXT, " // 下载地址
                + "downid INTEGER, " // 下载id
                + "my_register TEXT, " //自己的regid
                + "duration TEXT, "
                + "playnum TEXT, "
                + "playlink TEXT, "
                + "thumb TEXT, "
                + "copyright INTEGER " + ");");
    }

    /**
     * Upsert keyed on the file id plus the current user's regid; a null file, an empty id or a
     * missing provider returns without touching the table.
     */
    public void saveOrUpdate(NetVideoFile netVideoFile) {
        OpLog.logDebug("download:DB", "searchAndNetDownload:" + (netVideoFile == null ? "null" : netVideoFile.id));

        ProviderAccessor provider = getProvider();
        if (provider == null || netVideoFile == null || TextUtils.isEmpty(netVideoFile.id)) {
            return;
        }

        String my_register = SnapShareSettings.getInstance().getUserRegId();
        final Cursor cursor = provider.query("snapshare_net_download", null, "id =? AND my_register=?", new String[]{netVideoFile.id, my_register}, null);
        // Existence is judged by row count alone, and the cursor is closed before the write so it
        // is not held open during the insert or update.
        boolean exists = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        // An existing row only gets its progress columns rewritten (see updateDownload), so name,
        // links, thumb and other metadata keep their first inserted values.
        if (exists) {
            updateDownload(netVideoFile);
        } else {
            insertDownload(netVideoFile);
        }
    }

    private boolean insertDownload(NetVideoFile netDownloadData) {
        OpLog.logDebug("download:DB", "addNetDownload:" + (netDownloadData == null ? "null" : netDownloadData.id));
        if (netDownloadData == null || TextUtils.isEmpty(netDownloadData.id)) {
            return false;
        }

        ProviderAccessor provider = getProvider();
        if (provider == null) {
            return false;
        }

        try {
            String my_register = SnapShareSettings.getInstance().getUserRegId();
            ContentValues values = new ContentValues();
            values.put("my_register", my_register);
            values.put("id", netDownloadData.id);
            values.put("type", netDownloadData.type);
            values.put("name", netDownloadData.name);
            values.put("downlink", netDownloadData.downLink);
            values.put("downid", netDownloadData.downId);
            values.put("total_size", netDownloadData.size);
            values.put("current_size", netDownloadData.currentSize);
            values.put("current_state", netDownloadData.currentState);
            values.put("playlink", netDownloadData.playLink);
            values.put("playnum", netDownloadData.playNum);
            values.put("copyright", netDownloadData.copyright ? 1 : 0);
            values.put("thumb", netDownloadData.thumb);
            values.put("duration", netDownloadData.time);
            // Counted as success only when the returned value is positive; any exception while
            // building or inserting also yields false.
            if (provider.insert("snapshare_net_download", null, values) > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes only the current user's rows with this id and returns true when at least one row was
     * removed; an empty id, a missing provider or an exception returns false.
     */
    public boolean removeDownload(String id) {
        OpLog.logDebug("download:DB", "removeDownload:" + id);
        ProviderAccessor provider = getProvider();
        if (provider != null && !TextUtils.isEmpty(id)) {
            try {
                int result = provider.delete("snapshare_net_download", "id =? AND my_register =?", new String[]{id, SnapShareSettings.getInstance().getUserRegId()});
                if (result < 1) {
                    return false;
                } else {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Appends to the caller's list instead of clearing it, and the result reports whether the list
     * is non-empty afterwards, so a list that already held items returns true even when no rows
     * matched.
     */
    public boolean queryList(List<NetVideoFile> list) {
        OpLog.logDebug("download:DB", "queryList:");
        ProviderAccessor provider = getProvider();
        if (provider != null) {
            Cursor cursor = null;
            try {
                cursor = provider.query("snapshare_net_download", null, "my_register=?", new String[]{SnapShareSettings.getInstance().getUserRegId()}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            NetVideoFile data = new NetVideoFile();
                            // Column names here must match those in createTable, because
                            // getColumnIndex is looked up by name for every row.
                            data.id = cursor.getString(cursor.getColumnIndex("id"));
                            data.type = cursor.getString(cursor.getColumnIndex("type"));
                            data.name = cursor.getString(cursor.getColumnIndex("name"));
                            data.size = cursor.getInt(cursor.getColumnIndex("total_size"));
                            data.currentSize = cursor.getInt(cursor.getColumnIndex("current_size"));
                            data.downLink = cursor.getString(cursor.getColumnIndex("downlink"));
                            data.downId = cursor.getLong(cursor.getColumnIndex("downid"));
                            data.currentState = cursor.getLong(cursor.getColumnIndex("current_state"));
                            data.playLink = cursor.getString(cursor.getColumnIndex("playlink"));
                            data.playNum = cursor.getString(cursor.getColumnIndex("playnum"));
                            data.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
                            data.time = cursor.getString(cursor.getColumnIndex("duration"));
                            // Reverses the 1 or 0 encoding written by insertDownload.
                            data.copyright = cursor.getInt(cursor.getColumnIndex("copyright")) == 1;
                            LogUtils.logInfo("download:DB", "queryList:" + data.id);

                            list.add(data);
                        } while (cursor.moveToNext());
                    }
                }
                return !list.isEmpty();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Rewrites only current_size, current_state and downid for the current user's row with this
     * id, and returns true when at least one row matched; null data, an empty id or a missing
     * provider return false.
     */
    public boolean updateDownload(NetVideoFile data) {
        OpLog.logDebug("download:DB", "updateNetDownload:" + (data == null ? "null" : data.id));
        boolean result = false;
        ProviderAccessor provider = getProvider();
        if (provider != null && data != null && !TextUtils.isEmpty(data.id)) {
            ContentValues values = new ContentValues();
            values.put("current_size", data.currentSize);
            values.put("current_state", data.currentState);
            values.put("downid", data.downId);
            // Matches on id and the current user's my_register, so only that user's row is
            // updated.
            String where = "id=? AND my_register=?";
            String[] args = new String[2];
            args[0] = data.id;
            args[1] = SnapShareSettings.getInstance().getUserRegId();
            int updateResult = provider.update("snapshare_net_download", values, where, args);
            if (updateResult > 0) {
                result = true;
            }
        }
        return result;
    }
}
