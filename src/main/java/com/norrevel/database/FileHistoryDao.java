/*
 * Records file transfers in the file_history table, one row per ContactBean, through a lazily
 * created ProviderAccessor bound to the file-transfer-history URI. The table is created by the
 * shared helper's onCreate and is dropped and rebuilt on every upgrade, so stored history does not
 * survive a schema version change. openDatabase gives raw access through the same shared helper.
 */
package com.norrevel.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.snapshare.bean.ContactBean;
import com.norrevel.BeeApplication;
import com.norrevel.base.util.device.BuildFlags;
import com.norrevel.provider.DatabaseProvider;

public class FileHistoryDao {

    private static String TABLE_NAME = "file_history";
    private static FileHistoryDao instance;
    private SQLiteOpenHelper dbHelper = null;
    private ProviderAccessor provider = null;

    private FileHistoryDao() {
        initHelper();
    }

    /**
     * The whole method is synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized FileHistoryDao getInstance() {
        if (instance == null) {
            instance = new FileHistoryDao();
        }
        return instance;
    }

    /**
     * Returns false when the helper cannot be obtained; openDatabase then retries.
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

    public SQLiteDatabase openDatabase() {
        BuildFlags.isDebug();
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

    public static void createTable(SQLiteDatabase db) {
        // LONG is not a native SQLite type name, so those columns get numeric affinity and integer
        // values are still stored as integers.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "_id integer primary key autoincrement,"
                + "session TEXT, "
                + "start_time LONG, "
                + "peer_from TEXT, "
                + "peer_to TEXT, "
                + "status INTEGER,"
                + "file_path TEXT,"
                + "file_size LONG,"
                + "file_type INTEGER, "
                + "file_thumb TEXT "
                + ");";
        db.execSQL(sql);
    }

    public static void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }

    /**
     * A per-instance field, unlike the static accessors of the cache DAOs; getInstance keeps a
     * single instance.
     */
    public synchronized ProviderAccessor    getProvider() {
        if (provider == null) {
            provider = new ProviderAccessor(BeeApplication.appContext, Uri.parse(DatabaseProvider.fileTransferHistoryUri));
        }
        return provider;
    }

    /**
     * Rejects beans that lack a session id, either peer, or file info. Returns true only when the
     * provider reports a positive row id; exceptions give false.
     */
    public boolean insertFileHistory(ContactBean bean) {
        boolean ret = false;
        if (bean == null || TextUtils.isEmpty(bean.getSessionId()) || bean.getPeerFrom() == null || bean.getPeerTo() == null || bean.getFileInfo() == null) {
            return false;
        }
        ProviderAccessor p = getProvider();
        if (p == null) {
            return false;
        }
        try {

            ContentValues fileHistoryInfo = new ContentValues();
            // A start time of 0 counts as unset and is replaced with the current time in
            // milliseconds.
            if(0L==bean.getStartTime()) {
                fileHistoryInfo.put("start_time", System.currentTimeMillis());
            } else {
                fileHistoryInfo.put("start_time", bean.getStartTime());
            }

            fileHistoryInfo.put("session", bean.getSessionId());
            // Both peers are stored only by their GCM id.
            fileHistoryInfo.put("peer_from", bean.getPeerFrom().getGcmId());
            fileHistoryInfo.put("peer_to", bean.getPeerTo().getGcmId());
            fileHistoryInfo.put("status", bean.getStatus());
            fileHistoryInfo.put("file_path", bean.getFileInfo().getPath());
            fileHistoryInfo.put("file_size", bean.getFileInfo().getSize());
            fileHistoryInfo.put("file_type", bean.getFileInfo().getType());
            fileHistoryInfo.put("file_thumb", bean.getFileInfo().getThumb());

            long id = p.insert(TABLE_NAME, null, fileHistoryInfo);
            if (id > 0) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
