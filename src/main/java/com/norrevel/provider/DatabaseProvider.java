package com.norrevel.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.alterel.snapshare.util.collection.GroupedMap;
import com.norrevel.base.util.device.ReportConfig;
import com.norrevel.database.AccountCacheInfoManager;
import com.norrevel.database.CachedNetDao;
import com.norrevel.database.CachedShareDao;
import com.norrevel.database.ContactManager;
import com.norrevel.database.FileHistoryDao;
import com.norrevel.database.NetDownloadManager;
import com.norrevel.database.OfflineMsgManager;
import com.norrevel.database.TransferHistoryManager;

import java.util.List;
import java.util.Map;

public class DatabaseProvider extends ContentProvider {

    private static final String authority;

    /**
     * These public strings name only the database, so callers append '/' and a table name; for
     * example, historyUri plus "/records" gives the segments history and records.
     */
    public static final String fileTransferHistoryUri;

    public static final String contactInfoUri;

    public static final String historyUri;
    public static final String offlineMsgUri;
    public static final String netDownloadUri;
    public static final String netCachedUri;
    public static final String shareCachedUri;
    public static final String accountCacheInfoUri;

    static {
        authority = "com.norrevel.provider.database" + ReportConfig.getReportSuffix();

        fileTransferHistoryUri = "content://" + authority + "/filetransferhistory";

        contactInfoUri = "content://" + authority + "/contactinfo";

        historyUri = "content://" + authority + "/history";
        offlineMsgUri = "content://" + authority + "/offlinemsg";
        netDownloadUri = "content://" + authority + "/netdownload";
        netCachedUri = "content://" + authority + "/netcached";
        shareCachedUri = "content://" + authority + "/sharecached";
        accountCacheInfoUri = "content://" + authority + "/accountcacheinfo";
    }

    /**
     * Maps each full Uri to its DatabaseTarget and is guarded by synchronizing on the map.
     * Different tables of one database get separate entries that share the same database handle.
     */
    private Map uriTargets = new GroupedMap();
    /**
     * Each handle is opened lazily in getTarget, then reused for every table Uri of that database
     * for as long as the provider lives.
     */
    private SQLiteDatabase fileTransferDb = null;
    private SQLiteDatabase contactDb = null;

    private SQLiteDatabase historyDb = null;
    private SQLiteDatabase offlineMsgDb = null;
    private SQLiteDatabase netDownloadDb = null;
    private SQLiteDatabase netCachedDb = null;
    private SQLiteDatabase shareCachedDb = null;
    private SQLiteDatabase accountCacheDb = null;

    public DatabaseProvider() {
    }

    private String lastPathSegment(Uri uri) {
        return uri.getLastPathSegment();
    }

