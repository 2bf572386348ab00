package com.norrevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager (titled by the adapter's page titles), with an
 * indicator under the current one that follows the pager's scrolling. The selected tab and the
 * indicator take the colour the TintColorProvider gives.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int UNSELECTED_COLOR = 0xFF74828F;

    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TintColorProvider colorProvider;
    private int position;
    private float positionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Told of the pager's page changes after the tabs are. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setColorProvider(TintColorProvider provider) {
        colorProvider = provider;
        updateTabColors();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        strip.removeAllViews();
        if (pager == null)
            return;
        pager.setOnPageChangeListener(new PageListener());
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        position = pager.getCurrentItem();
        updateTabColors();
    }

    private int getTabColor(int index) {
        return colorProvider != null ? colorProvider.getTintColor(index) : Color.BLACK;
    }

    private void updateTabColors() {
        for (int i = 0; i < strip.getChildCount(); i++)
            ((TextView) strip.getChildAt(i)).setTextColor(i == position ? getTabColor(i) : UNSELECTED_COLOR);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = strip.getChildAt(position);
        if (tab == null)
            return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = strip.getChildAt(position + 1);
        if (next != null && positionOffset > 0f) {
            left += (next.getLeft() - left) * positionOffset;
            right += (next.getRight() - right) * positionOffset;
        }
        indicatorPaint.setColor(getTabColor(position));
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int page, float offset, int offsetPixels) {
            position = page;
            positionOffset = offset;
            invalidate();
            if (pageChangeListener != null)
                pageChangeListener.onPageScrolled(page, offset, offsetPixels);
        }

        @Override
        public void onPageSelected(int page) {
            position = page;
            positionOffset = 0f;
            updateTabColors();
            View tab = strip.getChildAt(page);
            if (tab != null)
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            if (pageChangeListener != null)
                pageChangeListener.onPageSelected(page);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null)
                pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
