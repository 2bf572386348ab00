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

import java.util.ArrayList;
import java.util.List;

public class CachedNetDao {
    /**
     * Double-checked locking: volatile makes a fully constructed instance visible to threads that
     * skip the synchronized block.
     */
    private static volatile CachedNetDao instance = null;

    private SQLiteOpenHelper dbHelper = null;
    /**
     * Static, so one accessor is shared by every caller; it is created on the first getProvider
     * call and then reused.
     */
    private static ProviderAccessor provider = null;
    private CachedNetDao(){
        initHelper();
    }

    public static CachedNetDao getInstance() {
        if(null == instance) {
            synchronized(CachedNetDao.class){
                if(null == instance) {
                    instance = new CachedNetDao();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when the shared helper cannot be obtained. dbHelper then stays null, so
     * openDatabase tries again later.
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
     * Retries helper creation lazily and returns null only if that fails. Otherwise it returns the
     * writable database, and getWritableDatabase can still throw if the file cannot be opened.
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

    /**
     * Synchronized, so concurrent first calls build a single accessor.
     */
    public static synchronized ProviderAccessor getProvider() {
        if(provider == null) {
            provider = new ProviderAccessor(BeeApplication.appContext, Uri.parse(DatabaseProvider.netCachedUri));
        }
        return provider;
    }

    public static void createTables(SQLiteDatabase db) {
        createTable(db, "snapshare_cached_net");
        createTable(db, "snapshare_cached_net_auto_cand");
        createTable(db, "snapshare_cached_net_auto");
    }

    /**
     * _id is the only key and id has no unique constraint, so the same video id can be stored many
     * times. IF NOT EXISTS makes repeated calls harmless.
     */
    private static void createTable(SQLiteDatabase db, String tableName) {
        String column = "id TEXT, name TEXT, type TEXT, total_size INTEGER, current_size INTEGER, current_state INTEGER, downlink TEXT, downid INTEGER, my_register TEXT, duration TEXT, playnum TEXT, playlink TEXT, thumb TEXT, copyright INTEGER";
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(tableName);
        sql.append("(_id integer primary key autoincrement,");
        sql.append(column);
        sql.append(" );");
        db.execSQL(sql.toString());
    }

    /**
     * The three add methods differ only in their target table. Each returns false for null or
     * empty input.
     */
    public boolean addCachedNetList(List<NetVideoFile> netList) {
        return insertNetList(netList, "snapshare_cached_net");
    }

    public boolean addCachedNetAutoCandList(List<NetVideoFile> netList) {
        return insertNetList(netList, "snapshare_cached_net_auto_cand");
    }

    public boolean addCachedNetAutoList(List<NetVideoFile> netList) {
        return insertNetList(netList, "snapshare_cached_net_auto");
    }

    /**
     * Entries that are null or have an empty id are skipped. All kept rows go out in one
     * bulkInsert call, and any exception makes the method return false.
     */
    private boolean insertNetList(List<NetVideoFile> netList, String tablename) {
        boolean result = false;
        OpLog.logDebug("cached:DB", "addCachedNetList:"+(netList == null ? "null" : netList.size()));

        if(null == netList || netList.isEmpty()) {
            return result;
        }
        ProviderAccessor provider = getProvider();
        if(null == provider) {
            return result;
        }

        // Read once per batch, so every row in the call is stamped with the same user. The
        // user-scoped queries and deletes later match on this value.
        String myRegister = SnapShareSettings.getInstance().getUserRegId();

        ContentValues[] contentValues = new ContentValues[netList.size()];
        int index = 0;
        try {
            for (NetVideoFile file : netList) {
                if(null == file || TextUtils.isEmpty(file.id)) {
                    continue;
                }
                ContentValues values = new ContentValues();

                values.put("my_register", myRegister);
                values.put("id", file.id);
                values.put("type", file.type);
                values.put("name", file.name);
                values.put("downlink", file.downLink);
                values.put("downid", file.downId);
                values.put("total_size", file.size);
                values.put("current_size", file.currentSize);
                values.put("current_state", file.currentState);
                values.put("playlink", file.playLink);
                values.put("playnum", file.playNum);
                // Stored as 1 or 0; queryNetList turns it back into a boolean with == 1.
                values.put("copyright", file.copyright ? 1 : 0);
                values.put("thumb", file.thumb);
                // The time field is persisted in the duration column.
                values.put("duration", file.time);
                contentValues[index] = values;
                index++;
            }
            result = provider.bulkInsert(tablename, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Counts rows over the whole table with no user filter, so every user's rows count toward the
     * threshold. With fewer than 58 rows it returns false and deletes nothing. For example, 57
     * rows are kept, while at 58 rows the current user's rows are deleted. A null cursor skips the
     * check and goes straight to the delete.
     */
    public boolean removeCachedNet() {
        OpLog.logDebug("cached:DB", "removeCachedNet:");
        boolean result = false;
        ProviderAccessor provider = getProvider();
        if(null == provider) {
            return result;
        }

        Cursor c = provider.query("snapshare_cached_net", new String[]{"id"}, null, null, null);
        if(null != c && c.getCount()<58){
            OpLog.logDebug("cached:DB","little than 60,do not delete:"+c.getCount());
            c.close();
            return result;
        }
        if(null != c) {
            c.close();
        }

        try {
            int deleteCount = provider.delete("snapshare_cached_net", "my_register =?", new String[]{SnapShareSettings.getInstance().getUserRegId()});
            // Deleting zero rows reports false, the same result as a failure.
            result = deleteCount >= 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean removeCachedAutoCandNet() {
        return removeAutoDownloadNet("snapshare_cached_net_auto_cand");
    }

    public boolean removeCachedAutoNet() {
        return removeAutoDownloadNet("snapshare_cached_net_auto");
    }

    /**
     * Unlike removeCachedNet, there is no size threshold: the current user's rows are always
     * deleted.
     */
    private boolean removeAutoDownloadNet(String tablename) {
        OpLog.logDebug("cached:DB", "removeCachedAutoDownloadNet:");
        boolean result = false;
        ProviderAccessor provider = getProvider();
        if(null == provider) {
            return result;
        }

        try {
            int deleteCount = provider.delete(tablename, "my_register =?", new String[]{SnapShareSettings.getInstance().getUserRegId()});
            result = deleteCount >= 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean queryCachedNet(List<NetVideoFile> out) {
        return queryNetList(out, "snapshare_cached_net", false);
    }

    public boolean takeAutoCandNet(List<NetVideoFile> out, int reload) {
        List<NetVideoFile> candList = new ArrayList<>();
        //dao query
        queryNetList(candList, "snapshare_cached_net_auto_cand", true);
        if(!candList.isEmpty()) {
            int needLoad = reload;
            ProviderAccessor provider = getProvider();
            for(NetVideoFile file : candList) {
                if(needLoad <= 0) {
                    break;
                }
                out.add(file);
                if(null != provider) {
                    // clear the flag so the candidate is not taken again
                    ContentValues values = new ContentValues();
                    values.put("copyright", 0);
                    provider.update("snapshare_cached_net_auto_cand", values, "id=?", new String[]{file.id});
                }
                needLoad--;
            }
            return true;
        }
        return false;
    }

    public boolean queryCachedAutoNet(List<NetVideoFile> out) {
        return queryNetList(out, "snapshare_cached_net_auto", false);
    }

    private boolean queryNetList(List<NetVideoFile> out, String tablename, boolean onlyCopyRight) {
        OpLog.logDebug("cached:DB", "queryCachedNetList:");
        boolean result = false;
        ProviderAccessor provider = getProvider();
        if(null == provider) {
            return result;
        }
        Cursor cursor = null;
        try {
            String selection = "my_register=?";
            String[] selectionArgs = {SnapShareSettings.getInstance().getUserRegId()};
            if(onlyCopyRight) {//候选列表
                selection += " AND copyright=?";
                selectionArgs = new String[]{selectionArgs[0], "1"};
            }
            cursor = provider.query(tablename, null, selection, selectionArgs, null);
            if (null != cursor && cursor.getCount() > 0) {
                if(cursor.moveToFirst()) {
                    do {
                        NetVideoFile item = new NetVideoFile();
                        item.id = cursor.getString(cursor.getColumnIndex("id"));
                        item.type = cursor.getString(cursor.getColumnIndex("type"));
                        item.name = cursor.getString(cursor.getColumnIndex("name"));
                        item.size = cursor.getInt(cursor.getColumnIndex("total_size"));
                        item.currentSize = cursor.getInt(cursor.getColumnIndex("current_size"));
                        item.downLink = cursor.getString(cursor.getColumnIndex("downlink"));
                        item.downId = cursor.getLong(cursor.getColumnIndex("downid"));
                        item.currentState = cursor.getLong(cursor.getColumnIndex("current_state"));
                        item.playLink = cursor.getString(cursor.getColumnIndex("playlink"));
                        item.playNum = cursor.getString(cursor.getColumnIndex("playnum"));
                        item.thumb = cursor.getString(cursor.getColumnIndex("thumb"));
                        item.time = cursor.getString(cursor.getColumnIndex("duration"));
                        item.copyright = cursor.getInt(cursor.getColumnIndex("copyright")) == 1;
                        LogUtils.logInfo("cached:DB", "item is:"+item.id);
                        out.add(item);
                    } while (cursor.moveToNext());
                }
            }
            result = !out.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Only the main cache table is updated, matched by id for any user. Returns false for an empty
     * id or thumb, or when no row matched.
     */
    public boolean updateCachedNetThumb(String id, String thumb) {
        OpLog.logDebug("cached:DB", "updateCachedNetThumb:"+id+":"+thumb);
        boolean result = true;
        ProviderAccessor provider = getProvider();
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(thumb)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("thumb", thumb);
        int count = provider.update("snapshare_cached_net", values, "id=?", new String[]{id});
        if(count <= 0) {
            result = false;
        }
        return result;
    }
}
