/*
 * Holds one shared work from the network (its id, author, type, description and creation time)
 * along with the files attached to it, and moves it between JSON and Android parcels. parseJson
 * reads the top-level fields first and then passes the mimeinfo array to parseMimeInfo.
 * parseMimeInfo builds one ShareFile per object entry and gives each the work's createTime.
 * getMimeInfoJson turns the files back into a JSON array string. writeToParcel and the Parcel
 * constructor must keep the same field order, with the file count written just before the typed
 * array of files.
 */
package com.norrevel.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.alterel.snapshare.bean.ShareItem;
import com.norrevel.util.LogUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetShareFile implements Parcelable {

	//分享状态
	static public int STATUS_NONE	= 0;			//默认
	static public int STATUS_SHARED = 1;
	static public int STATUS_PRIVATE = 2;
	
	public long infoId;							//作品id
	public String userId;							//用户id
	public String userName;						//用户昵称
	public String userHead;						//用户头像
	public int    infoType;						//作品类型
	public String description;					//描述
	public long createTime;						//创建时间
	
	public ShareFile[] shareFiles;					//分享的文件
	
	/**
	 * Not read from JSON; only the constructors, which start it at STATUS_NONE, and the parcel set
	 * it.
	 */
	public int  shareStatus;						//分享状态
	public int  fileCount;
	public long updateTime;
	
	private final String infoIdKey = "infoid";
	private final String userIdKey = "userid";
	private final String userNameKey = "username";
	private final String userHeadKey = "userhead";
	private final String descriptionKey = "description";
	private final String typeKey = "type";
	private final String mimeInfoKey = "mimeinfo";
	
	
	public NetShareFile()
	{
		infoId = 0;
		updateTime = 0;
		shareStatus = STATUS_NONE;
	}
	
	/**
	 * Starts from the same defaults as the no-argument constructor, then fills the rest from item;
	 * a null item leaves only those defaults set.
	 */
	public NetShareFile(JSONObject item)
	{
		infoId = 0;
		updateTime = 0;
		shareStatus = STATUS_NONE;
		
		parseJson(item);
	}

	public void parseJson(JSONObject item)
	{
		// A null object only logs, and every field keeps its current value.
		if (item == null)
		{
			LogUtils.logInfo("NetShareFile", "content item is null");
			return;
		}
		
		// Missing keys fall back to the org.json defaults: 0 for numbers and an empty string for
		// text.
		infoId = item.optLong(infoIdKey);
		userId = item.optString(userIdKey);
		userName = item.optString(userNameKey);
		userHead = item.optString(userHeadKey);
		description = item.optString(descriptionKey);
        // createTime must be set before parseMimeInfo runs, because each ShareFile copies it.
        createTime = item.optLong("ctime");
		infoType = item.optInt(typeKey);

		LogUtils.logInfo("NetShareFile", "infoid=" + infoId + "\nuserid=" + userId
				+ "\nusername=" + userName + "\nuserhead=" + userHead
				+ "\ndescription=" + description + "\ninfotype=" + infoType
				+ "\ntime=" + createTime
				+ "\ncurrentTime:" + System.currentTimeMillis());

		parseMimeInfo(item.optJSONArray(mimeInfoKey));
	}
	
	public void parseMimeInfo(JSONArray jsonArray)
	{
		// A null or empty array only logs and leaves shareFiles as it was before the call.
		if (jsonArray != null && jsonArray.length() > 0)
		{
			int lenght = jsonArray.length();
			
			// Entries that are not objects are skipped; the array is then cut to the files read.
			shareFiles = new ShareFile[lenght];
			
			JSONObject jsonObject = null;
			ShareFile shareFile = null;

			int i = 0;
			for (int index = 0; index < lenght; ++index)
			{
				jsonObject = jsonArray.optJSONObject(index);
				
				if (jsonObject == null)
				{
					LogUtils.logInfo("NetShareFile", "single file json init failed:" + index);
					continue;
				}
				
				shareFile = new ShareFile(jsonObject, createTime);
				
				if (shareFile != null)
				{
					shareFiles[i++] = shareFile;
				}
			}
			
			// Example: three entries with one non-object give i = 2, so the array is copied down
			// to two files.
			if (i < lenght)
			{
				shareFiles = Arrays.copyOf(shareFiles, i);
			}
		}
		else
		{
			LogUtils.logInfo("NetShareFile", "mimeArray is null");
		}
	}
	
	public String getMimeInfoJson()
	{
		JSONArray jsonArray = null;
		
		// With no files the result is an empty string rather than an empty JSON array.
		if (shareFiles != null && shareFiles.length > 0)
		{
			jsonArray = new JSONArray();
			int length = shareFiles.length;
			
			for (int index = 0; index < length; ++ index)
			{
				jsonArray.put(shareFiles[index].toJson());
			}
		}
		
		return jsonArray != null ? jsonArray.toString() : "";
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(infoId);
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(userHead);
		dest.writeInt(infoType);
		dest.writeString(description);
		dest.writeLong(createTime);
		dest.writeInt(shareStatus);
		dest.writeLong(updateTime);

		// A null array is written as count 0 and nothing more; the reader then skips
		// readTypedArray and leaves shareFiles null.
		if (shareFiles != null)
		{
			dest.writeInt(shareFiles.length);
			dest.writeTypedArray(shareFiles, 1);
		}
		else
		{
			dest.writeInt(0);
		}
	}

	public static final Parcelable.Creator CREATOR = new NetShareFileCreator();

	/**
	 * Reads fields in exactly the order writeToParcel writes them; changing one side without the
	 * other shifts every later value.
	 */
	public NetShareFile(Parcel in)
	{
		infoId = 0;
		updateTime = 0;
		shareStatus = STATUS_NONE;
		
		infoId = in.readLong();
		userId = in.readString();
		userName = in.readString();
		userHead = in.readString();
		infoType = in.readInt();
		description = in.readString();
		createTime = in.readLong();
		shareStatus = in.readInt();
		updateTime = in.readLong();
		
		int fileCount = in.readInt();
		
		if (fileCount > 0)
		{
			shareFiles = new ShareFile[fileCount];
			
			// Builds each element through ShareFile's lowercase creator field.
			in.readTypedArray(shareFiles, ShareFile.creator);
		}
	}
	
	public static class ShareFile extends ShareItem implements Parcelable
	{
		public String showLink;
		
		/**
		 * time is the parent work's creation time, not a value from item; a null item leaves every
		 * field at its default.
		 */
		public ShareFile(JSONObject item, long time)
		{
			if (item == null)
			{
				return;
			}
			
			size = item.optLong("size");
			name = item.optString("name");
			downloadUrl = item.optString("downlink");
			createTime = time;
			showLink = item.optString("showlink");

			LogUtils.logInfo("NetShareFile", "filesize=" + size
					+ "\nfilename=" + name + "\ndownlink=" + downloadUrl
					+ "\nshowlink=" + showLink + "\ndata=" + time);
		}

		/**
		 * toJson in this class always returns an object, so the result here is never null.
		 */
		@Override public String toJsonString() {
			JSONObject jsonObject = toJson();
			return jsonObject != null ? jsonObject.toString() : null;
		}

		@Override public int getType() {
			return 0;
		}

		@Override public int getCategory() {
			return 0;
		}

		/**
		 * Writes the same keys the JSON constructor reads, plus ctime; a JSONException is only
		 * printed, and the partly filled object is still returned.
		 */
		public JSONObject toJson()
		{
			JSONObject jItem = new JSONObject();

            try
            {
				jItem.put("name", name);
                jItem.put("size", size);
                jItem.put("ctime", createTime);
				jItem.put("downlink", downloadUrl);
				jItem.put("showlink", showLink);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
			
			return jItem;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// The order must match the Parcel constructor below.
			dest.writeString(name);
			dest.writeLong(size);
			dest.writeLong(createTime);
			dest.writeString(downloadUrl);
			dest.writeString(showLink);
		}
		
		public static final Parcelable.Creator creator = new ShareFileCreator();
		
		public ShareFile(Parcel in)
		{
			name = in.readString();
			size = in.readLong();
			createTime = in.readLong();
			downloadUrl = in.readString();
			showLink = in.readString();
		}
	}
}
