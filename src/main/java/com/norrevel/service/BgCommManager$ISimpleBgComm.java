/*
 * Gives every IPeerCallback method an empty body, so a subclass overrides only the events it needs
 * before registering with BgCommManager.addCallback.
 */
package com.norrevel.service;

import java.util.List;

/**
 * The callback for the communication service.
 * 
 */
public class BgCommManager$ISimpleBgComm extends IPeerCallback$Stub {


		@Override
		public void onPeersFound(List peers) {
		}

		@Override
		public void onPeersLost(List peers) {
		}

		@Override
		public void onError(int errorCode) {
		}

		@Override
		public void onStatusChanged(int peerId) {
		}

		@Override
		public void onEnabledChanged(boolean enabled) {
		}

		@Override
		public void onProgress(int current, int max) {

		}

		@Override
		public void onSharedFilesReceived(List fileInfo) {

		}

		@Override
		public void onPeerAdded(int peerId) {

		}

		/**
		 * Not part of IPeerCallback; BgCommManager calls it with the exception when its setup
		 * fails.
		 */
		public void onError(Exception e) {

		}

		@Override
		public void onTransferUpdate(int id, int percent, int status) {

		}
	}
