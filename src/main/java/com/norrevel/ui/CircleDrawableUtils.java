/*
 * Builds round RoundedBitmapDrawable instances, either from a bitmap cropped to a square or from a
 * square filled with one color, using the application resources held by BeeApplication.instance.
 * Anti-aliasing is turned on, and the corner radius is set to half of a chosen width so the square
 * draws as a circle.
 */
package com.norrevel.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.norrevel.BeeApplication;

/**
 * 圆形RoundedBitmapDrawable生成
 *
 */
public class CircleDrawableUtils {

    public final static String TAG = CircleDrawableUtils.class.getSimpleName();

    private CircleDrawableUtils() {
    }


    /**
     * 截取正方形图片(会裁剪),并返回RoundedBitmapDrawable,
     *
     * @param srcBitmap 图片原大小
     */
    public static Drawable createRoundedDrawable(Bitmap srcBitmap) {

        // Passing 0 makes the radius come from the bitmap's shorter side.
        return createRoundedDrawable(srcBitmap, 0);

    }

    /**
     * 截取正方形图片(会裁剪),并返回RoundedBitmapDrawable,
     *
     * @param srcBitmap  图片
     * @param ImageWidth 用于计算圆角的宽度.
     *                   传入值等于0时,取srcBitmap的短边;传入值不为0时,取其与短边中的较大值;
     */
    public static Drawable createRoundedDrawable(Bitmap srcBitmap, int ImageWidth) {
        Drawable drawable = null;
        // A null source gives back null, not an empty drawable.
        if (srcBitmap == null)
            return drawable;
        // Example: for a 200x300 bitmap the shorter side is 200; with ImageWidth 0 the radius is
        // 100, and with ImageWidth 250 it is 125, because the larger of the two values wins.
        int bitmapWidth = Math.min(srcBitmap.getWidth(), srcBitmap.getHeight());
        if (ImageWidth != 0) {// 该ImageWidth值应该不能比srcBitmap原大小小
            bitmapWidth = Math.max(bitmapWidth, ImageWidth);
        }
        // The crop always starts at the top-left corner and uses the shorter side, so a 200x300
        // bitmap keeps its top 200x200 square and loses the bottom 100 rows.
        final Bitmap bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, Math.min(
                srcBitmap.getWidth(), srcBitmap.getHeight()), Math.min(
                srcBitmap.getWidth(), srcBitmap.getHeight())); //截取图片
        // Integer division on the next lines truncates the radius, so a width of 201 gives 100.
        drawable = RoundedBitmapDrawableFactory.create(
                BeeApplication.instance.getResources(), bitmap);

        ((RoundedBitmapDrawable) drawable).setAntiAlias(true);
        ((RoundedBitmapDrawable) drawable).setCornerRadius(bitmapWidth / 2);
        return drawable;
    }

    // 指定view宽度创建一张圆形Bitmap
    public static Drawable createCircleColorDrawable(int circleColor,
                                                     int circleWidth) {
        Drawable circleBg = null;
        // A width of zero or less returns null, because Bitmap.createBitmap cannot make a bitmap
        // with no pixels.
        if (circleWidth <= 0) {
            return circleBg;
        }
        // The bitmap is square, so half of circleWidth as the corner radius makes a full circle of
        // that color.
        Bitmap bitmap = Bitmap.createBitmap(circleWidth, circleWidth,
                Bitmap.Config.ARGB_8888); //创建一个Bitmap
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(circleColor); // 画背景色
        circleBg = RoundedBitmapDrawableFactory.create(
                BeeApplication.instance.getResources(), bitmap);
        ((RoundedBitmapDrawable) circleBg).setAntiAlias(true);
        ((RoundedBitmapDrawable) circleBg).setCornerRadius(circleWidth / 2);
        return circleBg;

    }

}
