package com.alterel.snapshare.handler;

import android.net.Uri;

import com.alterel.snapshare.PeerListener;
import com.alterel.snapshare.bean.FileInfo;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.command.Command;
import com.alterel.snapshare.command.CommandSender;
import com.alterel.snapshare.command.CommandTarget;
import com.alterel.snapshare.config.BaseStat;
import com.alterel.snapshare.server.ShareDispatcher;
import com.alterel.snapshare.server.SharedFileIndex;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileHandler implements MessageHandler {

	private TagLogger logger = TagLogger.forTag("FileHandler");

	private final PeerListener listener;
	private final PeerSender peerSender;
	private final PeerHandler peerHandler;
	private final HashMap senders = new HashMap();

	private final HashMap receivedFiles = new HashMap();

	public FileHandler(PeerListener listener, PeerSender peerSender, PeerHandler peerHandler) {
		this.listener = listener;
		this.peerSender = peerSender;
		this.peerHandler = peerHandler;
	}

	@Override
	public String getType() {
		return "file";
	}

	@Override
	public synchronized boolean handleMessage(JSONObject msg) {
		boolean result = false;
		logger.debug("handle msg:" + msg.toString());
		String fromGcmId = msg.optString("from");
		Peer peer = peerHandler.getPeer(fromGcmId);
		if (peer == null) {
			logger.info("invalid file share from " + fromGcmId);
		} else {
			String tag = msg.optString("tag");
			if ("file_list".equals(tag)) {
				JSONArray files = msg.optJSONArray("file_list");
				if (files == null || files.length() == 0) {
					logger.info("no file to share");
					return false;
				}

				List fileInfos = new ArrayList();
				for (int i = 0; i < files.length(); i++) {
					FileInfo fileInfo = FileInfo.fromJson(files.optJSONObject(i));
					if (receivedFiles.containsKey(fileInfo.path)) {
						logger.info("receive file is exist: " + fileInfo.path);
					} else if (fileInfo.size > 0) {
						prepareFile(fileInfo, peer);
						fileInfos.add(fileInfo);
						receivedFiles.put(fileInfo.path, fileInfo);
					}
				}

				listener.onPeersFound(fileInfos);
			} else if ("file_cancel".equals(tag)) {
				String cancelPath = msg.optString("file_cancel");
				listener.onPeerFileProgress(peer, cancelPath, ShareConfig.TRANSFER_PEER_CANCELLED, 0);
			}

			result = true;
		}

		return result;
	}

	public synchronized void notifyReceivedFiles() {
		logger.info("mReceivedFileList size:" + receivedFiles.size());
		if (!receivedFiles.isEmpty()) {
			listener.onPeersFound(getReceivedFiles());
		}
	}

	public synchronized List getReceivedFiles() {
		return new ArrayList(receivedFiles.values());
	}

	public synchronized FileInfo findFileByPath(String path) {
		if (path != null) {
			for (Iterator it = senders.keySet().iterator(); it.hasNext();) {
				FileInfo fileInfo = (FileInfo) it.next();
				if (path.equals(fileInfo.path)) {
					return fileInfo;
				}
			}
		}

		return null;
	}

	public synchronized void bindSender(FileInfo fileInfo, ShareDispatcher sender) {
		senders.put(fileInfo, sender);
	}

	public synchronized ShareDispatcher getSender(FileInfo fileInfo) {
		return (ShareDispatcher) senders.get(fileInfo);
	}

	public synchronized void resetSender(FileInfo fileInfo) {
		if (senders.containsKey(fileInfo)) {
			senders.put(fileInfo, null);
		}
	}

	public synchronized void removeSender(FileInfo fileInfo) {
		if (senders.containsKey(fileInfo)) {
			senders.remove(fileInfo);
		}
	}

	public synchronized void cancelAll() {
		for (Iterator it = senders.values().iterator(); it.hasNext();) {
			ShareDispatcher task = (ShareDispatcher) it.next();
			if (task != null) {
				task.cancel();
			}
		}

		senders.clear();
		receivedFiles.clear();
	}

	public synchronized boolean sendFileList(List peers, List files) {
		logger.info("sendFileList");

		JSONObject fileList = buildFileListJson(files);

		for (Iterator it = files.iterator(); it.hasNext();) {
			FileInfo fileInfo = (FileInfo) it.next();

			for (Iterator it2 = peers.iterator(); it2.hasNext();) {
				Peer p = (Peer) it2.next();
				if (!BaseStat.getInstance().getReportPath().equals(p.getGcmId())) {
					sendFile(fileInfo, p);
				}
			}
		}
		ArrayList oldVerPeers = new ArrayList();
		for (Iterator it = peers.iterator(); it.hasNext();) {
			Peer p = (Peer) it.next();
			if (!BaseStat.getInstance().getReportPath().equals(p.getGcmId())) {
				if (p.getVersion() == 0) {
					oldVerPeers.add(p);
					continue;
				}
				try {
					fileList.put("to", p.getGcmId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				peerSender.sendMessage(p, fileList.toString());
			}
		}

		if (!oldVerPeers.isEmpty()) {
			logger.info("oldVerPeers size " + oldVerPeers.size());
			new CommandSender(null).sendCommand(oldVerPeers, buildFileListMessage(files));
		}

		return true;
	}

	public void sendFileCancel(FileInfo fileInfo) {
		JSONObject fileCancel = new JSONObject();
		try {
			fileCancel.put("from", BaseStat.getInstance().getReportPath());
			fileCancel.put("to", fileInfo.peer.getGcmId());
			fileCancel.put("msg_type", "file");
			fileCancel.put("tag", "file_cancel");
			fileCancel.put("file_cancel", fileInfo.path);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		peerSender.sendMessage(fileInfo.peer, fileCancel.toString());
	}

	private void sendFile(FileInfo fileInfo, Peer peer) {
		// type 9 carries its files as children
		if (fileInfo.type != 9) {
			SharedFileIndex.getInstance().registerFile(fileInfo.path, fileInfo.path, peer);
		} else {
			if (fileInfo.subFiles != null && !fileInfo.subFiles.isEmpty()) {
				for (Iterator it = fileInfo.subFiles.iterator(); it.hasNext();) {
					FileInfo child = (FileInfo) it.next();
					sendFile(child, peer);
				}
			}
		}
	}

	private void prepareFile(FileInfo fileInfo, Peer peer) {
		fileInfo.id = fileInfo.hashCode();
		StringBuilder url = new StringBuilder();
		url.append("http://").append(peer.getIp()).append(":").append(peer.getPort());
		url.append("/");
		url.append("?hash=").append(Uri.encode(fileInfo.path));
		url.append("&regid=").append(BaseStat.getInstance().getReportPath());
		fileInfo.url = url.toString();
		fileInfo.sharePath = SnapShareUtils.getShareFilePath(fileInfo.type, baseName(fileInfo.name));
		fileInfo.peer = peer;
		fileInfo.bufferSize = 1024 * 1024;

		if (fileInfo.type != 9) {
			senders.put(fileInfo, null);
		} else {
			if (fileInfo.subFiles != null && !fileInfo.subFiles.isEmpty()) {
				for (Iterator it = fileInfo.subFiles.iterator(); it.hasNext();) {
					FileInfo child = (FileInfo) it.next();
					prepareFile(child, peer);
				}
			}
		}
	}

	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
		int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return sep >= 0 ? name.substring(sep + 1) : name;
	}

	private JSONObject buildFileListJson(List files) {
		JSONObject fileList = new JSONObject();
		try {
			fileList.put("from", BaseStat.getInstance().getReportPath());
			fileList.put("msg_type", "file");
			fileList.put("tag", "file_list");
			JSONArray fileArray = new JSONArray();
			for (Iterator it = files.iterator(); it.hasNext();) {
				FileInfo fi = (FileInfo) it.next();
				fileArray.put(fi.toJson());
			}

			fileList.put("file_list", fileArray);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return fileList;
	}

	private Command buildFileListMessage(List files) {
		Command entity = new Command();
		entity.type = CommandTarget.FILE;
		JSONObject body = new JSONObject();
		try {
			JSONArray list = new JSONArray();
			for (Iterator iterator = files.iterator(); iterator.hasNext();) {
				FileInfo fileInfo = (FileInfo) iterator.next();
				JSONObject data = new JSONObject();
				data.put("path", fileInfo.path);
				data.put("type", fileInfo.type);
				data.put("name", fileInfo.name);
				data.put("size", fileInfo.size);
				list.put(data);
			}
			body.put("FILE_LIST", list);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		entity.body = body;
		return entity;
	}
}
