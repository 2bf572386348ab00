/*
 * Holder for an image moment row. On top of the shared views bound by the base class, it looks up
 * the image layout and nine image slots from the same item view.
 */
package com.norrevel.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;

public class ImageMomentViewHolder
extends BaseMomentViewHolder {
    /**
     * Layout holding the image grid, kept separate from the base content text view.
     */
    RelativeLayout imageLayout;
    /**
     * Each of the nine slots has its own field, so any code filling them has to address them by
     * name rather than by index.
     */
    ImageView imageOne;
    ImageView imageTwo;
    ImageView imageThree;
    ImageView imageFour;
    ImageView imageFive;
    ImageView imageSix;
    ImageView imageSeven;
    ImageView imageEight;
    ImageView imageNine;
    final MomentAdapter adapter;

    public ImageMomentViewHolder(MomentAdapter momentAdapter, View view) {
        super(momentAdapter, view);
        this.adapter = momentAdapter;
        this.imageLayout = (RelativeLayout)SnapShareUtils.findView(view, R.id.moment_img_layout);
        this.imageOne = (ImageView)SnapShareUtils.findView(view, R.id.img_one);
        this.imageTwo = (ImageView)SnapShareUtils.findView(view, R.id.img_two);
        this.imageThree = (ImageView)SnapShareUtils.findView(view, R.id.img_three);
        this.imageFour = (ImageView)SnapShareUtils.findView(view, R.id.img_four);
        this.imageFive = (ImageView)SnapShareUtils.findView(view, R.id.img_five);
        this.imageSix = (ImageView)SnapShareUtils.findView(view, R.id.img_six);
        this.imageSeven = (ImageView)SnapShareUtils.findView(view, R.id.img_seven);
        this.imageEight = (ImageView)SnapShareUtils.findView(view, R.id.img_eight);
        this.imageNine = (ImageView)SnapShareUtils.findView(view, R.id.img_nine);
    }
}
