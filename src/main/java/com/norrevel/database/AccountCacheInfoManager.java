package com.norrevel.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.BeeApplication;
import com.norrevel.provider.DatabaseProvider;

import java.util.ArrayList;

/**
 * snapshare_account_cache operations: the accounts found for phone contacts and Facebook friends,
 * keyed by their third-party account (mobile number or Facebook id), per current user.
 */
public class AccountCacheInfoManager {
	private static volatile AccountCacheInfoManager instance = null;
	private static ProviderAccessor provider = null;
	private SQLiteOpenHelper dbHelper = null;

	private AccountCacheInfoManager() {
		dbHelper = TransferHistoryDbHelper.getInstance(BeeApplication.appContext);
	}

	public static AccountCacheInfoManager getInstance() {
		if (instance == null) {
			synchronized (AccountCacheInfoManager.class) {
				if (instance == null) {
					instance = new AccountCacheInfoManager();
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
			provider = new ProviderAccessor(BeeApplication.appContext, Uri.parse(DatabaseProvider.accountCacheInfoUri));
		}
		return provider;
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS snapshare_account_cache"
				+ "(_id integer primary key autoincrement,"
				+ "account TEXT, "
				+ "nickname TEXT, "
				+ "openid TEXT, "
				+ "avatar TEXT, "
				+ "type INTEGER, "
				+ "my_register TEXT " + ");");
	}

	/**
	 * Each info replaces the row stored for the same account.
	 */
	public boolean saveCacheInfos(ArrayList<AccountCacheInfo> infos) {
		ProviderAccessor p = getProvider();
		String myRegId = SnapShareSettings.getInstance().getUserRegId();
		ContentValues[] allValues = new ContentValues[infos.size()];
		for (int i = 0; i < infos.size(); i++) {
			AccountCacheInfo info = infos.get(i);
			p.delete("snapshare_account_cache", "account=? AND my_register=?", new String[]{info.account, myRegId});
			ContentValues values = new ContentValues();
			values.put("account", info.account);
			values.put("nickname", info.nickname);
			values.put("openid", info.openId);
			values.put("avatar", info.avatar);
			values.put("type", info.type);
			values.put("my_register", myRegId);
			allValues[i] = values;
		}
		return p.bulkInsert("snapshare_account_cache", allValues);
	}

	public ArrayList<AccountCacheInfo> getCacheInfos() {
		ArrayList<AccountCacheInfo> infos = new ArrayList<AccountCacheInfo>();
		Cursor cursor = getProvider().query("snapshare_account_cache", null, "my_register=?",
				new String[]{SnapShareSettings.getInstance().getUserRegId()}, null);
		if (cursor == null) {
			return infos;
		}
		try {
			while (cursor.moveToNext()) {
				AccountCacheInfo info = new AccountCacheInfo();
				info.account = cursor.getString(cursor.getColumnIndex("account"));
				info.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
				info.openId = cursor.getString(cursor.getColumnIndex("openid"));
				info.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
				info.type = cursor.getInt(cursor.getColumnIndex("type"));
				infos.add(info);
			}
		} finally {
			cursor.close();
		}
		return infos;
	}

	/**
	 * account is the third-party id (mobile number or Facebook id); type 1 phone contact, 2
	 * Facebook.
	 */
	public static class AccountCacheInfo implements Parcelable {
		public String account;
		public String nickname;
		public String openId;
		public String avatar;
		public int type;

		public static final Parcelable.Creator<AccountCacheInfo> CREATOR = new AccountCacheInfoCreator();

		public AccountCacheInfo() {
		}

		AccountCacheInfo(Parcel in) {
			account = in.readString();
			nickname = in.readString();
			openId = in.readString();
			avatar = in.readString();
			type = in.readInt();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(account);
			dest.writeString(nickname);
			dest.writeString(openId);
			dest.writeString(avatar);
			dest.writeInt(type);
		}
	}
}
