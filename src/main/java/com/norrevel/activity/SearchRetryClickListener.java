package com.norrevel.activity;

import android.view.View;

class SearchRetryClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchRetryClickListener(SearchActivity searchactivity) {
		activity = searchactivity;
	}

	@Override
	public void onClick(View paramView) {
		// Retry only resets the search state to false.
		activity.showTutorial(false);
	}
}
