/*
 * Connecting-fragment callback for a tapped peer, which reaches the search activity through the
 * listener chain. onPickStart pauses the scan sound and disables the settings. It then makes sure
 * a connecting fragment exists, fills it with the peer's and this device's details, asks the
 * background communication to connect and sets connectState to 1. onPickEnd resumes the background
 * communication, detaches and dismisses the fragment and records connect value 2 in the session
 * manager.
 */
package com.norrevel.activity;

import android.os.Bundle;

import com.alterel.snapshare.BgCommunicationHub;
import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.norrevel.DebugLog;
import com.norrevel.fragment.ConnectingFragment;
import com.norrevel.util.ProfileCacheUtils;

class PeerConnectingCallback implements com.norrevel.fragment.PickCallback {
	final PeerClickListener listener;

	PeerConnectingCallback(PeerClickListener peerclicklistener) {
		listener = peerclicklistener;
	}

	@Override
	public void onPickEnd() {
		// Resume failures are only printed, so the fragment is still dismissed.
		try {
			BgCommunicationHub
					.getInstance()
					.getBgCommunication().resume();
		} catch (Exception exception3) {
			exception3.printStackTrace();
		}
		// The callback is cleared before dismissal, so a later getCallback() check, such as the
		// cancel button's, finds none.
		if (listener.listener.holder.activity.connectingFragment != null) {
			listener.listener.holder.activity.connectingFragment
					.setCallback(null);
			listener.listener.holder.activity.connectingFragment
					.dismiss(listener.listener.holder.activity);
		}
		listener.listener.holder.activity.sessionManager
				.setConnect(2);
	}

	@Override
	public void onPickStart() {
		// A stream id of 0 means no scan loop was started, so there is nothing to pause.
		if (listener.listener.holder.activity.soundStreamId != 0)
			listener.listener.holder.activity.soundPool
					.pause(listener.listener.holder.activity.soundStreamId);
		SnapShareSettings.getInstance()
				.setEnabled(false);

		Bundle bundle = new Bundle();
		// These arguments apply only when the fragment is created here; an existing fragment keeps
		// its own.
		bundle.putBoolean("is_sender", true);
		if (listener.listener.holder.activity.connectingFragment == null) {
			listener.listener.holder.activity.connectingFragment = (ConnectingFragment) ConnectingFragment
					.instantiate(
							listener.listener.holder.activity
									.getApplicationContext(),
							com.norrevel.fragment.ConnectingFragment.class
									.getName(), bundle);
		}
		if (listener.listener.holder.activity.connectingFragment != null) {
			// The call with false takes the peer's name, model, icon index and id. The call with
			// true takes this device's name, its avatar and the fixed id "myhead".
			listener.listener.holder.activity.connectingFragment.setConnectInfo(
					false, listener.listener.holder.peer
							.getName(), listener.listener.holder.peer
							.getModel(), String
							.valueOf(listener.listener.holder.peer.icon),
					listener.listener.holder.peer.getGcmId());
			listener.listener.holder.activity.connectingFragment
					.setConnectInfo(
							true,
							SnapShareSettings.getInstance()
									.getMyName(),
							SnapShareSettings.getInstance()
									.getDeviceName(), ProfileCacheUtils
									.showAvatar(
											null, true),
							"myhead");
			listener.listener.holder.activity.connectingFragment
					.setDescription(listener.listener.holder.activity
							.getString(
									R.string.connecting_sender,
									listener.listener.holder.peer.getName()));
		} else {
			listener.listener.holder.activity.connectingFragment = (ConnectingFragment) ConnectingFragment.instantiate(
					listener.listener.holder.activity
							.getApplicationContext(),
					com.norrevel.fragment.ConnectingFragment.class
							.getName(), bundle);
		}

		// A missing background communication is logged and then thrown as a NullPointerException,
		// so connectState is not set.
		if (BgCommunicationHub.getInstance()
				.getBgCommunication() == null) {
			DebugLog
					.logDisabled("IBgCommunication mClient is NULL");
			throw new NullPointerException(
					"This should not happen");
		}
		try {
			BgCommunicationHub
					.getInstance()
					.getBgCommunication()
					.connectPeer(
							listener.listener.holder.peer);
		} catch (Exception exception1) {
			exception1
					.printStackTrace();
		}

		listener.listener.holder.activity.connectState = 1;
	}
}
