package com.alterel.snapshare.handler;

import android.text.TextUtils;

import com.alterel.snapshare.PeerListener;
import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.command.Command;
import com.alterel.snapshare.command.CommandSender;
import com.alterel.snapshare.command.CommandTarget;
import com.alterel.snapshare.config.BaseStat;
import com.alterel.snapshare.server.FileListRequest;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.io.StreamUtils;
import com.alterel.snapshare.util.collection.GroupedMap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeerHandler implements MessageHandler {

	TagLogger logger = TagLogger.forTag("PeerHandler");

	final PeerListener listener;

	private final PeerSender peerSender;

	private GroupedMap peerMap = new GroupedMap();

	final HashMap appListMap = new HashMap();

	private Peer myself = null;

	private Peer server = null;

	private boolean owner = false;

	public PeerHandler(PeerListener listener, PeerSender peerSender) {
		this.listener = listener;
		this.peerSender = peerSender;
	}

	@Override
	public String getType() {
		return "peer";
	}

	@Override
	public synchronized boolean handleMessage(JSONObject msg) {
		logger.debug("handle msg:" + msg.toString());

		boolean handled = false;
		String tag = msg.optString("tag");

		if ("peer_list".equals(tag)) {
			JSONArray peers = msg.optJSONArray(tag);
			peerMap.clear();
			if (myself != null) {
				peerMap.put(myself.getGcmId(), myself);
			}

			ArrayList peerList = new ArrayList();
			for (int i = 0; i < peers.length(); i++) {
				JSONObject json = peers.optJSONObject(i);
				Peer peer = Peer.fromJson(json);
				if (peer == null) {
					logger.info("peer form json failed:" + json.toString());
				} else {
					if (myself == null || !myself.getGcmId().equals(peer.getGcmId())) {
						peerMap.put(peer.getGcmId(), peer);
						if (!appListMap.containsKey(peer.getGcmId()) && peer.getVersion() != 0) {
							peerList.add(peer);
						}
					}
				}
			}

			listener.onFilesChanged(getPeers());

			for (Iterator it = peerList.iterator(); it.hasNext();) {
				Peer peer = (Peer) it.next();
				requestAppList(peer);
			}

			handled = true;
		} else if ("peer_join".equals(tag)) {
			JSONObject json = msg.optJSONObject(tag);
			Peer peer = Peer.fromJson(json);
			if (peer == null) {
				logger.info("peer is null");
			} else {
				if (peerMap.containsKey(peer.getGcmId())) {
					logger.info("peer has existed");
				}

				peerMap.put(peer.getGcmId(), peer);
				recordPeer(peer, true);
				ArrayList peers = getPeers();
				for (Iterator it = peers.iterator(); it.hasNext();) {
					Peer p = (Peer) it.next();
					if (!p.isLocal()) {
						peerSender.sendMessage(p, buildPeerListMessage(peer));
					}
				}

				listener.onFilesChanged(peers);

				if (peer.getVersion() != 0) {
					if (appListMap.containsKey(peer.getGcmId())) {
						synchronized (appListMap) {
							listener.onPeerFilesReceived(peer, new ArrayList((Collection) appListMap.get(peer.getGcmId())));
						}
					} else {
						requestAppList(peer);
					}
				}

				handled = true;
			}
		} else {
			if ("peer_exit".equals(tag)) {
				JSONObject json = msg.optJSONObject(tag);
				Peer peer = Peer.fromJson(json);
				String gcmId = peer.getGcmId();
				if (!peerMap.containsKey(gcmId)) {
					return false;
				}

				recordPeer(getPeer(gcmId), false);
				peerMap.remove(gcmId);

				if (owner) {
					peerSender.removeConnection(peer);
					ArrayList peers = getPeers();
					for (Iterator it = peers.iterator(); it.hasNext();) {
						Peer p = (Peer) it.next();
						if (!p.isLocal()) {
							peerSender.sendMessage(p, buildExitMessage(peer, p));
						}
					}
				}
			} else if ("group_exit".equals(tag)) {
				removeOthers();
				listener.onFilesChanged(getPeers());
				listener.onStatusChanged(54);
				return peerSender.shutdown();
			}

			listener.onFilesChanged(getPeers());
			handled = true;
		}

		return handled;
	}

	/** Hands a peer's arrival or departure to the app: its token (primaryUrl) and reg id. */
	private static void recordPeer(Peer peer, boolean active) {
		ShareContext.getBridge().recordPeer(peer.primaryUrl, peer.getGcmId(), active);
	}

	public synchronized ArrayList getPeers() {
		return new ArrayList(peerMap.values());
	}

	public synchronized void requestList() {
		logger.info("requestList. peer size:" + peerMap.size() + " mAppListMap size:" + appListMap.size());

		listener.onFilesChanged(getPeers());

		synchronized (appListMap) {
			if (!appListMap.isEmpty()) {
				for (Iterator it = appListMap.entrySet().iterator(); it.hasNext();) {
					Map.Entry peerFile = (Map.Entry) it.next();
					Peer p = getPeer((String) peerFile.getKey());
					listener.onPeerFilesReceived(p, new ArrayList((Collection) peerFile.getValue()));
				}
			}
		}
	}

	public synchronized void setMyself(Peer myself, boolean owner) {
		logger.info("setMySelf isOwner:" + owner);
		this.myself = myself;
		peerMap.put(this.myself.getGcmId(), myself);
		this.owner = owner;
	}

	public Peer getMyself() {
		return myself;
	}

	public boolean isOwner() {
		return owner;
	}

	private synchronized void setServer(Peer server) {
		logger.info("setServer");
		this.server = server;
		peerMap.put(server.getGcmId(), server);
	}

	public synchronized void removeOthers() {
		logger.info("removeOthers");
		server = null;
		appListMap.clear();
		peerMap.clear();
		peerMap.put(myself.getGcmId(), myself);
	}

	public synchronized void removePeer(String gcmId) {
		logger.info("removePeer:" + gcmId);
		if (gcmId != null) {
			peerMap.remove(gcmId);
		}
	}

	public synchronized Peer findPeerByIp(String ip) {
		if (ip != null) {
			for (Iterator it = getPeers().iterator(); it.hasNext();) {
				Peer peer = (Peer) it.next();
				if (ip.equals(peer.getIp())) {
					return peer;
				}
			}
		}

		return null;
	}

	public synchronized Peer getPeer(String gcmId) {
		return gcmId == null ? null : (Peer) peerMap.get(gcmId);
	}

	public synchronized boolean connect(Peer server) {
		boolean result = false;

		logger.info("connect to " + server.getGcmId());

		if (BaseStat.getInstance().getReportPath().equals(server.getGcmId())) {
			logger.info("can not connect to myself");
			listener.onStatusChanged(53);
			return result;
		}

		if (!TextUtils.isEmpty(server.getGcmId())) {
			setServer(server);
			if (!peerSender.sendMessage(server, buildJoinMessage(server))) {
				logger.info("send join msg fail");
				listener.onStatusChanged(53);
				return result;
			}

			listener.onStatusChanged(51);
		} else {
			// peers without a gcm id are reached through the command channel
			Command cmd = new Command();
			cmd.type = CommandTarget.PEER;

			JSONObject body = buildPeerUpdate(myself, 103);
			try {
				body.put("ptype", myself.groupType.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cmd.body = body;

			CommandSender tunnel = new CommandSender(new PeerJoinCallback(this));
			ArrayList list = new ArrayList();
			list.add(server);
			tunnel.sendCommand(list, cmd);
		}

		result = true;

		return result;
	}

	public synchronized void onClientDisconnect(String gcmId) {
		logger.info("onClientDisconnect:" + gcmId);
		Peer exitPeer = getPeer(gcmId);
		if (exitPeer == null) {
			logger.info("exitPeer is null");
		} else {
			recordPeer(exitPeer, false);
			removePeer(gcmId);

			List peers = getPeers();
			for (Iterator it = peers.iterator(); it.hasNext();) {
				Peer peer = (Peer) it.next();
				if (!peer.isLocal()) {
					peerSender.sendMessage(peer, buildExitMessage(exitPeer, peer));
				}
			}

			listener.onFilesChanged(peers);
		}
	}

	public Peer requestPeerByIp(String ip) {
		logger.info("requestPeerByIp:" + ip);
		StringBuilder pInfoUrl = new StringBuilder();
		pInfoUrl.append("http://").append(ip).append(":");
		pInfoUrl.append(Peer.DEFAULT_PORT).append("/peer");
		try {
			HttpURLConnection urlConn = (HttpURLConnection) new URL(pInfoUrl.toString()).openConnection();
			if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}

			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			String response = StreamUtils.readAll(reader);
			JSONObject jobj = new JSONObject(response);
			return Peer.fromJson(jobj.optJSONObject("peer"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return null;
	}

	private void requestAppList(Peer peer) {
		new FileListRequest(peer, new AppListCallback(this, peer)).fetch();
	}

	public synchronized void disconnect() {
		logger.info("disconnect. size:" + peerMap.size() + " isOwner:" + owner);
		if (peerMap.size() == 0) {
			return;
		}

		if (owner) {
			sendGroupExit();
		} else {
			sendPeerExit();
		}

		owner = false;

		peerMap.clear();
		appListMap.clear();
		server = null;
	}

	private String buildJoinMessage(Peer server) {
		JSONObject join = new JSONObject();
		try {
			join.put("from", BaseStat.getInstance().getReportPath());
			join.put("to", server.getGcmId());
			join.put("msg_type", "peer");
			join.put("tag", "peer_join");
			join.put("peer_join", myself.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return join.toString();
	}

	public String buildPeerListMessage(Peer destPeer) {
		JSONObject peerList = new JSONObject();
		try {
			peerList.put("from", BaseStat.getInstance().getReportPath());
			peerList.put("to", destPeer.getGcmId());
			peerList.put("msg_type", "peer");
			peerList.put("tag", "peer_list");
			JSONArray peers = new JSONArray();
			for (Iterator it = getPeers().iterator(); it.hasNext();) {
				Peer p = (Peer) it.next();
				peers.put(p.toJson());
			}

			peerList.put("peer_list", peers);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return peerList.toString();
	}

	public String buildExitMessage(Peer exitPeer, Peer destPeer) {
		JSONObject exit = new JSONObject();
		try {
			exit.put("from", exitPeer.getGcmId());
			exit.put("to", destPeer.getGcmId());
			exit.put("msg_type", "peer");
			exit.put("tag", "peer_exit");
			exit.put("peer_exit", exitPeer.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return exit.toString();
	}

	private void sendGroupExit() {
		JSONObject groupExit = new JSONObject();
		try {
			groupExit.put("from", BaseStat.getInstance().getReportPath());
			groupExit.put("msg_type", "peer");
			groupExit.put("tag", "group_exit");

			boolean sent = false;
			ArrayList toOldList = new ArrayList();
			for (Iterator it = getPeers().iterator(); it.hasNext();) {
				Peer p = (Peer) it.next();
				if (!BaseStat.getInstance().getReportPath().equals(p.getGcmId())) {
					if (p.getVersion() == 0) {
						toOldList.add(p);
						continue;
					}
					groupExit.put("to", p.getGcmId());
					peerSender.sendMessage(p, groupExit.toString());
					sent = true;
				}
			}

			if (!toOldList.isEmpty()) {
				Command command = new Command();
				command.type = CommandTarget.GROUP;

				JSONObject body = new JSONObject();
				try {
					body.put("peer", peerToJson(myself));
					body.put("type", 103);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				command.body = body;
				new CommandSender(null).sendCommand(toOldList, command);

				sent = true;
			}

			logger.info("is send:" + sent);
			if (sent) {
				Thread.sleep(500);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	private void sendPeerExit() {
		boolean sent = false;
		if (server != null) {
			peerSender.sendMessage(server, buildExitMessage(myself, server));
			sent = true;
		} else {
			ArrayList needNotify = new ArrayList();
			for (Iterator it = getPeers().iterator(); it.hasNext();) {
				Peer peer = (Peer) it.next();
				if (!BaseStat.getInstance().getReportPath().equals(peer.getGcmId())) {
					needNotify.add(peer);
				}
			}

			if (!needNotify.isEmpty()) {
				Command command = new Command();
				command.type = CommandTarget.PEER;

				JSONObject body = buildPeerUpdate(myself, 104);
				try {
					body.put("ptype", myself.groupType.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				command.body = body;
				new CommandSender(null).sendCommand(needNotify, command);

				sent = true;
			}
		}

		logger.info("is send exit msg:" + sent);
		if (sent) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
	}

	private JSONObject buildPeerUpdate(Peer peer, int update) {
		boolean complete = true;
		JSONObject body = new JSONObject();
		try {
			body.put("peer", peerToJson(peer));
			body.put("update", update);
		} catch (JSONException e) {
			complete = false;
			e.printStackTrace();
		}

		return complete ? body : null;
	}

	private JSONObject peerToJson(Peer peer) {
		JSONObject json = new JSONObject();
		try {
			json.put("name", peer.getName());
			json.put("mac", peer.getDeviceAddress());
			json.put("icon", peer.getIcon());
			json.put("model", peer.getModel());
			json.put("gcmId", peer.getGcmId());
			json.put("ip", peer.getIp());
			json.put("ptype", peer.groupType.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}
}
