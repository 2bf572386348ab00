/*
 * Routes table-style database calls through a ContentResolver, turning each table name into a
 * content URI under a base URI. Every call goes through buildUri, which on some API levels also
 * acquires a ContentProviderClient for each authority and keeps it. These clients sit in a static
 * map that all instances share under clientLock. Runtime exceptions from the resolver are caught
 * and turned into sentinel results: a null cursor, a count of -1, or false.
 */
package com.norrevel.database;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.norrevel.BeeApplication;
import com.norrevel.util.LogUtils;

import java.util.HashMap;

public class ProviderAccessor {
	private Uri baseUri = null;
	private Context context = null;
	private ContentResolver resolver = null;

	/**
	 * Maps authority strings to clients; it is created on first use, and nothing in this class
	 * removes or releases entries.
	 */
	private static HashMap providerClients = null;
	private static Object clientLock = new Object();

	// On API 9-10 and 16-18 a provider client is acquired once per authority and kept alive.
	private static void cacheClient(Uri uri) {
		if ((16 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= 18)
				|| (9 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT <= 10)) {
			if (null != uri) {
				String authority = uri.getAuthority();
				if (!TextUtils.isEmpty(authority)) {
					synchronized (clientLock) {
						if (null == providerClients) {
							providerClients = new HashMap();
						}

						ContentProviderClient client = (ContentProviderClient) providerClients
								.get(authority);
						// A null acquisition is not stored, so the next call for that authority
						// tries again.
						if (null == client) {
							client = BeeApplication.getInstance()
									.getContentResolver()
									.acquireContentProviderClient(uri);
							if (null != client) {
								providerClients.put(authority, client);
							}
						}
					}
				}
			}
		}
	}

	public ProviderAccessor(Context context, Uri baseUri) {
		this.baseUri = baseUri;
		this.context = context;
		this.resolver = this.context.getContentResolver();
	}

	private Uri buildUri(String path) {

		// Appends the table name as one path segment, so table "msg" under a base path "data"
		// gives the path "data/msg".
		Uri tb = baseUri.buildUpon().appendPath(path).build();
		cacheClient(tb);
		return tb;
	}

	public Cursor query(String table, String[] columns, String whereClause,
			String[] whereArgs, String sortOrder) {

		Cursor result = null;
		try {
			result = resolver.query(buildUri(table), columns, whereClause,
					whereArgs, sortOrder);
		} catch (RuntimeException e) {
		}
		return result;
	}

	public Cursor query(String table, String[] columns, String whereClause,
			String[] whereArgs, String groupBy, String having, String sortOrder) {
		// This check sits outside the try, so the exception reaches the caller instead of
		// producing a null cursor.
		if (!TextUtils.isEmpty(groupBy) || !TextUtils.isEmpty(having)) {
			throw new RuntimeException("not support args");
		}

		Cursor result = null;
		try {
			result = resolver.query(buildUri(table), columns, whereClause,
					whereArgs, sortOrder);
		} catch (RuntimeException e) {
		}
		return result;
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {

		// -1 marks a failed call, apart from 0, which means no row matched.
		int count = -1;
		try {
			Uri uri = buildUri(table);
			count = resolver.update(uri, values, whereClause, whereArgs);
		} catch (RuntimeException e) {
			LogUtils.logInfo("OfflineMsg","update failed:"+ e.getMessage() + " whereClause:"+whereClause+" :"+whereArgs);
		}
		return count;
	}

	public int delete(String table, String whereClause, String[] whereArgs) {

		int count = -1;
		try {
			count = resolver.delete(buildUri(table), whereClause, whereArgs);
		} catch (RuntimeException e) {
		}
		return count;
	}

	public long insert(String table, String firstColumn, ContentValues values) {

		long result = -1;
		try {
			Uri uri = resolver.insert(buildUri(table), values);
			if (uri != null) {
				// The result is 1 for any non-null inserted URI, not a row id; -1 means the
				// provider returned null or threw.
				result = 1;
			}
		} catch (RuntimeException e) {
		}
		return result;
	}

	public boolean bulkInsert(String table, ContentValues[] values) {

		boolean result = false;
		try {
			resolver.bulkInsert(buildUri(table), values);
			// true only means bulkInsert threw nothing; the inserted row count it returns is
			// discarded.
			result = true;
		} catch (Exception e) {
		}
		return result;
	}
}
