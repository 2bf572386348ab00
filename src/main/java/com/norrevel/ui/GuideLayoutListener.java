/*
 * Completes GuideView setup once its target view has a size. It stores the target's window
 * position and centre unless a location was preset, derives the hole radius when none was set, and
 * then adds the tip.
 */
package com.norrevel.ui;

import android.view.ViewTreeObserver;

/**
 * 监听布局的变化
 *
 */
class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GuideView view;

    GuideLayoutListener(GuideView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout until the target has nonzero size, then adds the tip once.
        if (!this.view.hasTarget) {
            if (this.view.targetView.getHeight() > 0 && this.view.targetView.getWidth() > 0) {
                this.view.hasTarget = true;
            } else {
                return;
            }
            // A preset targetLocation is kept. Otherwise tipLocation gets the target's top-left
            // corner in window coordinates and targetLocation its centre; for example, a 200x100
            // target at (40, 300) centres at (140, 350).
            if (this.view.targetLocation == null) {
                this.view.tipLocation = new int[2];
                this.view.targetView.getLocationInWindow(this.view.tipLocation);
                this.view.targetLocation = new int[2];
                this.view.targetLocation[0] = this.view.tipLocation[0] + this.view.targetView.getWidth() / 2;
                this.view.targetLocation[1] = this.view.tipLocation[1] + this.view.targetView.getHeight() / 2;
            }
            // A radius of 0 means none was set, so one is derived from computeRadius.
            if (this.view.holeRadius == 0) {
				this.view.holeRadius = this.view.computeRadius();
			}
            this.view.addTip();
        }
    }
}
