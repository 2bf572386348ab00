/*
 * ImageView subclass whose onDraw only calls ImageView's own drawing, so it renders like a plain
 * ImageView. It has only the constructors that take attributes.
 */
package com.norrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UserHeadImageView extends ImageView {

	public UserHeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserHeadImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
