/*
 * Retry button handler that only calls showTutorial(false) and changes no search state.
 */
package com.norrevel.activity;

import android.view.View;

class SearchRetryClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchRetryClickListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public void onClick(View view) {
		activity.showTutorial(false);
	}
}
