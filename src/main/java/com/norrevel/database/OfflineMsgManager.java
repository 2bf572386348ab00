package com.norrevel.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.BeeApplication;
import com.norrevel.activity.TransferFileInfo;
import com.norrevel.provider.DatabaseProvider;
import com.norrevel.util.LogUtils;
import com.norrevel.util.ProfileCacheUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * snapshare_offline_msg operations
 */

public class OfflineMsgManager {
    /**
     * Same lazy singleton and shared-provider pattern as NetDownloadManager, but for the offline
     * message URI.
     */
    private static volatile OfflineMsgManager instance = null;
    private static ProviderAccessor provider = null;
    private SQLiteOpenHelper dbHelper = null;

    private OfflineMsgManager() {
        openHelper();
    }

    public static OfflineMsgManager getInstance() {
        if (instance == null) {
            synchronized (OfflineMsgManager.class) {
                if (instance == null) {
                    instance = new OfflineMsgManager();
                }
            }
        }
        return instance;
    }

    public boolean openHelper() {
        boolean bRet = false;
        try {
            dbHelper = TransferHistoryDbHelper.getInstance(BeeApplication.appContext);
            bRet = true;
        } catch (Exception e) {
        }
        return bRet;
    }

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
            provider = new ProviderAccessor(BeeApplication.appContext, Uri.parse(DatabaseProvider.offlineMsgUri));
        }
        return provider;
    }

    /**
     * Column order matters: the version 2 to 3 upgrade copies rows with "select *", which needs
     * the old and new tables to line up column by column.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS snapshare_offline_msg"
                + "(_id integer primary key autoincrement,"
                + "regid TEXT, "
                + "type INTEGER, "
                + "uuid TEXT, "
                + "my_register TEXT, "
                + "transferdata TEXT " + ");");
    }

    /**
     * Only a target of version 3 does any work. From 1 the table is dropped and its rows are lost.
     * From 2 the table is rebuilt and my_register is backfilled.
     */
    public static void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        LogUtils.logInfo("OfflineMsgManager:DB", "database upgrade oldver=: " + oldVer + "newVer=: " + newVer);
        if (newVer > oldVer) {
            String sql = null;
            switch (newVer) {
                case 2:
                    break;
                case 3:
                    if (oldVer == 1) {
                        sql = "DROP TABLE IF EXISTS snapshare_offline_msg";
                        db.execSQL(sql);
                    } else if(oldVer == 2) {
                        // Rename, create, copy, drop: the rows survive because the old table is
                        // renamed before the new one is created, and it is dropped only after the
                        // copy.
                        sql = "alter table snapshare_offline_msg rename to _temp_snapshare_offline_msg";
                        LogUtils.logInfo("OfflineMsgManager:DB", "start execSQL " + sql);
                        db.execSQL(sql);

                        sql = "CREATE TABLE IF NOT EXISTS snapshare_offline_msg"
                                + "(_id integer primary key autoincrement,"
                                + "regid TEXT, "
                                + "type INTEGER, "
                                + "uuid TEXT, "
                                + "my_register TEXT, "
                                + "transferdata TEXT " + ");";
                        LogUtils.logInfo("OfflineMsgManager:DB", "start execSQL " + sql);
                        db.execSQL(sql);

                        sql = "insert into snapshare_offline_msg select * from _temp_snapshare_offline_msg";
                        LogUtils.logInfo("OfflineMsgManager:DB", "start execSQL " + sql);
                        db.execSQL(sql);

                        sql = "drop table _temp_snapshare_offline_msg";
                        LogUtils.logInfo("OfflineMsgManager:DB", "start execSQL " + sql);
                        db.execSQL(sql);

                        // Runs on the upgrade's own db handle because the copied rows need
                        // my_register filled in before per-user queries can see them.
                        getInstance().refreshRegisterIds(db);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets my_register for every regid: a regid found by ContactManager gets the current user's
     * regid, others get the literal string "null". Rows marked "null" no longer match the current
     * user's my_register filter.
     */
    private void refreshRegisterIds(SQLiteDatabase db) {
        if(db == null) {
            return;
        }
        List<String> list = queryRegids(db);
        String userMyRegid = SnapShareSettings.getInstance().getUserRegId();
        Map<String,String> map = new HashMap<String, String>();
        Iterator<String> i = list.iterator();
        while (i.hasNext()) {
            String regid = i.next();
            boolean isUserExist = ContactManager.getInstance().isUserExist(db, regid);
            if(isUserExist) {
                map.put(regid,userMyRegid);
            } else {
                map.put(regid,"null");
            }
            LogUtils.logInfo("OfflineMsgManager:DB","register:" + regid + " isUserExist:" + isUserExist + " registerId:" + userMyRegid);
        }
        updateRegisters(db, map);
    }

    /**
     * Returns each distinct regid in row order. An empty table or an exception gives an empty
     * list.
     */
    private List<String> queryRegids(SQLiteDatabase db) {
        List<String> list = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from snapshare_offline_msg", null);
            if(cursor != null) {
                LogUtils.logInfo("OfflineMsgManager:DB","cursor count:" + cursor.getCount());
            } else {
                LogUtils.logInfo("OfflineMsgManager:DB","cursor == null");
            }
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Adds the total row count of the table to the unread counter, whatever each
                    // row's type.
                    ProfileCacheUtils.addUnreadMessageNum(cursor.getCount());
                    do {
                        String regid = cursor.getString(cursor.getColumnIndex("regid")); // 该条记录的regid
                        // List lookup keeps regids unique. Each check is linear, which is
                        // acceptable for a one-time upgrade pass.
                        if (!list.contains(regid)) {
                            list.add(regid);
                        }
                    } while(cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * One UPDATE per regid. Each call replaces my_register on every row with that regid.
     */
    private void updateRegisters(SQLiteDatabase db, final Map<String,String> map) {
        LogUtils.logInfo("OfflineMsgManager:DB","update contact type." + map);
        if(map == null || map.isEmpty() || db == null) {
            return;
        }

        String where = "regid=?";
        Iterator<Map.Entry<String,String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String,String> entry = iterator.next();
            final ContentValues values = new ContentValues();
            values.put("my_register", entry.getValue());
            final int updateResult = db.update("snapshare_offline_msg", values, where, new String[]{entry.getKey()});
            LogUtils.logInfo("OfflineMsgManager:DB", "register:" + entry.getKey() + " updateResult:" + updateResult);
        }
        return;
    }

    /**
     * Stores all messages under the current user's regid in one bulk insert. messages must not be
     * null; an empty list returns false.
     */
    public boolean insertMessages(final List<OfflineMsg> messages) {
        if (messages.isEmpty()) {
            return false;
        }

        ProviderAccessor provider = getProvider();
        if (provider == null) {
            return false;
        }

        try {
            String myRegId = SnapShareSettings.getInstance().getUserRegId();
            ContentValues[] allValues = new ContentValues[messages.size()];
            int i = 0;
            int unreadMsgNum = 0;
            Iterator<OfflineMsg> iterator = messages.iterator();
            while (iterator.hasNext()) {
                final OfflineMsg info = iterator.next();
                final ContentValues values = new ContentValues();
                values.put("regid", info.regid);
                values.put("type", info.type);
                values.put("uuid", info.uuid);
                values.put("my_register", myRegId);
                values.put("transferdata", info.transferData);
                allValues[i++] = values;

                // Type 2 is the unread kind. It is counted here and added to the unread counter
                // only after the bulk insert succeeds.
                if(info.type == 2){
                    unreadMsgNum++;
                }
            }

            if (provider.bulkInsert("snapshare_offline_msg", allValues)) {
                ProfileCacheUtils.addUnreadMessageNum(unreadMsgNum);
                return true;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the WHERE clause from whichever filters are set. An empty regid or uuid, or a type of
     * 0, is left out. Unlike queryMessages, it does not filter on my_register.
     */
    public boolean deleteMessages(String regid, int type, String uuid) {
        boolean result = false;
        ProviderAccessor provider = getProvider();
        if (provider != null) {
            try {
                // args holds exactly one slot per filter that is present; for example, regid "a",
                // type 2 and an empty uuid give "regid =? AND type =? " with args {"a", "2"}.
                int length = TextUtils.isEmpty(regid) ? 0 : 1;
                length += (type == 0) ? 0 : 1;
                length += TextUtils.isEmpty(uuid) ? 0 : 1;

                StringBuilder sb = new StringBuilder();
                String[] args = new String[length];

                int k = 0;
                if (!TextUtils.isEmpty(regid)) {
                    sb.append("regid =? ");
                    args[k++] = regid;
                    // An AND follows regid only when a later filter exists, and follows type only
                    // when uuid is present, so the clause never ends in a dangling AND.
                    if (length > 1) {
                        sb.append("AND ");
                    }
                }
                if (type != 0) {
                    sb.append("type =? ");
                    args[k++] = String.valueOf(type);
                    if (!TextUtils.isEmpty(uuid)) {
                        sb.append("AND ");
                    }
                }
                if (!TextUtils.isEmpty(uuid)) {
                    sb.append("uuid =? ");
                    args[k++] = uuid;
                }

                int num = provider.delete("snapshare_offline_msg", sb.toString(), args);
                // The unread counter is decreased only when the filter is exactly type 2. Deletes
                // without a type filter leave it unchanged.
                if (type == 2){
                    ProfileCacheUtils.addUnreadMessageNum(-num);
                }
                if(num < 1){
                    result = false;
                } else {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Appends matching messages for the current user to the caller's list. Returns true when the
     * list is non-empty afterwards.
     */
    public boolean queryMessages(String regid, int type, String uuid, List<OfflineMsg> messages) {
        boolean result = false;
        ProviderAccessor provider = getProvider();
        if (provider != null) {
            Cursor cursor = null;
            try {
                // Starts at 1 for the my_register argument that is always last; for example, regid
                // and uuid set with type 0 give length 3.
                int length = TextUtils.isEmpty(regid) ? 1 : 2;
                length += (type == 0) ? 0 : 1;
                length += TextUtils.isEmpty(uuid) ? 0 : 1;

                StringBuilder sb = new StringBuilder();
                String[] selectionArgs = new String[length];
                int k = 0;
                if (!TextUtils.isEmpty(regid)) {
                    // Each optional filter ends in "AND " because the my_register clause always
                    // follows.
                    sb.append("regid =? AND ");
                    selectionArgs[k++] = regid;
                }
                if (type != 0) {
                    sb.append("type =? AND ");
                    selectionArgs[k++] = String.valueOf(type);
                }
                if (!TextUtils.isEmpty(uuid)) {
                    sb.append("uuid =? AND ");
                    selectionArgs[k++] = uuid;
                }
                sb.append("my_register=?");
                selectionArgs[k] = SnapShareSettings.getInstance().getUserRegId();

                cursor = provider.query("snapshare_offline_msg", null, sb.toString(), selectionArgs, null);
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            OfflineMsg info = new OfflineMsg();
                            info.regid = cursor.getString(cursor.getColumnIndex("regid"));
                            info.type = cursor.getInt(cursor.getColumnIndex("type"));
                            info.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                            info.registerId = cursor.getString(cursor.getColumnIndex("my_register"));
                            info.transferData = cursor.getString(cursor.getColumnIndex("transferdata"));
                            messages.add(info);
                        } while (cursor.moveToNext());
                    }
                }
                result = !messages.isEmpty();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * 取得每个用户的未读信息count，最后一条信息regid
     */
    public HashMap<String, TransferFileInfo> getLatestByRegid() {
        // Returns null when no provider is available, otherwise a map with one entry per regid,
        // which may be empty.
        ProviderAccessor provider = getProvider();
        if (provider == null) {
            return null;
        }

        final HashMap<String, TransferFileInfo> messages = new HashMap<String, TransferFileInfo>();
        // GROUP BY is placed inside the selection so one row per regid comes back. The count
        // includes only type 2 rows, which the result treats as unread.
        final Cursor cursor = provider.query("snapshare_offline_msg",
                new String[]{"_id","regid", "transferdata", "count(CASE WHEN type = 2 THEN 1 END) as count"},
                "my_register=? GROUP BY regid",
                new String[]{SnapShareSettings.getInstance().getUserRegId()}, "_id DESC");
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String regid = cursor.getString(cursor.getColumnIndex("regid"));
                    String data = cursor.getString(cursor.getColumnIndex("transferdata"));
                    int count = cursor.getInt(cursor.getColumnIndex("count"));

                    // Rows with an empty regid or empty data are skipped. A transferdata value
                    // that is not valid JSON is skipped silently.
                    if (!TextUtils.isEmpty(regid) && !TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(data);
                        } catch (JSONException e) {
                        }
                        if (jsonObject != null) {
                            TransferFileInfo info = TransferFileInfo.fromJson(jsonObject);
                            info.offline = count;
                            messages.put(regid, info);
                        }
                    }
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return messages;
    }

}
