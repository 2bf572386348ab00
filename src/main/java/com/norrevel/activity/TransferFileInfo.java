/*
 * Holds one transfer record, with its file, sender, status and size, plus any attached images and
 * sub-files. toJsonObject writes the fields under lowercase keys, and fromJson reads the same keys
 * back with defaults, recursing into images and rebuilding subFiles keyed by uuid. The type code
 * also encodes direction: setTypeFromCode swaps it for its counterpart, and matchesDirection sorts
 * it into the send set or the receive set. toServiceInfos flattens a record into FileInfo objects
 * for one peer.
 */
package com.norrevel.activity;

import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;
import com.norrevel.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransferFileInfo {
	public String	fileName = null;
	public String	filePath = null;
	public long		fileTime = 0;
	public int		iconIndex = 0;
	public int		fileType = 0;
	public int		fileStatus = 0;
	public int		fileIndex = 0;
	public int		fileProgress = 0;
	public long		fileSize = 0;
	public String	userName = null;
	public int		type = 0;
	/**
	 * Neither remark nor unreadCount is written by toJsonObject or read by fromJson.
	 */
	public String   remark;
	public int 	    offline = 0;
	public String 	uuid;
	public String 	registeId;
	/** Unread offline messages from this peer, shown on the recent-transfers row. */
	public int		unreadCount = 0;

	/**
	 * images holds nested records that are serialized recursively; subFiles is keyed by the
	 * FileInfo uuid.
	 */
	public List<TransferFileInfo> images = new ArrayList<TransferFileInfo>();
	public Map<String, FileInfo> subFiles = new HashMap<String, FileInfo>();

	/**
	 * Writes the full form (isLarge true) and returns null when building the object failed.
	 */
	public String toJson() {
		JSONObject jobj = toJsonObject(true);
		if (null != jobj) {
			return jobj.toString();
		}
		return null;
	}

	/**
	 * With isLarge false, the index, path, file type, status, size and progress are left out, and
	 * only the type, sender, time, name, icon, registeid, uuid and offline fields remain. Images
	 * are always written in full form, whatever isLarge is. Any JSONException discards the partial
	 * object, and the method returns null.
	 */
	public JSONObject toJsonObject(boolean isLarge) {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject();
			if (isLarge) {
				jobj.put("fileindex", fileIndex);
		        jobj.put("filepath", filePath);
		        jobj.put("filetype", fileType);
		        jobj.put("filestatus", fileStatus);
		        jobj.put("filesize", fileSize);
		        jobj.put("fileprogress", "100");
			}
	        jobj.put("type", type);
	        // With org.json, putting a null value removes the key, so an unset userName, fileName,
	        // filePath, registeId or uuid leaves its key out of the output.
	        jobj.put("username", userName);
	        jobj.put("filetime", fileTime);
	        jobj.put("filename", fileName);
	        jobj.put("iconindex", iconIndex);
	        jobj.put("registeid", registeId);
	        jobj.put("uuid", uuid);
	        jobj.put("offline", offline);

			if (images.size() > 0) {
				JSONArray jArray = new JSONArray();
				for (TransferFileInfo image : images) {
					// Each image, and below each sub-file, is given the parent's offline value
					// before it is written, so serializing changes those child objects in place.
					image.offline = offline;
					jArray.put(image.toJsonObject(true));
				}
				jobj.put("images", jArray);
			}
			if (subFiles.size() > 0) {
				JSONArray jArray = new JSONArray();
				for (FileInfo subFile : subFiles.values()) {
					subFile.offline = offline;
					jArray.put(subFile.toJson());
				}
				jobj.put("subfiles", jArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			jobj = null;
		}
		return jobj;
	}

	/**
	 * Missing keys fall back to defaults: 0 for numbers, 100 for fileprogress and empty strings
	 * for text. A round trip therefore turns null strings into "". jobj must not be null.
	 */
	public static TransferFileInfo fromJson(JSONObject jobj) {
		TransferFileInfo data = new TransferFileInfo();

		data.type       = jobj.optInt("type", 0);
		data.uuid      = jobj.optString("uuid", "");
		data.fileProgress  = jobj.optInt("fileprogress", 100);
		data.fileSize   = jobj.optLong("filesize", 0);
		data.fileStatus = jobj.optInt("filestatus", 0);
		data.fileIndex  = jobj.optInt("fileindex", 0);
		data.fileType   = jobj.optInt("filetype", 0);
		data.filePath   = jobj.optString("filepath", "");
		data.iconIndex  = jobj.optInt("iconindex", 0);
		data.registeId = jobj.optString("registeid","");
		data.userName   = jobj.optString("username", "");
		data.fileName   = jobj.optString("filename", "");
		data.fileTime   = jobj.optLong("filetime", 0);
		data.offline    = jobj.optInt("offline", 0);

		JSONArray jArray = null;

		jArray = jobj.optJSONArray("images");
		if (null != jArray) {
			int length = jArray.length();
			for (int i = 0; i < length; i++) {
				// Array entries that are not JSON objects are skipped, so a malformed element
				// drops only itself.
				JSONObject child = jArray.optJSONObject(i);
				if (null != child) {
					TransferFileInfo image = fromJson(child);
					data.images.add(image);
				}
			}
		}
		jArray = jobj.optJSONArray("subfiles");
		if (null != jArray) {
			int length = jArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject child = jArray.optJSONObject(i);
				if (null != child) {
					FileInfo subFile = FileInfo.fromJson(child);
					// A later sub-file with the same uuid replaces the earlier one in the map.
					data.subFiles.put(subFile.uuid, subFile);
				}
			}
		}

		return data;
	}

	// Maps a type to its counterpart on the other side (2<->5, 3<->6, 4<->7, 8<->9).
	public void setTypeFromCode(int code) {
		switch (code) {
		case 5:
			type = 2;
			break;
		case 6:
			type = 3;
			break;
		case 7:
			type = 4;
			break;
		case 9:
			type = 8;
			break;
		case 8:
			type = 9;
			break;
		case 3:
			type = 6;
			break;
		case 2:
			type = 5;
			break;
		case 4:
			type = 7;
			break;
		// Codes other than the eight listed leave type unchanged.
		default:
			break;
		}
	}

	/**
	 * With send true, this accepts types 6, 2, 7 and 8; otherwise it accepts 3, 5, 4 and 9. A null
	 * info, or any other type, gives false. Each pair that setTypeFromCode swaps has one member in
	 * each set: for example, type 2 matches send, and setTypeFromCode(2) yields 5, which matches
	 * receive.
	 */
	public static boolean matchesDirection(boolean send,
										   TransferFileInfo info)
	{
		if (send) {
			return null != info
				   && (6 == info.type
				       || 2 == info.type
				       || 7 == info.type
				       || 8 == info.type);
		} else {
			return null != info
				   && (3 == info.type
					   || 5 == info.type
					   || 4 == info.type
					   || 9 == info.type);
		}
	}

	/**
	 * Uses only the data argument, never this instance's fields. When data or peer is null, it
	 * logs and returns null. Otherwise the list starts with the main file, which carries the
	 * sub-files, followed by one FileInfo per image in list order, all bound to peer. For example,
	 * a record with two images yields three entries.
	 */
	public List<FileInfo> toServiceInfos(TransferFileInfo data, Peer peer) {
		if (null == data || null == peer) {
			LogUtils.logInfo(
					TransferActivity.TAG,
					"to service info. \n data is null?" + (null == data) +
							"peer is null?" + (null == peer));
			return null;
		}

		List<FileInfo> infos = new ArrayList<FileInfo>(1);

		FileInfo fileInfo = new FileInfo();
		fileInfo.uuid = data.uuid;
		fileInfo.size = data.fileSize;
		fileInfo.path = data.filePath;
		fileInfo.name = data.fileName;
		fileInfo.type = data.fileType;
		fileInfo.index = data.fileIndex;
		fileInfo.peer = peer;
		fileInfo.offline = data.offline;

		if (data.subFiles.size() > 0) {
			fileInfo.subFiles.addAll(data.subFiles.values());
		}

		infos.add(fileInfo);
		for (TransferFileInfo image : data.images) {
			FileInfo subFileInfo = new FileInfo();
			subFileInfo.uuid = image.uuid;
			subFileInfo.size = image.fileSize;
			subFileInfo.path = image.filePath;
			subFileInfo.name = image.fileName;
			subFileInfo.type = image.fileType;
			subFileInfo.index = image.fileIndex;
			subFileInfo.peer = peer;
			// Images take the parent record's offline value, not their own.
			subFileInfo.offline = data.offline;
			infos.add(subFileInfo);
		}

		return infos;
	}
}
