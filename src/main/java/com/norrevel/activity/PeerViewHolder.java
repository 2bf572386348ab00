/*
 * One slot of the search screen's peer grid. bind shows a peer's avatar and name with a pop-in
 * scale animation and marks the slot in use. recycle marks the slot free and, if it has a view,
 * resets that view on the UI thread through PeerViewHolderResetTask.
 */
package com.norrevel.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.ShareConfig;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.ui.CircleDrawableUtils;
import com.norrevel.ui.CirclePopView;
import com.norrevel.util.ImageUtils;

class PeerViewHolder
{
	final SearchActivity activity;
	View itemView;
	ImageView avatarView;
	TextView nameView;
	CirclePopView popView;
	int index;
	/**
	 * True from bind until recycle; peer updates bind new peers only into holders where this is
	 * false.
	 */
	boolean inUse;
	Peer peer;

	PeerViewHolder(SearchActivity searchactivity)
	{
		activity = searchactivity;
	}

	public void recycle()
	{
		// Cleared at once, before the UI reset runs on the UI thread.
		inUse = false;
		if (itemView != null)
			activity.runOnUiThread(new PeerViewHolderResetTask(this));
	}

	// 100 is kept as is, other out-of-range icon indexes fall back to 0
	private int realUseIcon(int i)
	{
		// For example, with 10 button ids, -3 and 12 both become 0, while 5 stays 5.
		int j = i;
		if (j != 100)
		{
			if (j < 0)
				j = 0;
			if (j >= ShareConfig.BUTTON_IDS.length)
				j = 0;
		}
		return j;
	}

	public void bind(Peer mainpeer)
	{
		if (mainpeer == null || itemView == null)
			throw new NullPointerException();
		inUse = true;
		peer = mainpeer;
		// The clamped icon is written back into the peer object itself.
		peer.icon = realUseIcon(mainpeer.icon);
		itemView.setVisibility(View.VISIBLE);
		avatarView.setBackgroundDrawable(CircleDrawableUtils.createCircleColorDrawable(
				-1, SnapShareUtils.dipToPx(56.0F)));
		ImageUtils.displayAvatar(avatarView, peer.icon,
				peer.getGcmId(), true);
		nameView.setText(peer.getName());
		// Both axes scale from 0 to 1, dip to 0.6 and return to 1 over 800 ms.
		Object obj = ObjectAnimator.ofFloat(itemView, "scaleX", new float[]
				{
						0.0F, 1.0F, 0.6F, 1.0F
				}).setDuration(800L);
		Object obj1 = ObjectAnimator.ofFloat(itemView, "scaleY", new float[]
				{
						0.0F, 1.0F, 0.6F, 1.0F
				}).setDuration(800L);
		AnimatorSet animatorset = new AnimatorSet();
		animatorset.addListener(new PeerAnimationListener(this));
		animatorset.playTogether(new Animator[] {
				((Animator) (obj)), ((Animator) (obj1))
		});
		animatorset.start();
		popView.startAnimation();
	}
}
