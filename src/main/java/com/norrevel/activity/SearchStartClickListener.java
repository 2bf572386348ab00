/*
 * Start button handler. It sets state 3, records feedback 1, hides the tutorial and opens
 * MyInfoActivity with argument 6.
 */
package com.norrevel.activity;

import android.view.View;

class SearchStartClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchStartClickListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public void onClick(View view)
	{
		activity.state = 3;
		activity.sessionManager.setFeedback(1);
		activity.showTutorial(false);
		MyInfoActivity.launch(activity, 6);
	}
}
