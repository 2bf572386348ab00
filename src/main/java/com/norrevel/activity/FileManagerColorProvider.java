package com.norrevel.activity;

import android.graphics.Color;

import com.norrevel.ui.TintColorProvider;

class FileManagerColorProvider implements TintColorProvider {
	final FileManagerActivity activity;

	FileManagerColorProvider(FileManagerActivity paramFileManagerActivity) {
		this.activity = paramFileManagerActivity;
	}

	/**
	 * Ignores the argument and returns one fixed opaque colour for every tab.
	 */
	@Override
	public int getTintColor(int paramInt) {
		return Color.parseColor("#FF2FA0F6");
	}
}