    /**
     * A cached Uri is returned directly. Otherwise the path must have exactly two segments and a
     * known first segment, or a RuntimeException is thrown. Every new target has notifyOnChange
     * set to true. Both the method lock and the map lock are held, so lookups and lazy opens never
     * overlap.
     */
    private synchronized DatabaseTarget getTarget(Uri uri) {
        synchronized (uriTargets) {
            DatabaseTarget target;

            if (uriTargets.containsKey(uri)) {
                target = (DatabaseTarget) uriTargets.get(uri);
            } else {
                List<String> pathSegs = uri.getPathSegments();
                if (pathSegs.size() != 2)
                    throw new RuntimeException("uri error");

                if (pathSegs.get(0).equals("filetransferhistory")) {
                    if (fileTransferDb == null)
                        fileTransferDb = FileHistoryDao.getInstance().openDatabase();
                    target = new DatabaseTarget(this, fileTransferDb, true);
                    uriTargets.put(uri, target);
                } else if (pathSegs.get(0).equals("contactinfo")) {
                    if (contactDb == null)
                        contactDb = ContactManager.getInstance().getDatabase();
                    target = new DatabaseTarget(this, contactDb, true);
                    uriTargets.put(uri, target);
                } else if (pathSegs.get(0).equals("history")) {
                    if (historyDb == null)
                        historyDb = TransferHistoryManager.getInstance().getDatabase();
                    target = new DatabaseTarget(this, historyDb, true);
                    uriTargets.put(uri, target);
                } else if (pathSegs.get(0).equals("offlinemsg")) {
                    if (offlineMsgDb == null)
                        offlineMsgDb = OfflineMsgManager.getInstance().getDatabase();
                    target = new DatabaseTarget(this, offlineMsgDb, true);
                    uriTargets.put(uri, target);
                } else if (pathSegs.get(0).equals("netdownload")) {
                    if (netDownloadDb == null)
                        netDownloadDb = NetDownloadManager.getInstance().getDatabase();
                    target = new DatabaseTarget(this, netDownloadDb, true);
                    uriTargets.put(uri, target);
                } else if (pathSegs.get(0).equals("netcached")) {
                    if (netCachedDb == null)
                        netCachedDb = CachedNetDao.getInstance().openDatabase();
                    target = new DatabaseTarget(this, netCachedDb, true);
                    uriTargets.put(uri, target);
                } else if (pathSegs.get(0).equals("sharecached")) {
                    if (shareCachedDb == null)
                        shareCachedDb = CachedShareDao.getInstance().openDatabase();
                    target = new DatabaseTarget(this, shareCachedDb, true);
                    uriTargets.put(uri, target);
                } else if (pathSegs.get(0).equals("accountcacheinfo")) {
                    if (accountCacheDb == null)
                        accountCacheDb = AccountCacheInfoManager.getInstance().getDatabase();
                    target = new DatabaseTarget(this, accountCacheDb, true);
                    uriTargets.put(uri, target);
                } else
                    throw new RuntimeException("uri error");
            }

            return target;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A malformed or unknown Uri throws in getTarget before any SQL runs.
        DatabaseTarget target = getTarget(uri);
        checkDatabase(target);

        String table = lastPathSegment(uri);

        // Selection, arguments and sort order pass straight to SQLite with no grouping or having
        // clause; queries never notify observers.
        Cursor c = target.database.query(table, projection, selection, selectionArgs, null, null, sortOrder);

        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        DatabaseTarget target = getTarget(uri);
        checkDatabase(target);

        String table = lastPathSegment(uri);

        long rowId = target.database.insert(table, null, values);
        // SQLiteDatabase.insert returns -1 on failure. On success, the request Uri itself is
        // returned rather than a Uri for the new row.
        if (rowId > 0) {
            if (target.notifyOnChange)
                notifyUriChanged(uri);
            return uri;
        } else
            return null;
    }

    /**
     * Observers are notified on the exact Uri that was written; passing null as the observer means
     * none is excluded.
     */
    private void notifyUriChanged(Uri uri) {
        Context ctx = getContext();
        if (ctx != null) {
            ContentResolver resolver = ctx.getContentResolver();
            if (resolver != null) {
                resolver.notifyChange(uri, null);
            }
        }
    }

    /**
     * A null handle from a manager or DAO surfaces here as a RuntimeException with a clear message
     * instead of a NullPointerException inside SQLite calls.
     */
    private void checkDatabase(DatabaseTarget target) {
        if (target == null || target.database == null)
            throw new RuntimeException("database open failed");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        DatabaseTarget target = getTarget(uri);
        checkDatabase(target);

        String table = lastPathSegment(uri);

        int count = target.database.delete(table, selection, selectionArgs);
        // Only deletions that removed at least one row notify observers; update below follows the
        // same rule.
        if (count > 0 && target.notifyOnChange)
            notifyUriChanged(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        DatabaseTarget target = getTarget(uri);
        checkDatabase(target);

        String table = lastPathSegment(uri);

        int count = target.database.update(table, values, selection, selectionArgs);
        if (count > 0 && target.notifyOnChange)
            notifyUriChanged(uri);
        return count;
    }

    /**
     * The base ContentProvider implementation calls insert once per ContentValues, so each row is
     * routed, inserted and notified separately, with no shared transaction.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return super.bulkInsert(uri, values);
    }
}
