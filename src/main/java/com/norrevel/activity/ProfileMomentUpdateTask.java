/*
 * Applies one moment response on the UI thread. A null or empty list shows the empty view if no
 * adapter exists yet; otherwise it stops refreshing, turns off load-more and shows the no-more
 * toast. A non-empty list gets user info attached and then creates the adapter, or replaces or
 * appends items depending on the request time and the cached flag.
 */
package com.norrevel.activity;

import android.view.View;
import android.widget.Toast;

import com.alterel.snapshare.R;
import com.norrevel.fragment.MomentAdapter;
import com.norrevel.util.LogUtils;

import java.util.List;

class ProfileMomentUpdateTask implements Runnable {
	final ProfileMomentShareCallback owner;
	final List shares;
	final long requestTime;
	final boolean cached;

	ProfileMomentUpdateTask(ProfileMomentShareCallback profilemomentsharecallback, List list, long l, boolean flag) {
		owner = profilemomentsharecallback;
		shares = list;
		requestTime = l;
		cached = flag;
	}

	@Override
	public void run() {
		LogUtils.logInfo("share:request:UI", new StringBuilder().append("callbackShares ").append(shares != null ? shares.size() : "null").append("\nrequestTime:").append(requestTime).append("\nisCached:").append(cached).toString());
		if (shares == null || shares.isEmpty())
		{
			if (owner.activity.adapter == null)
			{
				owner.activity.refreshLayout.setVisibility(View.GONE);
				owner.activity.emptyView.setVisibility(View.VISIBLE);
				return;
			} else
			{
				if (owner.activity.refreshLayout.isRefreshing())
					owner.activity.refreshLayout.setRefreshing(false);
				owner.activity.footerImageView.setVisibility(View.VISIBLE);
				owner.activity.footerProgressBar.setVisibility(View.GONE);
				owner.activity.refreshLayout.setLoadMore(false);
				Toast.makeText(owner.activity, R.string.profile_moment_nomore_toast, Toast.LENGTH_SHORT).show();
				return;
			}

		}else
		{
			owner.activity.attachUserInfo(shares);
			if (owner.activity.adapter == null)
			{
				// Mode 19 is used when the profile is the user's own and 18 otherwise; the
				// callback swaps in the empty view when the adapter calls onFinish.
				owner.activity.adapter = new MomentAdapter(owner.activity, shares, ((owner.activity.isMe) ? 19 : 18), new ProfileMomentEmptyCallback(this));
				owner.activity.recyclerView.setAdapter(owner.activity.adapter);
				owner.activity.refreshLayout.setVisibility(View.VISIBLE);
				owner.activity.emptyView.setVisibility(View.GONE);
				return;
			}
			if (owner.activity.refreshLayout.isRefreshing())
				owner.activity.refreshLayout.setRefreshing(false);
			// A request time later than the activity's startTime counts as a refresh and replaces
			// the list. Otherwise it is a load-more page: a cached result only shows the no-more
			// toast and a fresh one is appended, and both turn load-more off.
			if (requestTime > owner.activity.startTime)
			{
				owner.activity.adapter.clearItems();
				owner.activity.adapter.addItems(shares);
			}else
			if (cached)
			{
				Toast.makeText(owner.activity, R.string.profile_moment_nomore_toast, Toast.LENGTH_SHORT).show();
				owner.activity.footerImageView.setVisibility(View.VISIBLE);
				owner.activity.footerProgressBar.setVisibility(View.GONE);
				owner.activity.refreshLayout.setLoadMore(false);
			}else
			{
				owner.activity.adapter.addItems(shares);
				owner.activity.footerImageView.setVisibility(View.VISIBLE);
				owner.activity.footerProgressBar.setVisibility(View.GONE);
				owner.activity.refreshLayout.setLoadMore(false);
			}
			return;
		}
	}
}
