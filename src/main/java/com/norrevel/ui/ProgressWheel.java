/*
 * Circular progress view inflated from XML. The constructor reads styled attributes into the size
 * and colour fields, and onSizeChanged recomputes the drawing rectangles and paints from the new
 * size, then redraws. onDraw paints a rim circle with a thin contour circle on each side, then the
 * progress arc, a filled centre circle and a small square. progress, isSpinning, spinSpeed and
 * delayMillis are package-visible, and spinHandler is built with a reference to this view.
 */
package com.norrevel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.snapshare.StyleableIds;

public class ProgressWheel extends View {
	// Sizes (with defaults)
	private int barLength = 60;
	private int barWidth = 20;
	private int rimWidth = 20;
	private int textSize = 20;

	private int radius = 100;
	private float contourSize = 0;

	private int paddingTopValue = 5;
	private int paddingBottomValue = 5;
	private int paddingLeftValue = 5;
	private int paddingRightValue = 5;

	// Colors (with defaults)
	private int barColor = 0xAA000000;
	private int contourColor = 0xAA000000;
	private int circleColor = Color.TRANSPARENT;
	private int rimColor = 0xAADDDDDD;
	private int textColor = 0xFF000000;

	// Paints
	private Paint barPaint = new Paint();
	private Paint circlePaint = new Paint();
	private Paint rimPaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint contourPaint = new Paint();

	// Rectangles
	private RectF outerBounds = new RectF();
	private RectF barBounds = new RectF();
	private RectF contourOuterBounds = new RectF();
	private RectF contourInnerBounds = new RectF();
	private RectF dotBounds = new RectF();

	// Animation
	int spinSpeed = 2;

	// The number of milliseconds to wait inbetween each draw
	int delayMillis = 0;
	Handler spinHandler = new ProgressWheelHandler(this);

