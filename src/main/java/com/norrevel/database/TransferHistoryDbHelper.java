/*
 * Single shared SQLiteOpenHelper for transfer_history.db at schema version 4. onCreate asks each
 * manager and DAO to create its tables. onUpgrade lets three of them migrate in place, drops the
 * file history table, and then reruns onCreate so that absent tables are created.
 */
package com.norrevel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrevel.util.LogUtils;

/**
 * Database helper class to take care of creating/upgrading the SQLite
 * database.
 *
 */
public class TransferHistoryDbHelper extends SQLiteOpenHelper {

    private static String TAG = "DB:HELPER";

    private static volatile TransferHistoryDbHelper instance = null;

    /**
     * Double-checked locking: only the first caller's context is used, and contexts passed on
     * later calls are ignored.
     */
    public static TransferHistoryDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TransferHistoryDbHelper.class) {
                if (instance == null) {
                    instance = new TransferHistoryDbHelper(context);
                }
            }
        }

        return instance;
    }

    public TransferHistoryDbHelper(Context context) {
        // Raising this version number makes onUpgrade run on databases already created at a lower
        // version.
        super(context, "transfer_history.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtils.logInfo(TAG, "onCreate");
        ContactManager.createTable(db);
        TransferHistoryManager.createTable(db);
        FileHistoryDao.createTable(db);
        OfflineMsgManager.createTable(db);
        NetDownloadManager.createTable(db);
        CachedNetDao.createTables(db);
        CachedShareDao.createTables(db);
        AccountCacheInfoManager.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.logInfo(TAG, "onCreate: oldVersion:"+oldVersion+" newVersion:"+newVersion);
        // The migrations run before onCreate. The cache tables, whose create statements use IF NOT
        // EXISTS, keep their rows across an upgrade.
        ContactManager.upgradeTable(db, oldVersion, newVersion);
        TransferHistoryManager.upgradeTable(db, oldVersion, newVersion);
        OfflineMsgManager.onUpgrade(db, oldVersion, newVersion);
        // Dropped before onCreate recreates it, so file history rows are discarded on every
        // upgrade.
        FileHistoryDao.dropTable(db);
        onCreate(db);
    }
}
