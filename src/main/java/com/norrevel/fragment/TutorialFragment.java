/*
 * Builds the search tutorial overlay: a rounded head image on a white circle that animates in, a
 * name, a hint, and three clickable areas, each with its own listener. Once the view is built it
 * reports the start of a pick to the callback, if one is set. Each dismiss call raises the count
 * of times the tutorial was shown before the base class dismisses it.
 */
package com.norrevel.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.ui.CircleDrawableUtils;

public class TutorialFragment extends AbsFragment {

    public static final String TAG = TutorialFragment.class.getSimpleName();

    private Button mCancel;

    private View mHeadContainer;
    private ImageView mHead;
    private TextView mName;
    private TextView mHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Inflated with no parent, so the layout attributes on the root are not resolved against
        // container.
        View view = View.inflate(getActivity(), R.layout.search_tutorial, null);

        mHeadContainer = SnapShareUtils.findView(view, R.id.head_container);

        mHead = (ImageView) SnapShareUtils.findView(view, R.id.icon);
        mName = (TextView) SnapShareUtils.findView(view, R.id.name);
        mCancel = (Button) SnapShareUtils.findView(view, R.id.cancel_btn);
        mHint = (TextView) SnapShareUtils.findView(view, R.id.hint);

        mName.setText(R.string.search_tutorial_head_name);
        mHint.setText(R.string.search_tutorial_hint);

        // White circle sized from 56 dp, converted to pixels for this screen, drawn behind the
        // head image.
        Drawable backDrawable = CircleDrawableUtils
                .createCircleColorDrawable(0xFFFFFFFF, SnapShareUtils.dipToPx(56.0f));

        // The head bitmap is decoded from resources each time the view is created and made into a
        // rounded drawable.
        Bitmap headBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qt_tutorial_head);
        Drawable drawable = CircleDrawableUtils.createRoundedDrawable(headBitmap);

        mHead.setBackgroundDrawable(backDrawable);
        mHead.setImageDrawable(drawable);

        // Cancel button, hint and head area each get a separate listener class that holds this
        // fragment.
        mCancel.setOnClickListener(new TutorialCloseListener(this));
        mHint.setOnClickListener(new TutorialConfirmListener(this));
        mHeadContainer.setOnClickListener(new TutorialCancelListener(this));

        // The tutorial_head animation is forced to 400 ms with acceleration, overriding its
        // resource's duration and interpolator.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.tutorial_head);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(400);
        mHead.startAnimation(anim);

        // The callback is optional; onPickStart is sent only if setCallback ran before the view
        // was created.
        if (mCallback != null) { mCallback.onPickStart(); }

        return view;
    }

    public void setCallback(TutorialCallback callback) {
        mCallback = callback;
    }

    @Override
    public void dismiss(FragmentActivity activity) {
        // Incremented on every dismiss call, before the base class dismisses the fragment.
        SnapShareSettings.getInstance().incrementTutorialShown();

        super.dismiss(activity);
    }

    @Override
    public String getName() {
        return TAG;
    }
}
