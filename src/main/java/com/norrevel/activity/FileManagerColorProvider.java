/*
 * Tints every tab with one fixed opaque ARGB color parsed from a hex literal, whatever the
 * position.
 */
package com.norrevel.activity;

import android.graphics.Color;

import com.norrevel.ui.TintColorProvider;

class FileManagerColorProvider implements TintColorProvider {
	final FileManagerActivity activity;

	FileManagerColorProvider(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getTintColor(int position) {
		return Color.parseColor("#FF2FA0F6");
	}
}
