package com.norrevel.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.BeeApplication;
import com.norrevel.activity.TransferFileInfo;
import com.norrevel.provider.DatabaseProvider;
import com.norrevel.regist.UserAccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * snapshare_transfer_history operations: one row per transfer record (a TransferFileInfo as JSON)
 * exchanged with a buddy, scoped to the current user through my_register.
 */
public class TransferHistoryManager {
	private static volatile TransferHistoryManager instance = null;
	private static ProviderAccessor provider = null;
	private SQLiteOpenHelper dbHelper = null;

	private TransferHistoryManager() {
		dbHelper = TransferHistoryDbHelper.getInstance(BeeApplication.appContext);
	}

	public static TransferHistoryManager getInstance() {
		if (instance == null) {
			synchronized (TransferHistoryManager.class) {
				if (instance == null) {
					instance = new TransferHistoryManager();
				}
			}
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return dbHelper.getWritableDatabase();
	}

	public static synchronized ProviderAccessor getProvider() {
		if (provider == null) {
			provider = new ProviderAccessor(BeeApplication.appContext, Uri.parse(DatabaseProvider.historyUri));
		}
		return provider;
	}

	/**
	 * type is the account kind the record was saved under: 3 signed in, 1 device only (the values
	 * RecentFragment asks getHistoryList for).
	 */
	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS snapshare_transfer_history"
				+ "(_id integer primary key autoincrement,"
				+ "buddy_id TEXT, "
				+ "uuid TEXT, "
				+ "type INTEGER, "
				+ "time INTEGER, "
				+ "my_register TEXT, "
				+ "transferdata TEXT " + ");");
	}

	/**
	 * The table's columns before version 4 are unknown, so an older table is dropped and onCreate
	 * builds it again.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion && oldVersion < 4) {
			db.execSQL("DROP TABLE IF EXISTS snapshare_transfer_history");
		}
	}

	/**
	 * A record with a uuid replaces the stored one with the same buddy and uuid; others are added.
	 */
	public boolean saveHistory(BuddyHistoryInfo info) {
		if (info == null || TextUtils.isEmpty(info.buddyId)) {
			return false;
		}
		String myRegId = SnapShareSettings.getInstance().getUserRegId();
		ContentValues values = new ContentValues();
		values.put("buddy_id", info.buddyId);
		values.put("uuid", info.uuid);
		values.put("type", UserAccountManager.getInstance().isLoggedIn() ? 3 : 1);
		values.put("time", info.time);
		values.put("my_register", myRegId);
		values.put("transferdata", info.transferData);

		ProviderAccessor p = getProvider();
		if (!TextUtils.isEmpty(info.uuid)
				&& p.update("snapshare_transfer_history", values, "buddy_id=? AND uuid=? AND my_register=?",
						new String[]{info.buddyId, info.uuid, myRegId}) > 0) {
			return true;
		}
		return p.insert("snapshare_transfer_history", null, values) > 0;
	}

	public boolean saveHistoryList(List<BuddyHistoryInfo> infos) {
		boolean ret = true;
		for (BuddyHistoryInfo info : infos) {
			ret &= saveHistory(info);
		}
		return ret;
	}

	/**
	 * Appends the records exchanged with buddyId, oldest first. False only when the query fails.
	 */
	public boolean loadHistory(String buddyId, ArrayList<BuddyHistoryInfo> result) {
		Cursor cursor = getProvider().query("snapshare_transfer_history", null, "buddy_id=? AND my_register=?",
				new String[]{buddyId, SnapShareSettings.getInstance().getUserRegId()}, "time ASC");
		if (cursor == null) {
			return false;
		}
		try {
			while (cursor.moveToNext()) {
				BuddyHistoryInfo info = new BuddyHistoryInfo();
				info.buddyId = cursor.getString(cursor.getColumnIndex("buddy_id"));
				info.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
				info.time = cursor.getLong(cursor.getColumnIndex("time"));
				info.transferData = cursor.getString(cursor.getColumnIndex("transferdata"));
				result.add(info);
			}
		} finally {
			cursor.close();
		}
		return true;
	}

	/**
	 * The latest record of each buddy saved under the given account kind, newest first; its
	 * registeId is the buddy's id.
	 */
	public List getHistoryList(int type) {
		List<TransferFileInfo> list = new ArrayList<TransferFileInfo>();
		Cursor cursor = getProvider().query("snapshare_transfer_history",
				new String[]{"buddy_id", "transferdata", "max(time) as time"},
				"my_register=? AND type=? GROUP BY buddy_id",
				new String[]{SnapShareSettings.getInstance().getUserRegId(), String.valueOf(type)}, null);
		if (cursor == null) {
			return list;
		}
		try {
			while (cursor.moveToNext()) {
				BuddyHistoryInfo info = new BuddyHistoryInfo();
				info.buddyId = cursor.getString(cursor.getColumnIndex("buddy_id"));
				info.transferData = cursor.getString(cursor.getColumnIndex("transferdata"));
				TransferFileInfo item = info.getTransferFileInfo();
				if (item != null) {
					item.registeId = info.buddyId;
					list.add(item);
				}
			}
		} finally {
			cursor.close();
		}
		Collections.sort(list, new HistoryTimeComparator(this));
		return list;
	}

	/**
	 * Drops the current user's record of one transfer, so a cancelled or retried transfer is saved
	 * anew when it ends.
	 */
	public boolean deleteRecord(String uuid) {
		return getProvider().delete("snapshare_transfer_history", "uuid=? AND my_register=?",
				new String[]{uuid, SnapShareSettings.getInstance().getUserRegId()}) > 0;
	}

	/**
	 * One transfer record with a buddy; transferData is the record's TransferFileInfo JSON.
	 */
	public static class BuddyHistoryInfo implements Parcelable {
		public String buddyId;
		public String uuid;
		public long time;
		public String transferData;

		public static final Parcelable.Creator CREATOR = new BuddyHistoryInfoCreator();

		BuddyHistoryInfo() {
		}

		public BuddyHistoryInfo(String buddyId, TransferFileInfo info) {
			this.buddyId = buddyId;
			this.uuid = info.uuid;
			this.time = info.fileTime;
			this.transferData = info.toJson();
		}

		BuddyHistoryInfo(Parcel in) {
			buddyId = in.readString();
			uuid = in.readString();
			time = in.readLong();
			transferData = in.readString();
		}

		/**
		 * Null when the stored JSON is missing or not an object.
		 */
		public TransferFileInfo getTransferFileInfo() {
			if (TextUtils.isEmpty(transferData)) {
				return null;
			}
			try {
				return TransferFileInfo.fromJson(new JSONObject(transferData));
			} catch (JSONException e) {
				return null;
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(buddyId);
			dest.writeString(uuid);
			dest.writeLong(time);
			dest.writeString(transferData);
		}
	}
}
