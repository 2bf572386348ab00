/*
 * Draws an index strip of section labels along the right edge of a ListView whose adapter
 * implements SectionIndexer, and handles touches on it. The host must forward draw, onTouchEvent
 * and onSizeChanged to it; onSizeChanged builds bounds, which both drawing and touch handling
 * depend on. A press or drag on the strip maps y to a section, jumps the list to that section's
 * position and keeps the index selected. While selected, draw adds a large preview bubble with the
 * label in the centre of the view, and lifting the finger clears it.
 */
package com.norrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;

public class ListIndexScroller {

	/**
	 * The strip rectangle, letterWidth wide and inset by padding from the right, top and bottom;
	 * it stays null until onSizeChanged runs.
	 */
	private RectF bounds;
	private float letterWidth;
	private float padding;
	private int textColor;
	private int scrollerTextSize;
	private int highlightColor;
	private int highlightRadius;
	private int previewTextColor;
	private int previewTextSize;
	private int previewRadius;
	private int previewBackground;
	private int viewWidth, viewHeight;
	/**
	 * -1 means no section is selected and no preview is drawn.
	 */
	private int selectedIndex = -1;
	/**
	 * Set only when a press starts inside the strip, so moves and lifts are handled only for
	 * gestures that began there.
	 */
	private boolean touchActive = false;
	private ListView listView = null;
	private SectionIndexer sectionIndexer = null;
	/**
	 * Stays null when the adapter is not a SectionIndexer, which turns drawing off.
	 */
	private String[] sections = null;

	public ListIndexScroller(Context context, ListView listView) {
		this.listView = listView;
		// The adapter is read only here; an adapter set on the list later must be passed to
		// setAdapter.
		setAdapter(this.listView.getAdapter());

		// defaults:
		this.letterWidth = SnapShareUtils.dipToPx(16);
		this.padding = SnapShareUtils.dipToPx(8);
		this.textColor = context.getResources().getColor(R.color.indexlistview_scroller_text_color);
		this.scrollerTextSize = SnapShareUtils.dipToPx(10);
		this.highlightColor = context.getResources().getColor(R.color.transfer_progressbar);
		this.highlightRadius = SnapShareUtils.dipToPx(8);
		this.previewTextColor = Color.WHITE;
		this.previewTextSize = SnapShareUtils.dipToPx(32);
		this.previewRadius = SnapShareUtils.dipToPx(32);
		this.previewBackground = context.getResources().getColor(R.color.indexlistview_scroller_preview_bg_color);
		// A list that has not been laid out reports zero size; bounds then wait for the host to
		// call onSizeChanged.
		if (this.listView.getWidth() > 0 && this.listView.getHeight() > 0) {
			onSizeChanged(this.listView.getWidth(), this.listView.getHeight(), 0, 0);
		}
	}

	public void draw(Canvas canvas) {
		// With sections present, bounds must already exist, or bounds.height() throws on null.
		if (this.sections != null && this.sections.length > 0) {
			// preview:
			if (this.selectedIndex >= 0) {
				Paint backgroundPaint = new Paint();
				backgroundPaint.setColor(this.previewBackground);
				backgroundPaint.setAntiAlias(true);
				backgroundPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));

				// text:
				Paint textPaint = new Paint();
				textPaint.setColor(this.previewTextColor);
				textPaint.setAntiAlias(true);
				textPaint.setTextSize(this.previewTextSize);
				// Half the width and half the height, so the label can be centred on the bubble's
				// centre.
				float previewTextWidth = textPaint.measureText(this.sections[this.selectedIndex]) / 2;
				float previewTextHeight = (textPaint.descent() - textPaint.ascent()) / 2;

				float previewX = this.viewWidth / 2;
				float previewY = this.viewHeight / 2;

				canvas.drawCircle(previewX, previewY, this.previewRadius, backgroundPaint);
				// The baseline is the centre minus half the text height minus ascent. Because
				// ascent is negative, the middle of the text box lands on previewY.
				canvas.drawText(this.sections[this.selectedIndex], previewX - previewTextWidth, previewY
						- previewTextHeight - textPaint.ascent(), textPaint);
			}

