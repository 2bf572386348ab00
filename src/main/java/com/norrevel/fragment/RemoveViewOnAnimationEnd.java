/*
 * When an animation ends, removes the given image view from its frame layout and refreshes the
 * file-pick adapter. Start, cancel and repeat events are ignored.
 */
package com.norrevel.fragment;

import android.animation.Animator;
import android.widget.FrameLayout;
import android.widget.ImageView;

class RemoveViewOnAnimationEnd implements Animator.AnimatorListener {

    final FrameLayout layout;
    final ImageView imageView;
    final AbsFilePickFragment.ExpandableAdapter adapter;
    final AbsFilePickFragment fragment;

    RemoveViewOnAnimationEnd(AbsFilePickFragment abs_video_pick_fragment, FrameLayout layout, ImageView imageView, AbsFilePickFragment.ExpandableAdapter adapter) {
        this.fragment = abs_video_pick_fragment;
        this.layout = layout;
        this.imageView = imageView;
        this.adapter = adapter;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator also calls onAnimationEnd after a cancel, so the image view is removed in that
        // case as well.
        layout.removeView(imageView);
        // Refresh after the removal so the list redraws with the image view gone.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
