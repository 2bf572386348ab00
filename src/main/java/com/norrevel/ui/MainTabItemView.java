/*
 * A bottom-bar tab built from an inflated layout with an icon, a label, a count badge and a red
 * dot. setSelectedFraction blends the icon tint and the label colour between the resting and
 * active colours, and select and deselect are its two end points. The badge hides itself for empty
 * or "0" text.
 */
package com.norrevel.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.R;

public class MainTabItemView extends RelativeLayout {

    /**
     * Each array holds alpha, red, green and blue in that order, matching the argument order of
     * Color.argb.
     */
    public static final int[] textColors = new int[] { 0x8a, 0x74, 0x82,
            0x91 };

    public static final int[] iconColors = new int[] { 0x8a, 0x74, 0x82,
            0x91 };

    public static final int[] activeColors = new int[] { 0xff, 0x2b, 0x2d,
            0x38 };

    TextView nameView;
    ImageView icon;
    TextView messageView;
    ImageView redDot;

    public MainTabItemView(Context context) {
        this(context, null);
    }

    public MainTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_main_tab_item, this);
        nameView = (TextView) findViewById(R.id.name);
        icon = (ImageView) findViewById(R.id.icon);
        messageView = (TextView) findViewById(R.id.message);
        redDot = (ImageView) findViewById(R.id.reddot);
        setGravity(Gravity.CENTER);
    }

    /**
     * Each channel is start + (active - start) * fraction, truncated; at 0.5 the alpha is 138 +
     * (255 - 138) * 0.5 = 196.5, so 196. Callers pass 0 to 1, and other values extrapolate past
     * both colours.
     */
    public void setSelectedFraction(float fraction) {

        int color2 = Color.argb((int) (iconColors[0] + (activeColors[0] - iconColors[0]) * fraction),
                (int) (iconColors[1] + (activeColors[1] - iconColors[1]) * fraction),
                (int) (iconColors[2] + (activeColors[2] - iconColors[2]) * fraction),
                (int) (iconColors[3] + (activeColors[3] - iconColors[3]) * fraction));
        icon.setColorFilter(color2);

        int color1 = Color.argb((int) (textColors[0] + (activeColors[0] - textColors[0]) * fraction),
                (int) (textColors[1] + (activeColors[1] - textColors[1]) * fraction),
                (int) (textColors[2] + (activeColors[2] - textColors[2]) * fraction),
                (int) (textColors[3] + (activeColors[3] - textColors[3]) * fraction));
        nameView.setTextColor(color1);
    }

    public void setIconAndName(int icon, int name) {
        this.icon.setImageResource(icon);
        this.nameView.setText(name);
    }

    public void setMessage(String message) {
        // A null, empty or "0" message hides the badge instead of showing a zero count.
        if (TextUtils.isEmpty(message) || "0".equals(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            if (messageView.getVisibility() == View.GONE) {
                messageView.setVisibility(View.VISIBLE);
            }
            messageView.setText(message);
        }
    }

    public void setRedDotVisible(boolean visible) {
        redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void deselect() {
        setSelectedFraction(0);
    }

    public void select() {
        setSelectedFraction(1);
    }
}