			Paint textPaint = new Paint();
			textPaint.setColor(this.textColor);
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(this.scrollerTextSize);
			// The strip minus padding at top and bottom is split evenly. For example, a 500px
			// strip with 16px padding and 26 sections gives (500 - 32) / 26 = 18px per slot.
			float sectionHeight = (this.bounds.height() - 2 * this.padding) / this.sections.length;
			// This offset centres one line of text vertically within its slot.
			float paddingTop = (sectionHeight - (textPaint.descent() - textPaint.ascent())) / 2;

			for (int i = 0; i < this.sections.length; i++) {
				if (i == this.selectedIndex) {
					Paint selectedIndexPaint = new Paint();
					selectedIndexPaint.setColor(this.highlightColor);
					selectedIndexPaint.setAntiAlias(true);
					// The highlight circle is drawn before the label, so the text stays on top of
					// it.
					canvas.drawCircle(this.bounds.left + this.letterWidth / 2, this.bounds.top + i * sectionHeight
							+ sectionHeight / 2 - this.padding - textPaint.ascent(), this.highlightRadius,
							selectedIndexPaint);
				}
				// Centres each label in the column; for example, a 7px-wide label in a 16px column
				// starts 4.5px in.
				float paddingLeft = (this.letterWidth - textPaint.measureText(this.sections[i])) / 2;
				canvas.drawText(this.sections[i], this.bounds.left + paddingLeft, this.bounds.top + i * sectionHeight
						+ paddingTop - textPaint.ascent(), textPaint);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean b = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press that starts outside the strip is not consumed, so the list handles it.
			if (isInside(event.getX(), event.getY())) {
				this.touchActive = true;

				this.selectedIndex = getSectionIndex(event.getY());
				if (this.sectionIndexer != null) {
					// Moves the list to the first position of the touched section.
					this.listView.setSelection(this.sectionIndexer.getPositionForSection(this.selectedIndex));
				}
				return true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (this.touchActive) {
				// If the finger leaves the strip, the last selection is kept, but the event is
				// still consumed, so the list does not scroll under the drag.
				if (isInside(event.getX(), event.getY())) {
					this.selectedIndex = getSectionIndex(event.getY());
					if (this.sectionIndexer != null) {
						this.listView.setSelection(this.sectionIndexer.getPositionForSection(this.selectedIndex));
					}
					return true;
				}
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (this.touchActive) {
				// Lifting the finger ends the gesture and hides the preview. It returns false, so
				// the up event is not consumed.
				this.touchActive = false;
				this.selectedIndex = -1;
				return b;
			}

		default:
			break;
		}
		return false;
	}

	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		this.viewWidth = width;
		this.viewHeight = height;
		// For example, width 1080, height 1920, letterWidth 48 and padding 24 give bounds (1008,
		// 24, 1056, 1896).
		this.bounds = new RectF(width - this.padding - this.letterWidth, this.padding, width - this.padding, height
				- this.padding);
	}

	public void setAdapter(Adapter adapter) {
		// Any other kind of adapter leaves the previous sectionIndexer and sections in place.
		if (adapter instanceof SectionIndexer) {
			this.sectionIndexer = (SectionIndexer) adapter;
			// If getSections returns anything other than a String array, this cast throws
			// ClassCastException.
			this.sections = (String[]) this.sectionIndexer.getSections();
		}
	}

	private boolean isInside(float x, float y) {
		// There is no right-hand limit, so any x from the strip's left edge outward counts,
		// including the right padding.
		return x >= this.bounds.left && y >= this.bounds.top && y <= this.bounds.top + this.bounds.height();
	}

	private int getSectionIndex(float y) {
		// With no sections, or a touch above the first slot, the result is 0.
		if (this.sections == null || this.sections.length == 0 || y < this.bounds.top + this.padding) {
			return 0;
		}
		// A touch at or below the bottom of the last slot maps to the last index.
		if (y >= this.bounds.top + this.bounds.height() - this.padding) {
			return this.sections.length - 1;
		}
		float sectionHeight = (this.bounds.height() - 2 * this.padding) / this.sections.length;
		// For example, with bounds.top 24, padding 24 and 18px slots, y 100 gives (100 - 24 - 24)
		// / 18 = 2.89, truncated to 2.
		return (int) ((y - this.bounds.top - this.padding) / sectionHeight);
	}

}
