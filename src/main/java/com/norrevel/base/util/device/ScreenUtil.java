package com.norrevel.base.util.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.norrevel.BeeApplication;

/**
 * Screen sizes, unit conversions and margins.
 */
public class ScreenUtil
{
    /** Pass as a side to setMargins to keep that margin. */
    public static final int KEEP = -3;

    public static int dpToPx(Context context, float dp)
    {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int sp2px(Context context, float sp)
    {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity activity)
    {
        return getSystemDimension(activity.getResources(), "status_bar_height");
    }

    /** Sets the view's margins in px; a side given as KEEP (-3) keeps its margin. */
    public static void setMargins(View view, int left, int top, int right, int bottom)
    {
        if(!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
            return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(left == KEEP ? lp.leftMargin : left, top == KEEP ? lp.topMargin : top,
                right == KEEP ? lp.rightMargin : right, bottom == KEEP ? lp.bottomMargin : bottom);
        view.setLayoutParams(lp);
    }

    /** The height the navigation bar takes at the bottom of the screen, 0 without one. */
    public static int getBottomOffset()
    {
        Context context = BeeApplication.getInstance();
        return hasNavigationBar(context) ? getSystemDimension(context.getResources(), "navigation_bar_height") : 0;
    }

    /** Whether the screen is longer than 16:9. */
    public static boolean isLongScreen(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return longSide * 9 > shortSide * 16;
    }

    /** Whether the system draws on-screen navigation keys. */
    public static boolean hasNavigationBar(Context context)
    {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if(id > 0)
            return res.getBoolean(id);
        return !ViewConfiguration.get(context).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /** Whether the screen is too short (under 600 dp) for a top margin above the main content. */
    public static boolean shouldClearTopMargin(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / dm.density < 600;
    }

    /** Whether content needs extra room at the bottom, above the navigation keys. */
    public static boolean shouldAddBottomMargin(Context context)
    {
        return hasNavigationBar(context);
    }

    private static int getSystemDimension(Resources res, String name)
    {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
