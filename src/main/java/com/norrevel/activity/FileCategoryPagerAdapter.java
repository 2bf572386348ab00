/*
 * Supplies the category pager with its pages: titles come from the file_category string array, and
 * each page's fragment is taken from the activity's pickFragments list at the same index. When the
 * activity's source is 16, a single title is kept, so the pager shows one page.
 */
package com.norrevel.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.alterel.snapshare.R;

import java.util.Arrays;

class FileCategoryPagerAdapter extends FragmentPagerAdapter {
	final FileManagerActivity activity;
	private String[] titles;

	public FileCategoryPagerAdapter(
			FileManagerActivity activity,
			FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
		this.titles = activity.
				getResources().getStringArray(R.array.file_category);
		// With source 16 only the entry at fragmentIndex + 1 survives. For example, fragmentIndex
		// 2 keeps just element 3, so getCount returns 1 and page 0 maps to pickFragments.get(0).
		if (16 == this.activity.source) {
			this.titles = Arrays.copyOfRange(this.titles, 
					activity.fragmentIndex + 1, activity.fragmentIndex + 2);
		}
	}

	/**
	 * Left empty without calling super, so pages are never detached once added.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) activity.pickFragments.get(position);
	}

	@Override
	public int getCount() {
		return this.titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.titles[position];
	}
}