	// Other
	int progress = 0;
	boolean isSpinning = false;
	private String text = "";
	private String[] splitText = {};

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Load the styled attributes and set their properties
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				StyleableIds.PROGRESS_WHEEL);
		this.readAttributes(attributes);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
		// The size is stored before updateRects, which reads mWidth and mHeight.
		this.mWidth = w;
		this.mHeight = h;
		this.updateRects();
		this.updatePaint();
		this.invalidate();
	}

	private void updatePaint() {
		this.barPaint.setColor(this.barColor);
		this.barPaint.setAntiAlias(true);
		this.barPaint.setStyle(Paint.Style.STROKE);
		this.barPaint.setStrokeWidth(this.barWidth);

		this.rimPaint.setColor(this.rimColor);
		this.rimPaint.setAntiAlias(true);
		this.rimPaint.setStyle(Paint.Style.STROKE);
		this.rimPaint.setStrokeWidth(this.rimWidth);

		this.circlePaint.setColor(this.circleColor);
		this.circlePaint.setAntiAlias(true);
		this.circlePaint.setStyle(Paint.Style.FILL);

		this.textPaint.setColor(this.textColor);
		this.textPaint.setStyle(Paint.Style.FILL);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextSize(this.textSize);

		this.contourPaint.setColor(this.contourColor);
		this.contourPaint.setAntiAlias(true);
		this.contourPaint.setStyle(Paint.Style.STROKE);
		this.contourPaint.setStrokeWidth(this.contourSize);
	}

	private void updateRects() {
		// The wheel is kept square by turning the surplus on the longer side into extra padding:
		// for a 300 x 200 view with no XML padding, xOffset is 100, so left and right padding
		// become 50 and top and bottom stay 0.
		int minValue = Math.min(this.mWidth, this.mHeight);

		int xOffset = this.mWidth - minValue;
		int yOffset = this.mHeight - minValue;

		// getPadding* is overridden below to return these fields, so the base padding is read from
		// the superclass, which holds the XML padding.
		this.paddingTopValue = super.getPaddingTop() + (yOffset / 2);
		this.paddingBottomValue = super.getPaddingBottom() + (yOffset / 2);
		this.paddingLeftValue = super.getPaddingLeft() + (xOffset / 2);
		this.paddingRightValue = super.getPaddingRight() + (xOffset / 2);

		// The right and bottom edges come from the measured width and height.
		int right = this.mWidth - this.paddingRightValue;
		int bottom = this.mHeight - this.paddingBottomValue;

		this.outerBounds = new RectF(this.paddingLeftValue,
				this.paddingTopValue, right, bottom);
		this.barBounds = new RectF(this.paddingLeftValue + this.barWidth,
				this.paddingTopValue + this.barWidth, right - this.barWidth,
				bottom - this.barWidth);
		// The rim stroke is centred on barBounds, so moving each edge by half the rim width plus
		// half the contour width puts the two contour strokes just inside and just outside the
		// rim; with rimWidth 20 and contourSize 2, that offset is 11.
		this.contourInnerBounds = new RectF(this.barBounds.left + rimWidth / 2.0f
				+ this.contourSize / 2.0f, this.barBounds.top + rimWidth / 2.0f
				+ this.contourSize / 2.0f, this.barBounds.right - rimWidth / 2.0f
				- this.contourSize / 2.0f, this.barBounds.bottom - rimWidth / 2.0f
				- this.contourSize / 2.0f);
		this.contourOuterBounds = new RectF(this.barBounds.left - rimWidth / 2.0f
				- this.contourSize / 2.0f, this.barBounds.top - rimWidth / 2.0f
				- this.contourSize / 2.0f, this.barBounds.right + rimWidth / 2.0f
				+ this.contourSize / 2.0f, this.barBounds.bottom + rimWidth / 2.0f
				+ this.contourSize / 2.0f);

		// A fixed 12-pixel square measured from the view's own origin, not from the padded bounds.
		this.dotBounds = new RectF(barWidth, barWidth, barWidth + 12, barWidth
				+ 12);
		// In the example, radius is (250 - 20) / 2 = 115 and circleInnerContour is 115 - 20 + 1 =
		// 96.
		radius = (right - barWidth) / 2;
		circleInnerContour = radius - barWidth + 1;
	}

	/**
	 * Set the properties of the view from Attributes
	 * 
	 * @param attributes
	 *            The attributes of the XML tag that is inflating the view.
	 */
	private void readAttributes(TypedArray attributes) {
		// Sizes (with defaults)
		this.barWidth = (int) attributes.getDimension(10, this.barWidth);
		// Each numeric index selects an entry of StyleableIds.PROGRESS_WHEEL, and the current
		// field value is the fallback when the XML omits it; getDimension results are truncated to
		// whole pixels.
		this.rimWidth = (int) attributes.getDimension(5, this.rimWidth);
		this.spinSpeed = (int) attributes.getDimension(6, this.spinSpeed);

		this.delayMillis = attributes.getInteger(7, this.delayMillis);
		if (this.delayMillis < 0) {
			this.delayMillis = 0;
		}

		// Color (with defaults)
		this.barColor = attributes.getColor(3, this.barColor);
		this.barLength = (int) attributes.getDimension(11, this.barLength);
		this.textSize = (int) attributes.getDimension(2, this.textSize);
		this.textColor = attributes.getColor(1, this.textColor);

		if (attributes.hasValue(0)) {
			this.setText(attributes.getString(0));
		}

		this.rimColor = attributes.getColor(4, this.rimColor);
		this.circleColor = attributes.getColor(8, this.circleColor);

		this.contourColor = attributes.getColor(12, this.contourColor);
		this.contourSize = attributes.getDimension(13, this.contourSize);

		// Must come after every read, since the array is handed back here.
		attributes.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A sweep of 360 draws a full circle, so a start angle of 360 is the same as 0.
		canvas.drawArc(this.barBounds, 360, 360, false, this.rimPaint);
		canvas.drawArc(this.contourOuterBounds, 360, 360, false,
				this.contourPaint);
		canvas.drawArc(this.contourInnerBounds, 360, 360, false,
				this.contourPaint);
		// Angles are degrees clockwise from three o'clock, so -90 is twelve o'clock. With progress
		// 90 and not spinning, the bar runs from twelve to three o'clock; while spinning, the same
		// value gives a barLength arc that starts at three o'clock.
		if (this.isSpinning) {
			canvas.drawArc(this.barBounds, this.progress - 90, this.barLength,
					false, this.barPaint);
		} else {
			canvas.drawArc(this.barBounds, -90, this.progress, false,
					this.barPaint);
		}
		// In the 300 x 200 example the centre is 160 / 2 + 20 + 50 = 150 across and 160 / 2 + 20 +
		// 0 = 100 down, the middle of the view; it matches the middle only while rimWidth equals
		// barWidth.
		canvas.drawCircle(this.barBounds.width() / 2f + this.rimWidth
				+ this.paddingLeftValue, this.barBounds.height() / 2f
				+ this.rimWidth + this.paddingTopValue, circleInnerContour,
				this.circlePaint);

		canvas.drawRect(dotBounds, this.textPaint);
	}

	public void setText(String text) {
		this.text = text;
		this.splitText = this.text.split("\n");
	}

	@Override
	public int getPaddingTop() {
		return this.paddingTopValue;
	}

	@Override
	public int getPaddingBottom() {
		return this.paddingBottomValue;
	}

	@Override
	public int getPaddingLeft() {
		return this.paddingLeftValue;
	}

	@Override
	public int getPaddingRight() {
		return this.paddingRightValue;
	}

	/**
	 * Used as the centre circle's radius; it keeps 80 until the first size change.
	 */
	private int circleInnerContour = 80;
	private int mWidth = 0;
	private int mHeight = 0;

}
