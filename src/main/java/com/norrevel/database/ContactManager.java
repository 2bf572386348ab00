/*
 * Stores the app's contacts in the snapshare_contact SQLite table, with ContactInfo as the shape
 * of one row. A lazily built singleton holds an open helper for direct database access, while most
 * reads and writes go through one shared ProviderAccessor bound to the contact content URI.
 * saveContact first loads every row through loadAllContacts and then either skips the write,
 * updates a row through updateContact, or inserts a new row. Each lookup rebuilds a row into a
 * Peer and then into a ContactInfo. createTable and upgradeTable are static and take the database
 * they act on as a parameter.
 */
package com.norrevel.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alterel.snapshare.bean.Peer;
import com.norrevel.BeeApplication;
import com.norrevel.provider.DatabaseProvider;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;

import java.util.ArrayList;
import java.util.List;

public class ContactManager {
	private SQLiteOpenHelper dbHelper = null;

	/**
	 * volatile makes a reference published by one thread in getInstance visible, fully
	 * constructed, to the others.
	 */
	private static volatile ContactManager instance = null;

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each building an instance.
	 */
	public static ContactManager getInstance() {
		if (instance == null) {
			synchronized (ContactManager.class) {
				if (instance == null) {
					instance = new ContactManager();
				}
			}
		}
		return instance;
	}

	private ContactManager() {
		initDbHelper();
	}

