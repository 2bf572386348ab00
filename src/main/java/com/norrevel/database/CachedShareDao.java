/*
 * Caches the current user's shared items in one table, scoped per user by the myregister column
 * and reached through a lazily built static ProviderAccessor. addCachedShareList replaces that
 * user's whole cached list. queryCachedShareList rebuilds NetShareFile objects, including their
 * file entries, which are stored as a JSON array string. The remove methods delete single items by
 * sharer or info id, and updateNetShareFile edits one item by info id. createTables is called from
 * the shared helper's onCreate, and openDatabase gives raw access through the same helper.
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
import com.norrevel.network.NetShareFile;
import com.norrevel.network.NetShareFile.ShareFile;
import com.norrevel.provider.DatabaseProvider;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;

import java.util.List;

import org.json.JSONArray;

public class CachedShareDao {
    /**
     * Double-checked locking; volatile ensures other threads see a fully constructed instance.
     */
    private static volatile CachedShareDao instance = null;
    private SQLiteOpenHelper dbHelper = null;
    /**
     * Static and shared across callers; built on the first getProvider call.
     */
    private static ProviderAccessor provider = null;
    private CachedShareDao(){
        initHelper();
    }

    public static CachedShareDao getInstance() {
        if(null == instance) {
            synchronized(CachedShareDao.class){
                if(null == instance) {
                    instance = new CachedShareDao();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when the helper cannot be obtained, leaving dbHelper null so openDatabase
     * retries.
     */
    public boolean initHelper() {
        boolean ret = true;
        try {
            dbHelper = TransferHistoryDbHelper.getInstance(BeeApplication.appContext);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns null only if obtaining the helper fails; otherwise it returns the writable database.
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase database = null;
        if (dbHelper == null) {
            try {
                dbHelper = TransferHistoryDbHelper.getInstance(BeeApplication.appContext);
            } catch (Exception e) {
                return database;
            }
        }
        database = dbHelper.getWritableDatabase();
        return database;
    }

    public static synchronized ProviderAccessor getProvider() {
        if(null == provider) {
            provider = new ProviderAccessor(BeeApplication.appContext,
                    Uri.parse(DatabaseProvider.netCachedUri));
        }
        return provider;
    }

    /**
     * download_state is not written by addCachedShareList. Freshly cached rows leave it empty
     * until updateNetShareFile sets it.
     */
    public static void createTables(SQLiteDatabase db) {
        //创建缓存数据table
        String column = "infoid INTEGER, username TEXT, userid TEXT, userhead TEXT, type TEXT, description TEXT, mimeinfo TEXT, time INTEGER, download_state INTEGER, myregister TEXT";
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append("snapshare_cached_share");
        sql.append("(_id integer primary key autoincrement,");
        sql.append(column);
        sql.append(");");
        db.execSQL(sql.toString());
    }

    /**
     * Replaces rather than appends: the current user's existing rows are deleted first, and the
     * query only decides whether that delete is needed. Items that are null, have a non-positive
     * infoId, or carry no share files are skipped. Each kept item's files are serialized with
     * toJson into the mimeinfo JSON string.
     */
    public boolean addCachedShareList(List<NetShareFile> fileList) {
        OpLog.logDebug("cached:share:DB", "addCachedShareList:"+(fileList == null ? "null" : fileList.size()));
        boolean result = false;
        if(null == fileList || fileList.isEmpty()) {
            return result;
        }

        ProviderAccessor provider = getProvider();
        if(null == provider) {
            return result;
        }
        //首先清空该用户的历史缓存列表
        String myRegister = SnapShareSettings.getInstance().getUserRegId();

        //判断是否有我的即享列表，有的话，先删除掉
        Cursor c = provider.query("snapshare_cached_share", new String[]{"infoid"}, "myregister=?", new String[]{myRegister}, null);
        // Runs before the insert and outside its try block, so the old rows are already removed
        // when the bulk insert starts, whatever its outcome.
        if(null != c && c.getCount() > 0) {
            provider.delete("snapshare_cached_share", "myregister=?", new String[]{myRegister});
        }
        if(null != c) {
            c.close();
        }

        ContentValues[] contentValues = new ContentValues[fileList.size()];
        int index = 0;
        try {
            for (NetShareFile file : fileList) {
                if(null == file || file.infoId <= 0) {
                    continue;
                }
                ContentValues values = new ContentValues();

                values.put("infoid", file.infoId);
                values.put("userid", file.userId);
                values.put("username", file.userName);
                values.put("userhead", file.userHead);
                values.put("type", file.infoType);
                values.put("description", file.description);
                values.put("time", file.createTime);
                values.put("myregister", myRegister);

                // An item without share files is left out of the cache entirely; it is not stored
                // with an empty mimeinfo.
                if(null == file.shareFiles || file.shareFiles.length <= 0) {
                    LogUtils.logInfo("cached:share:DB", "add db,mime files is null");
                    continue;
                } else {
                    JSONArray array = new JSONArray();
                    for(ShareFile mime : file.shareFiles) {
                        // Null file entries are dropped, so the stored array can be shorter than
                        // shareFiles.
                        if(null != mime) {
                            array.put(mime.toJson());
                        }
                    }
                    values.put("mimeinfo", array.toString());
                }

                contentValues[index] = values;
                index++;
            }
            result = provider.bulkInsert("snapshare_cached_share", contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        LogUtils.logInfo("cached:share:DB", "addCachedShareList:" + result);
        return result;
    }

    /**
     * Deletes the current user's cached items that came from the given sharer id. Returns true if
     * at least one row was removed.
     */
    public boolean removeCachedShareByUser(String userId) {
        OpLog.logDebug("cached:share:DB", "removeCachedShare:"+userId);
        boolean result = false;

        if(TextUtils.isEmpty(userId)) {
            return result;
        }

        ProviderAccessor provider = getProvider();
        if(null == provider) {
            return result;
        }

        try {
            int deleteCount = provider.delete("snapshare_cached_share", "myregister =? AND userid =?", new String[]{SnapShareSettings.getInstance().getUserRegId(), userId});
            result = deleteCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Non-positive ids are rejected before any provider call. The id is bound as a string built
     * from the long.
     */
    public boolean removeCachedShareById(long infoId) {
        OpLog.logDebug("cached:share:DB", "removeCachedShare:"+infoId);
        boolean result = false;

        if(infoId <= 0) {
            return result;
        }

        ProviderAccessor provider = getProvider();
        if(null == provider) {
            return result;
        }

        try {
            int deleteCount = provider.delete("snapshare_cached_share", "myregister =? AND infoid =?", new String[]{SnapShareSettings.getInstance().getUserRegId(), "" + infoId});
            result = deleteCount > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null or empty userId returns all of the current user's cached items; otherwise only that
     * sharer's items are returned. Results are appended to out.
     */
    public boolean queryCachedShareList(String userId, List<NetShareFile> out) {
        OpLog.logDebug("cached:share:DB", "queryCachedShareList:");
        boolean result = false;
        ProviderAccessor provider = getProvider();
        if(null == provider) {
            return result;
        }

        Cursor cursor = null;
        try {
            String selection;
            String[] selectionArgs;
            if(!TextUtils.isEmpty(userId)) {
                selection = "myregister=? AND userid=?";
                selectionArgs = new String[]{SnapShareSettings.getInstance().getUserRegId(), userId};
            } else {
                selection = "myregister=?";
                selectionArgs = new String[]{SnapShareSettings.getInstance().getUserRegId()};
            }
            cursor = provider.query("snapshare_cached_share", null, selection, selectionArgs, null);
            if (null != cursor && cursor.getCount() > 0) {
                if(cursor.moveToFirst()) {
                    do {
                        NetShareFile item = new NetShareFile();
                        item.infoId = cursor.getLong(cursor.getColumnIndex("infoid"));
                        item.userId = cursor.getString(cursor.getColumnIndex("userid"));
                        item.userName = cursor.getString(cursor.getColumnIndex("username"));
                        item.userHead = cursor.getString(cursor.getColumnIndex("userhead"));
                        item.infoType = cursor.getInt(cursor.getColumnIndex("type"));
                        item.description = cursor.getString(cursor.getColumnIndex("description"));
                        item.createTime = cursor.getLong(cursor.getColumnIndex("time"));
                        item.shareStatus = cursor.getInt(cursor.getColumnIndex("download_state"));

                        LogUtils.logInfo("cached:share:DB", "infoid=" + item.infoId + "\nuserid=" + item.userId + "\nusername="
                                + item.userName + "\nuserhead=" + item.userHead + "\ndescription=" + item.description
                                + "\ninfotype=" + item.infoType + "\ntime=" + item.createTime + "\ncurrentTime:" + System.currentTimeMillis());

                        // If this JSON fails to parse, the exception ends the scan. Items read so
                        // far stay in out, but false is returned because the result assignment
                        // below is skipped.
                        String mimeInfo = cursor.getString(cursor.getColumnIndex("mimeinfo"));
                        JSONArray mimeArray = new JSONArray(mimeInfo);
                        item.parseMimeInfo(mimeArray);
                        out.add(item);
                    } while (cursor.moveToNext());
                }
            }
            result = !out.isEmpty();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Writes back the download state and the item's current file JSON, matched by infoid alone.
     * Returns false for missing input or when no row matched.
     */
    public boolean updateNetShareFile(NetShareFile file) {
        OpLog.logDebug("cached:share:DB", "updateNetShareFile:"+(file == null ? "null" : file.infoId+" downloadState:"+file.shareStatus+" mimeInfo:"+file.getMimeInfoJson()));
        boolean result = false;
        ProviderAccessor provider = getProvider();
        if(null == provider || null == file || file.infoId <= 0) {
            return result;
        }
        ContentValues values = new ContentValues();
        values.put("download_state", file.shareStatus);
        values.put("mimeinfo", file.getMimeInfoJson());
        int count = provider.update("snapshare_cached_share", values, "infoid=?", new String[]{"" + file.infoId});
        if(count > 0) {
            result = true;
        }
        return result;
    }
}
