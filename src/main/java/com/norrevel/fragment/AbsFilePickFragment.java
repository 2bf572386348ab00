package com.norrevel.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.activity.FileManagerActivity;
import com.norrevel.base.util.device.ScreenUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base for the file pick tabs. It holds the pick callback, the entry source (mFrom) and a
 * one-thread pool shared by subclasses.
 */
public abstract class AbsFilePickFragment extends BaseFragment {

    public final static String TAG = AbsFilePickFragment.class.getSimpleName();

    protected View view;
    protected int mTotalNum = -1;
    protected int mFrom = 0;
    protected FilePickCallback mPickCallback;
    /**
     * THRAD_POOL_SIZE is a compile-time constant, so it is already 1 here even though it is
     * declared below. Tasks on this pool run one at a time, in the order they were submitted.
     */
    protected ExecutorService mThreadPool = Executors.newFixedThreadPool(THRAD_POOL_SIZE);
    public static final int THRAD_POOL_SIZE = 1;

    /**
     * The callback may be null here; onCreateView fills it from FileManagerActivity when it can.
     */
    public AbsFilePickFragment(FilePickCallback callback) {
        super();
        this.mPickCallback = callback;
    }

    public abstract void refreshSelectStatus();

    /**
     * Flies a copy of targetView's image toward the bottom-left of the screen. The copy is first
     * added with only a left margin, so its own window position gives the layout's top offset. The
     * second setMargins then puts it over the target.
     */
    protected void addSelectAnimView(FrameLayout animLayout, ImageView targetView, AbsFilePickFragment$ExpandableAdapter adapter, Context ctx, ImageBinder imgBinder) {
        SnapShareUtils.getScreenWidth();
        int screenHeight = SnapShareUtils.getScreenHeight();

        int[] location = new int[2];
        targetView.getLocationInWindow(location);

        ImageView newImg = new ImageView(ctx);
        int size = SnapShareUtils.dipToPx(55.0f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.setMargins(location[0], 0, 0, 0);
        newImg.setLayoutParams(params);
        imgBinder.bindImage(newImg);

        animLayout.addView(newImg);

        int[] newLocation = new int[2];
        newImg.getLocationInWindow(newLocation);

        // Example: target at y=500 and copy at y=80 give a top margin of 420, so the copy sits at
        // y=500.
        params.setMargins(location[0], location[1] - newLocation[1], 0, 0);
        newImg.setLayoutParams(params);

        int endXDelta = SnapShareUtils.dipToPx(20.0f) - location[0];
        // Example: screenHeight 1920, target y 500, layout y 80 and 20dp = 60px give
        // 1920-500-80+60 = 1400, which ends the image below the screen.
        int endYDelta = screenHeight - location[1] - newLocation[1] + SnapShareUtils.dipToPx(20.0f);
        selectAnim(animLayout, newImg, endXDelta, endYDelta, adapter);
    }

    /**
     * The fourth argument is used as the Y translation. Over one second the image moves and
     * shrinks to half size, and the listener then removes it from animLayout.
     */
    protected void selectAnim(FrameLayout animLayout, ImageView newImg, int endXDelta, int deleteImgHeight, AbsFilePickFragment$ExpandableAdapter adapter) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(newImg, "translationX", 0.0f, endXDelta);
        ObjectAnimator traY = ObjectAnimator.ofFloat(newImg, "translationY", 0.0f, deleteImgHeight);
        ObjectAnimator scY = ObjectAnimator.ofFloat(newImg, "scaleY", 1.0f, 0.5f);
        ObjectAnimator scX = ObjectAnimator.ofFloat(newImg, "scaleX", 1.0f, 0.5f);
        set.playTogether(alpha, traY, scY, scX);
        set.setDuration(1000L);
        set.addListener(new RemoveViewOnAnimationEnd(this, animLayout, newImg, adapter));
        set.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // The activity's callback is used only when the constructor got none and the host is a
        // FileManagerActivity.
        if (null == mPickCallback && null != activity && FileManagerActivity.class.isInstance(activity)) {
            mPickCallback = ((FileManagerActivity) activity).getPickCallback();
        }
        // mFrom stays 0 for other hosts. The adapter hides the group checkbox when it is 16.
        if (activity instanceof FileManagerActivity) {
            mFrom = ((FileManagerActivity) activity).getFrom();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void onTapAction() {
        FragmentActivity activity = getActivity();
        if (null != activity && activity instanceof FileManagerActivity) {
            ((FileManagerActivity) activity).onFragmentTap();
        }
    }

    /**
     * isStart 为 true,初始化界面
     * isStart 为 false,隐藏界面
     *
     * @param isStart
     */
    public void tutorialFunction(boolean isStart) {

        if (isStart) {
            // No tutorial when there is no root view or the count is known to be zero. The initial
            // value of -1 still proceeds.
            if (view == null || mTotalNum == 0) {
                return;
            }
            ViewStub stub = SnapShareUtils.findView(view, R.id.tutorial_layout);
            // After a ViewStub is inflated it leaves the hierarchy, so a second call finds no stub
            // and returns here.
            if (stub == null) {
                return;
            }
            stub.inflate();
            ViewGroup tutorialRoot = SnapShareUtils.findView(view, R.id.tutorial_root);
            View handView = SnapShareUtils.findView(tutorialRoot, R.id.ico_hand);
            View tipsView = SnapShareUtils.findView(tutorialRoot, R.id.tv_tips);

            int handTop = 0;
            int maskTop = 0;
            int maskLeft = 0;
            int maskWidth = 0;
            int maskHeight = 0;
            int handLeft = 0;
            //得到的类名做为fragment的标识
            String simpleName = this.getClass().getSimpleName();

            //提示手的高度
            int handViewHeightHalf = ScreenUtil.dipToPx(getContext(), 23.4f);
            //提示手的宽度
            int handViewWidthHalf = ScreenUtil.dipToPx(getContext(), 21.4f);

            //top的高度
            int headViewHight = (int) getResources().getDimension(R.dimen.group_header_hight);

            // The tab is told apart by comparing the concrete class's simple name with each
            // subclass TAG. Any other class falls to the last branch.
            int width = ScreenUtil.getScreenWidth(getContext());
            //文件界面
            if (FilePickFragment.TAG.equals(simpleName)) {
                // A three-column grid. Example: width 1080 and margin 16 give a mask 360-32 = 328
                // wide.
                maskWidth = width / 3 - (int) getResources().getDimension(R.dimen.fragment_file_folder_margin) * 2;
                maskHeight = (int) getResources().getDimension(R.dimen.fragment_file_folder_entry_height);
                maskLeft = (int) getResources().getDimension(R.dimen.fragment_file_folder_margin);

                handLeft = maskWidth / 2 + handViewWidthHalf / 2;

                //top
                maskTop = 0;
                handTop = maskTop + maskHeight - handViewHeightHalf / 2;
            }
            //应用界面
            else if (ApkPickFragment.TAG.equals(simpleName)) {
                // The apk tab highlights one item of a four-column row, a quarter of the screen
                // width.
                width /= 4;
                maskWidth = width;
                maskHeight = (int) getResources().getDimension(R.dimen.fragment_apk_child_height);

                maskLeft = 0;
                handLeft = maskWidth - handViewWidthHalf / 2;
                //top
                maskTop = headViewHight;
                handTop = headViewHight + maskHeight - handViewHeightHalf / 2;

            }
            //图片界面
            else if (ImagePickFragment.TAG.equals(simpleName)) {
                int _1Px = ScreenUtil.dipToPx(getContext(), 1f);
                int imgRLMargin = (int) getResources().getDimension(R.dimen.fragment_file_img_child_rl_margin);

                maskLeft = 0;
                // The mask is the thumbnail size plus 1px on each side, and it is square.
                maskWidth = (int) getResources().getDimension(R.dimen.fragment_file_img_child_item_size) + 2 * _1Px;
                handLeft = maskWidth - handViewWidthHalf + 5;

                //top
                maskTop = (int) (headViewHight + (getResources().getDimension(R.dimen.fragment_file_img_child_top_margin) - _1Px));
                maskHeight = maskWidth;
                handTop = maskTop + maskHeight - handViewHeightHalf / 2;

                //imgRLMargin
                maskLeft = imgRLMargin - _1Px;
            }
            //音频、视频界面
            else if (AudioPickFragment.TAG.equals(simpleName) || VideoPickFragment.TAG.equals(simpleName)) {
                maskWidth = width;

                maskHeight = AudioPickFragment.TAG.equals(simpleName) ?
                        (int) getResources().getDimension(R.dimen.fragment_audio_child_height) : (int) getResources().getDimension(R.dimen.fragment_video_child_height);
                handLeft = maskWidth / 2 - 3 * handViewWidthHalf;

                //顶部高度
                maskTop = headViewHight;
                handTop = headViewHight + maskHeight - handViewHeightHalf / 2;
            } else {
                maskTop = headViewHight;
                handTop = headViewHight - handViewHeightHalf / 2;
            }

            //手的位置
            ScreenUtil.setMargins(handView, handLeft,
                    handTop, -3,
                    -3);

            ScreenUtil.setMargins(tipsView, -3,
                    handTop, -3,
                    -3);

            // The mask is a translucent rectangle over the first item, added to the inflated
            // tutorial root.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(maskWidth, maskHeight);
            param.topMargin = maskTop;
            param.leftMargin = maskLeft;

            View mask = new View(getContext());
            mask.setBackgroundColor(getResources().getColor(R.color.tutorial_select_mask));
            mask.setLayoutParams(param);
            tutorialRoot.addView(mask, param);

            // The mask was added last, so the hand and the tips are raised again to stay on top of
            // it.
            tutorialRoot.bringChildToFront(handView);
            tutorialRoot.bringChildToFront(tipsView);

        } else {
            // Hiding acts only while the first-in-file flag is set. Clearing the flag turns every
            // later hide call into a no-op.
            if (SnapShareSettings.getInstance().isFirstInFile()) {

                if (view != null) {
                    View tutorialRoot = SnapShareUtils.findView(view, R.id.tutorial_root);
                    if (tutorialRoot != null) {
                        tutorialRoot.setVisibility(View.GONE);
                    }
                }

                //标记已不是第一次进入
                SnapShareSettings.getInstance().setFirstInFile(false);
            }
        }
    }

}
