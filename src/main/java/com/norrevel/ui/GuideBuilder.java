/*
 * Static, fluent setup for one shared GuideView. with() must run first: it creates a new
 * GuideView, and each setter then configures that view and returns the single builder instance.
 * Calling with() again replaces the shared view, so a view fetched earlier from getGuideView() no
 * longer receives the setters' changes.
 */
package com.norrevel.ui;

import android.content.Context;
import android.view.View;

/**
 * 高亮视图构建器
 *
 */
public class GuideBuilder {

	static GuideBuilder instance;
	static GuideView guideView;

	private GuideBuilder() {
	}

	public static GuideBuilder with(Context context) {
		guideView = new GuideView(context);
		if (null == instance) {
			instance = new GuideBuilder();
		}
		return instance;
	}

	/**
	 * guideView is still null until with() has run, so calling this first throws
	 * NullPointerException.
	 */
	public static GuideBuilder setTargetView(View targetView) {
		guideView.setTarget(targetView);
		return instance;
	}

	public static GuideBuilder setGuideLayout(int color) {
		guideView.setMaskColor(color);
		return instance;
	}

	public static GuideBuilder setPosition(GuidePosition position) {
		guideView.setPosition(position);
		return instance;
	}

	public static GuideBuilder setHighlightView(View view) {
		guideView.setTipView(view);
		return instance;
	}

	public static GuideView getGuideView() {
		return guideView;
	}

	public static GuideBuilder setOnDismissListener(OnGuideDismissListener onDismissListener) {
		// The dismiss listener is installed as the GuideView's own click listener, so any tap on
		// the guide hides it and notifies the callback.
		guideView.setOnClickListener(new GuideDismissClickListener(onDismissListener));
		return instance;
	}
}