	/**
	 * If getInstance throws, dbHelper keeps its old value and false is returned; getDatabase tries
	 * again later when dbHelper is still null.
	 */
	public boolean initDbHelper() {
		try {
			dbHelper = TransferHistoryDbHelper.getInstance(BeeApplication.appContext);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public SQLiteDatabase getDatabase() {
		if (dbHelper == null) {
			try {
				dbHelper = TransferHistoryDbHelper.getInstance(BeeApplication.appContext);
			} catch (Exception e) {
				return null;
			}
		}
		return dbHelper.getWritableDatabase();
	}

	private static ProviderAccessor provider = null;

	/**
	 * Built once under the class lock and shared by every instance method, so all provider traffic
	 * goes to the same URI.
	 */
	public static synchronized ProviderAccessor getProvider() {
		if (provider == null) {
			provider = new ProviderAccessor(BeeApplication.appContext, Uri.parse(DatabaseProvider.contactInfoUri));
		}
		return provider;
	}

	/**
	 * saveContact fills contact_type with 1, 2 or 3. The position columns use INTEGER affinity,
	 * but SQLite keeps a fractional double as REAL there, so getDouble reads it back unchanged.
	 */
	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS snapshare_contact(_id integer primary key autoincrement,"
				+ "user_name TEXT, user_reg_id TEXT, user_ip TEXT, user_icon_index INTEGER, device_address TEXT, time INTEGER, user_last_known_longitude INTEGER, user_last_known_latitude INTEGER, contact_type INTEGER );");
	}

	/**
	 * Only an upgrade that ends at version 2 does anything: 1 to 2 runs all four statements, while
	 * 2 to 3 or 1 to 3 runs none. The old table is renamed, the current schema is created, the
	 * rows are copied back and the old copy is dropped.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVerion, int newVersion) {
		LogUtils.logInfo("myinfo","contact database upgrade oldver=: "+oldVerion+"newVer=: "+newVersion);
		if (newVersion > oldVerion && newVersion == 2) {
			String sql = "alter table snapshare_contact rename to _temp_snapshare_contact";
			LogUtils.logInfo("myinfo","start execSQL "+sql);
			db.execSQL(sql);
			sql = "CREATE TABLE IF NOT EXISTS snapshare_contact(_id integer primary key autoincrement,"
					+ "user_name TEXT, user_reg_id TEXT, user_ip TEXT, user_icon_index INTEGER, device_address TEXT, time INTEGER, user_last_known_longitude INTEGER, user_last_known_latitude INTEGER, contact_type INTEGER );";
			LogUtils.logInfo("myinfo","start execSQL "+sql);
			db.execSQL(sql);
			// select * plus one literal only fits when the old table has exactly the new columns
			// minus the trailing contact_type, which becomes 1 for every migrated row.
			sql = "insert into snapshare_contact select *,'1' from _temp_snapshare_contact";
			LogUtils.logInfo("myinfo","start execSQL "+sql);
			db.execSQL(sql);
			sql = "drop table _temp_snapshare_contact";
			LogUtils.logInfo("myinfo","start execSQL "+sql);
			db.execSQL(sql);
		}
	}

	/**
	 * Returns false for null info or an empty name or regId. Returns true when a matching row is
	 * already stored or when the write succeeds.
	 */
	public boolean saveContact(ContactInfo info) {
		if (null == info || TextUtils.isEmpty(info.name) || TextUtils.isEmpty(info.regId)) {
			return false;
		}
		// 先查询该用户是否已经存在了，如果已经存在则不要再插入
		List<ContactInfo> list = new ArrayList<ContactInfo>();
		// If loading fails, this loop is skipped and the method goes straight to the insert.
		// Example: the stored row is ("Ann", "r1", "a1"). Incoming ("ann", "R1", "a1") returns
		// true with no write. Incoming ("Ann", "r1", null) returns false. Incoming ("Ann", "r1",
		// "a2") updates by regId. Incoming ("Bob", "r1", "a1") updates by address.
		if (this.loadAllContacts(list)) {
			for (ContactInfo i : list) {
				// 如果用户名冲突，则检查oid是否一样，如果一样则确定为已经添加，不再添加
				if (info.name.equalsIgnoreCase(i.name)) {
					// 如果用户名信息一样则认为是同一个
					if (info.regId.equalsIgnoreCase(i.regId)) {
						// if contain old deviceAddress need update new
						// deviceAddress
						if (!TextUtils.isEmpty(info.deviceAddress) && !TextUtils.isEmpty(i.deviceAddress)
								&& info.deviceAddress.equalsIgnoreCase(i.deviceAddress)) {
							LogUtils.logInfo("myinfo", "find regid same regid=: "+info.regId+"name=: "+info.name);
							return true;
						} else if (TextUtils.isEmpty(info.deviceAddress) && !TextUtils.isEmpty(i.deviceAddress)) {
							return false;
						} else if (TextUtils.isEmpty(info.deviceAddress) && TextUtils.isEmpty(i.deviceAddress)) {
							return false;
						} else {
							// Here the incoming address is set but differs from, or fills in, the
							// stored one. The update is keyed by regId, which both rows share.
							return updateContact(info, false);
						}
					} else {
						// The same name with a different regId counts as another person, so the
						// search moves on.
						continue;
					}
				} else {
					// 如果用户名不一样，但是oid一样，则认为已经添加了为避免重复添加，应更新一下原来的用户信息
					if (!info.regId.equalsIgnoreCase(i.regId)
							&& (info.deviceAddress == null || !info.deviceAddress.equalsIgnoreCase(i.deviceAddress))) {
						continue;
					}
					// The stored address is borrowed only when the incoming one is empty. If both
					// are empty, updateContact falls back to the regId key.
					if (TextUtils.isEmpty(info.deviceAddress)) {
						info.deviceAddress = i.deviceAddress;
					}
					// The row is keyed by device address only when the stored row has one.
					return updateContact(info, !TextUtils.isEmpty(i.deviceAddress));
				}
			}
		}
		// Reached when no stored row matched, or when loadAllContacts returned false.
		ProviderAccessor provider = getProvider();
		if (null == provider) {
			return false;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("user_name", info.name);
			values.put("user_reg_id", info.regId);
			values.put("user_ip", info.ip);
			values.put("user_icon_index", info.iconIndex);
			values.put("device_address", info.deviceAddress);
			values.put("time", info.time);
			values.put("user_last_known_longitude", info.longitude);
			values.put("user_last_known_latitude", info.latitude);
			// A type of 3 is kept as given. Any other value, including the default 0, becomes 2
			// when the current account holds a Facebook token, and 1 otherwise.
			if (info.contactType == 3){
				values.put("contact_type", 3); 
			} else if (UserAccountManager.getInstance().hasFbToken()) {
				values.put("contact_type", 2);
			} else {
				values.put("contact_type", 1);
			}

			long ret = provider.insert("snapshare_contact", null, values);

			OpLog.logDebug("AcountInfo",
					String.format("insert friend name[%s] regId[%s] info into contact table ret[%d]", info.name,
							info.regId, ret));
			// A return value of zero or less counts as a failed insert.
			if (ret <= 0)
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * contact_type is not in the values, so the type set at insert survives every update. The key
	 * is device_address when asked for and present, otherwise user_reg_id. If neither is usable,
	 * nothing runs and the result is false.
	 */
	public boolean updateContact(ContactInfo info, boolean update_by_address) {
		ContentValues values = new ContentValues();
		values.put("user_name", info.name);
		values.put("user_reg_id", info.regId);
		values.put("user_ip", info.ip);
		values.put("user_icon_index", info.iconIndex);
		values.put("device_address", info.deviceAddress);
		values.put("time", info.time);
		values.put("user_last_known_longitude", info.longitude);
		values.put("user_last_known_latitude", info.latitude);
		ProviderAccessor provider = getProvider();
		if (null == provider) {
			return false;
		}
		int result = 0;
		if (update_by_address && !TextUtils.isEmpty(info.deviceAddress)) {
			result = provider.update("snapshare_contact", values, "device_address=?", new String[] { info.deviceAddress });
			OpLog.logDebug("AcountInfo",
					String.format("update contact info result[%d] name[%s] openid[%s] result[%d]", result, info.name,
							info.deviceAddress, result));
		} else if (!TextUtils.isEmpty(info.regId)) {
			result = provider.update("snapshare_contact", values, "user_reg_id=?", new String[] { info.regId });
			OpLog.logDebug("AcountInfo",
					String.format("update contact info result[%d] name[%s] openid[%s] result[%d]", result, info.name,
							info.deviceAddress, result));
		}

		// True only when exactly one row changed. If the key matches several rows, all of them are
		// rewritten but false is still returned.
		if (result == 1)
			return true;
		else
			return false;
	}

	/**
	 * Deletes every row whose user_reg_id equals regId and returns true when at least one was
	 * removed. An empty regId or an exception gives false.
	 */
	public boolean existsByRegId(String regId) {
		if (TextUtils.isEmpty(regId)) {
			return false;
		}
		boolean ret = false;
		ProviderAccessor provider = getProvider();
		if (null == provider) {
			return ret;
		}
		try {
			String where = "user_reg_id =? ";
			String[] selectionArgs = new String[] { regId };
			int result = provider.delete("snapshare_contact", where, selectionArgs);
			if (result > 0) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Accepts only types 1 and 2, so type 3 rows are never touched here. Deletes all rows of that
	 * type and returns true when any were removed.
	 */
	public boolean hasContactOfType(int contactType) {
		if (contactType != 1 && contactType != 2) {
			return false;
		}
		boolean ret = false;
		ProviderAccessor provider = getProvider();
		if (null == provider) {
			return ret;
		}
		try {
			String where = "contact_type =? ";
			String[] selectionArgs = new String[] { String.valueOf(contactType) };
			int result = provider.delete("snapshare_contact", where, selectionArgs);
			if (result > 0) {
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Deletes each listed contact by its regId; true only when every delete removed a row.
	 */
	public boolean removeContacts(List<ContactInfo> contacts) {
		// &= goes on through the whole list after a failure, so every delete is attempted. An
		// empty list returns true.
		boolean ret = true;
		for (ContactInfo info : contacts) {
			ret &= existsByRegId(info.regId);
		}
		return ret;
	}

	/// notice username not regid because not unique,db not limit unique
	public ContactInfo getContactByName(String username) {
		// The match is exact and case-sensitive under SQLite's default collation. When several
		// rows share the name, the first row the cursor returns wins.
		if (TextUtils.isEmpty(username)) {
			return null;
		}
		Cursor cursor = null;
		try {
			ProviderAccessor provider = getProvider();
			if (null == provider) {
				return null;
			}
			String selection = "user_name =? ";
			String[] selectionArgs = new String[] { username };
			cursor = provider.query("snapshare_contact", null, selection, selectionArgs, null);
			if (null == cursor || cursor.getCount() <= 0)
				return null;
			if (cursor.moveToFirst()) {
				Peer peer = new Peer();
				String ip = cursor.getString(cursor.getColumnIndex("user_ip"));
				String name = cursor.getString(cursor.getColumnIndex("user_name"));
				String regId = cursor.getString(cursor.getColumnIndex("user_reg_id"));
				String deviceAddress = cursor.getString(cursor.getColumnIndex("device_address"));
				long time = cursor.getLong(cursor.getColumnIndex("time"));
				double longitude = cursor.getDouble(cursor.getColumnIndex("user_last_known_longitude"));
				double latitude = cursor.getDouble(cursor.getColumnIndex("user_last_known_latitude"));
				int icon_index = cursor.getInt(cursor.getColumnIndex("user_icon_index"));
				peer.setName(name);
				peer.setIp(ip);
				peer.icon = icon_index;
				peer.setGcmId(regId);
				peer.setDeviceAddress(deviceAddress);
				// contact_type is not read here, so the result keeps contactType 0.
				ContactInfo contactInfo = new ContactInfo(peer, time, longitude, latitude);
				return contactInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	public ContactInfo getContactByRegId(String regId) {
		ContactInfo contactInfo = null;
		Cursor cursor = null;
		try {
			// Returns null for an empty regId, when no row matches, or when an exception is
			// caught. The first matching row is used, and contactType stays 0.
			if (TextUtils.isEmpty(regId)) {
				return null;
			}
			ProviderAccessor provider = getProvider();
			if (null == provider) {
				return null;
			}
			String selection = "user_reg_id =? ";
			String[] selectionArgs = new String[] { regId };
			cursor = provider.query("snapshare_contact", null, selection, selectionArgs, null);
			if (null == cursor || cursor.getCount() <= 0)
				return null;
			if (cursor.moveToFirst()) {
				Peer peer = new Peer();
				String ip = cursor.getString(cursor.getColumnIndex("user_ip"));
				String name = cursor.getString(cursor.getColumnIndex("user_name"));
				String regid = cursor.getString(cursor.getColumnIndex("user_reg_id"));
				String deviceAddress = cursor.getString(cursor.getColumnIndex("device_address"));
				long time = cursor.getLong(cursor.getColumnIndex("time"));
				double longitude = cursor.getDouble(cursor.getColumnIndex("user_last_known_longitude"));
				double latitude = cursor.getDouble(cursor.getColumnIndex("user_last_known_latitude"));
				int icon_index = cursor.getInt(cursor.getColumnIndex("user_icon_index"));
				peer.setName(name);
				peer.setIp(ip);
				peer.icon = icon_index;
				peer.setGcmId(regid);
				peer.setDeviceAddress(deviceAddress);
				contactInfo = new ContactInfo(peer, time, longitude, latitude);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return contactInfo;
	}

	public int getContactType(String regId) {
		Cursor cursor = null;
		// The fallback value 1 is returned for an empty regId, when no row matches, or on any
		// error. Otherwise the stored type of the first matching row is returned.
		int deflt = 1;
		
		if (TextUtils.isEmpty(regId)) {
			return deflt;
		}
		try {
			ProviderAccessor provider = getProvider();
			if (null == provider) {
				return deflt;
			}
			String selection = "user_reg_id =? ";
			String[] selectionArgs = new String[] { regId };
			cursor = provider.query("snapshare_contact", new String[] { "contact_type" }, selection, selectionArgs, null);
			if (null == cursor || cursor.getCount() <= 0)
				return deflt;
			if (cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("contact_type"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}

		return deflt;
	}

	/**
	 * Appends to the caller's list without clearing it. Returns false only when the provider or
	 * the cursor is null. An exception during reading still returns true, keeping the rows added
	 * so far.
	 */
	public boolean loadAllContacts(List<ContactInfo> contacts) {
		Cursor cursor = null;
		try {
			ProviderAccessor provider = getProvider();
			if (null == provider) {
				return false;
			}
			cursor = provider.query("snapshare_contact", null, null, null, null, null, null);
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							int contactType = cursor.getInt(cursor.getColumnIndex("contact_type"));
							Peer peer = new Peer();
							String ip = cursor.getString(cursor.getColumnIndex("user_ip"));
							String name = cursor.getString(cursor.getColumnIndex("user_name"));
							String regId = cursor.getString(cursor.getColumnIndex("user_reg_id"));
							String deviceAddress = cursor.getString(cursor.getColumnIndex("device_address"));
							long time = cursor.getLong(cursor.getColumnIndex("time"));
							double longitude = cursor.getDouble(cursor.getColumnIndex("user_last_known_longitude"));
							double latitude = cursor.getDouble(cursor.getColumnIndex("user_last_known_latitude"));
							int icon_index = cursor.getInt(cursor.getColumnIndex("user_icon_index"));
							peer.setName(name);
							peer.setIp(ip);
							peer.icon = icon_index;
							peer.setGcmId(regId);
							peer.setDeviceAddress(deviceAddress);
							ContactInfo contactInfo = new ContactInfo(peer, time, longitude, latitude);
							// Of all the loaders shown, only this one copies contact_type into the
							// result.
							contactInfo.contactType = contactType;
							contacts.add(contactInfo);
						} while (cursor.moveToNext());
					}
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return true;
	}

	/**
	 * Rows are filtered by type, but each ContactInfo added keeps contactType 0. The list and
	 * return rules are the same as in loadAllContacts.
	 */
	public boolean loadContactsByType(List<ContactInfo> contacts, int contactType) {
		Cursor cursor = null;
		try {
			ProviderAccessor provider = getProvider();
			if (null == provider) {
				return false;
			}
			cursor = provider.query("snapshare_contact", null, "contact_type =? ", new String[]{String.valueOf(contactType)}, null);
			if (null != cursor) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						do {
							Peer peer = new Peer();
							String ip = cursor.getString(cursor.getColumnIndex("user_ip"));
							String name = cursor.getString(cursor.getColumnIndex("user_name"));
							String regId = cursor.getString(cursor.getColumnIndex("user_reg_id"));
							String deviceAddress = cursor.getString(cursor.getColumnIndex("device_address"));
							long time = cursor.getLong(cursor.getColumnIndex("time"));
							double longitude = cursor.getDouble(cursor.getColumnIndex("user_last_known_longitude"));
							double latitude = cursor.getDouble(cursor.getColumnIndex("user_last_known_latitude"));
							int icon_index = cursor.getInt(cursor.getColumnIndex("user_icon_index"));
							peer.setName(name);
							peer.setIp(ip);
							peer.icon = icon_index;
							peer.setGcmId(regId);
							peer.setDeviceAddress(deviceAddress);
							ContactInfo contactInfo = new ContactInfo(peer, time, longitude, latitude);
							contacts.add(contactInfo);
						} while (cursor.moveToNext());
					}
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return true;
	}

	/**
	 * Queries the given database directly, not through the provider, and compares the username
	 * argument with the user_reg_id column. There is no catch, so query exceptions reach the
	 * caller after the cursor closes.
	 */
	public boolean isUserExist(SQLiteDatabase db, String username) {

		if (db == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			cursor = db.query("snapshare_contact", new String[] { "user_reg_id" }, "user_reg_id =? ",
					new String[] { username }, null, null, null);
			if (cursor == null) {
				LogUtils.logInfo("OfflineMsg", "isUserExist: cursor is null");
			} else {
				LogUtils.logInfo("OfflineMsg", "isUserExist:" + cursor.getCount());
			}
			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0) {
					return true;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Mutable copy of one row. peerAlias and extraInfo travel in parcels but have no table column.
	 */
	public static class ContactInfo implements Parcelable{
		public String ip = null;
		public String name = null;
		public String regId = null;
		public String deviceAddress = null;
		public int iconIndex = 0;
		public String peerAlias = null;
		public String extraInfo =null;
		public long time = 0;
		public double longitude = 0.0d;
		public double latitude = 0.0d;
		public int contactType = 0; 

		/**
		 * The read order must match writeToParcel exactly, since Parcel fields have no names.
		 * Reordering either side shifts every later field.
		 */
		protected ContactInfo(Parcel in) {
			ip = in.readString();
			name = in.readString();
			regId = in.readString();
			deviceAddress = in.readString();
			iconIndex = in.readInt();
			peerAlias = in.readString();
			time = in.readLong();
			extraInfo = in.readString();
			longitude = in.readDouble();
			latitude = in.readDouble();
			contactType = in.readInt();
		}

		/**
		 * contactType stays 0 unless the caller sets it afterwards, as loadAllContacts does.
		 */
		public ContactInfo(Peer peer, long createTime, double longitude, double latitude) {
			this.ip = peer.getIp();
			this.name = peer.getName();
			this.regId = peer.getGcmId();
			this.peerAlias = peer.getAlias();
			this.deviceAddress = peer.getDeviceAddress();
			this.iconIndex = peer.icon;
			this.time = createTime;
			this.extraInfo = "";
			this.longitude = longitude;
			this.latitude = latitude;
		}
	
		/**
		 * Same as the other constructor, but takes extraInfo from the caller instead of using an
		 * empty string.
		 */
		public ContactInfo(Peer peer,String extraInfo,long createTime, double longitude, double latitude) {
			this.ip = peer.getIp();
			this.name = peer.getName();
			this.regId = peer.getGcmId();
			this.peerAlias = peer.getAlias();
			this.deviceAddress = peer.getDeviceAddress();
			this.iconIndex = peer.icon;
			this.time = createTime;
			this.extraInfo = extraInfo;
			this.longitude = longitude;
			this.latitude = latitude;
		}

		/**
		 * Applies the same name and regId rule that saveContact checks on entry.
		 */
		public boolean isValid() {
			return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(regId);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(ip);
			dest.writeString(name);
			dest.writeString(regId);
			dest.writeString(deviceAddress);
			dest.writeInt(iconIndex);
			dest.writeString(peerAlias);
			dest.writeLong(this.time);
			dest.writeString(extraInfo);
			dest.writeDouble(longitude);
			dest.writeDouble(latitude);
			dest.writeInt(contactType);
		}

		/**
		 * Parcel uses createFromParcel to rebuild an object and newArray to size arrays of this
		 * type.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			public ContactInfo createFromParcel(Parcel in) {
				return new ContactInfo(in);
			}

			public ContactInfo[] newArray(int size) {
				return new ContactInfo[size];
			}
		};
	}
}
