/*
 * Maps a click on one of the five bottom-bar views to its MainTab, marks that tab selected in
 * MainTabView and then notifies the view's tab listener.
 */
package com.norrevel.ui;

import android.view.View;

import com.alterel.snapshare.R;

/**
 * 主界面底部五个tab
 *
 */
class MainTabClickListener implements View.OnClickListener {
	
	final MainTabView tabView;
	
	MainTabClickListener(MainTabView view) {
		tabView = view;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, a click does nothing at all, not even a change of the selected
		// tab.
		if (null != tabView.tabChangeListener) {
			// Ids other than the five tab views are ignored.
			switch (v.getId()) {
			case R.id.main:
				// The bar is updated before the listener is told, in every case.
				tabView.selectTab(MainTab.MAIN);
				tabView.tabChangeListener.onTabSelected(MainTab.MAIN);
				break;
			case R.id.find:
				tabView.selectTab(MainTab.FIND);
				tabView.tabChangeListener.onTabSelected(MainTab.FIND);
				break;
			case R.id.moment:
				tabView.selectTab(MainTab.MOMENT);
				tabView.tabChangeListener.onTabSelected(MainTab.MOMENT);
				break;
			// The tools view id selects the FRIEND tab.
			case R.id.tools:
				tabView.selectTab(MainTab.FRIEND);
				tabView.tabChangeListener.onTabSelected(MainTab.FRIEND);
				break;
			case R.id.user:
				tabView.selectTab(MainTab.ME);
				tabView.tabChangeListener.onTabSelected(MainTab.ME);
				break;
			}
		}
	}

}
