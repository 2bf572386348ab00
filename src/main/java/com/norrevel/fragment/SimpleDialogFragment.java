/*
 * Shows a small custom dialog whose layout is chosen by a DialogStyle name stored in the
 * arguments. newInstance stores the style, onCreate reads it back, onCreateDialog inflates the
 * matching layout and wires its buttons, and onResume sizes and dims the window. The text setters
 * throw unless mIsShowing is true, so they may only be called once the dialog is showing.
 */
package com.norrevel.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;

@TargetApi(17)
public class SimpleDialogFragment extends DialogFragment {

    /**
     * Tag used when show adds this fragment; it is the simple class name.
     */
    public static final String TAG = SimpleDialogFragment.class.getSimpleName();

    private static final String EXTRA_DIALOG_TYPE = "EXTRA_DIALOG_TYPE";

    /**
     * Same value as ViewGroup.LayoutParams.WRAP_CONTENT, so the window wraps its content in both
     * directions.
     */
    private static final int WRAP_CONTENT = -2;

    private DialogStyle mDialogType;

    /**
     * Set through setCallback; it stays null if that is never called.
     */
    SimpleDialogCallback mCallback;

    private TextView mTitle;
    private TextView mContent;
    private Button mPosBtn;
    private Button mNegBtn;

    /**
     * The text setters throw IllegalStateException while this is false.
     */
    boolean mIsShowing;

    public static SimpleDialogFragment newInstance(DialogStyle type) {

        SimpleDialogFragment instance = new SimpleDialogFragment();

        Bundle bundle = new Bundle();
        // Stored by enum name so onCreate can restore it with valueOf, including when the fragment
        // is recreated from its arguments.
        bundle.putString(EXTRA_DIALOG_TYPE, type.name());

        instance.setArguments(bundle);

        return instance;

    }

    public void setCallback(SimpleDialogCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (getArguments() != null) {
            // A missing key falls back to Normal; a stored string that names no DialogStyle
            // constant makes valueOf throw IllegalArgumentException.
            mDialogType = DialogStyle.valueOf(getArguments().getString(
                    EXTRA_DIALOG_TYPE, DialogStyle.Normal.toString()));
        }else {
            mDialogType = DialogStyle.Normal;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume: the window wraps its content, gets a fully transparent
        // background so only the layout's own shape shows, and dims what lies behind it by 0.6.
        getDialog().getWindow().setLayout(WRAP_CONTENT, WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00));
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        WindowManager.LayoutParams params =
                getDialog().getWindow().getAttributes();
        params.dimAmount = 0.6f;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        // onCreate runs before onCreateDialog in the fragment lifecycle, so mDialogType is already
        // set when the content is built here.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog starts cancelable, but the Rating style makes the fragment non-cancelable
        // while its content is built.
        dialog.setCancelable(true);
        dialog.setContentView(getContentView(mDialogType));
        dialog.setOnDismissListener(new DialogDismissListener(this));
        return dialog;
    }

    /**
     * Inflates the layout for the style and keeps only the views that style has. Any view a style
     * lacks stays null (Loading keeps no text views or buttons), so the button null checks below
     * and the setters depend on the style.
     */
    private View getContentView(DialogStyle mDialogType) {
        View dialogView = null;

        switch (mDialogType) {
            case Normal: {
                dialogView = View.inflate(getActivity(), R.layout.dialog_simple, null);
                mTitle = (TextView) SnapShareUtils.findView(dialogView, R.id.name);
                mContent = (TextView) SnapShareUtils.findView(dialogView, R.id.content);
                mPosBtn = (Button) SnapShareUtils.findView(dialogView, R.id.pos_btn);
                mNegBtn = (Button) SnapShareUtils.findView(dialogView, R.id.neg_btn);
            }break;

            case NOTITLE: {
                dialogView = View.inflate(getActivity(), R.layout.dialog_notitle, null);
                mContent = (TextView) SnapShareUtils.findView(dialogView, R.id.content);
                mPosBtn = (Button) SnapShareUtils.findView(dialogView, R.id.pos_btn);
                mNegBtn = (Button) SnapShareUtils.findView(dialogView, R.id.neg_btn);
            }break;

            // Uses the same layout as Normal, with a red background on the positive button.
            case RedButton:{
                dialogView = View.inflate(getActivity(), R.layout.dialog_simple, null);
                mTitle = (TextView) SnapShareUtils.findView(dialogView, R.id.name);
                mContent = (TextView) SnapShareUtils.findView(dialogView, R.id.content);
                mPosBtn = (Button) SnapShareUtils.findView(dialogView, R.id.pos_btn);
                mNegBtn = (Button) SnapShareUtils.findView(dialogView, R.id.neg_btn);
                mPosBtn.setBackgroundResource(R.drawable.red_btn_bg);
            }break;

            // The loading icon spins without end: 0 to 360 degrees about its centre (0.5 of its
            // own width and height) every 1000 ms at constant speed, restarting each turn.
            case Loading: {
                dialogView = View.inflate(getActivity(), R.layout.dialog_loading, null);
                View loadingView = SnapShareUtils.findView(dialogView, R.id.loading_icon);
                loadingView.setDrawingCacheEnabled(true);
                RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(1000);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setRepeatMode(Animation.RESTART);
                rotate.setRepeatCount(Animation.INFINITE);
                loadingView.startAnimation(rotate);
            }break;

            case Rating: {
                // Calls the fragment's setCancelable rather than the dialog's, so a rating dialog
                // cannot be dismissed by back or an outside touch.
                setCancelable(false);
                dialogView = View.inflate(getActivity(), R.layout.dialog_rating, null);
                mPosBtn = (Button) SnapShareUtils.findView(dialogView, R.id.pos_btn);
                mNegBtn = (Button) SnapShareUtils.findView(dialogView, R.id.neg_btn);
            }break;

            case Offline: {
                dialogView = View.inflate(getActivity(), R.layout.dialog_offline, null);
                mPosBtn = (Button) SnapShareUtils.findView(dialogView, R.id.pos_btn);
                mNegBtn = (Button) SnapShareUtils.findView(dialogView, R.id.neg_btn);
            }break;

            // Has no negative button, so mNegBtn stays null for this style.
            case NoSpace: {
                dialogView = View.inflate(getActivity(), R.layout.dialog_nospace, null);
                mTitle = (TextView) SnapShareUtils.findView(dialogView, R.id.name);
                mContent = (TextView) SnapShareUtils.findView(dialogView, R.id.content);
                mPosBtn = (Button) SnapShareUtils.findView(dialogView, R.id.pos_btn);
            }break;

            default:break;
        }

        // The pre-draw listener runs just before the new view is drawn, which means the dialog is
        // on screen.
        dialogView.getViewTreeObserver().addOnPreDrawListener(
                new DialogPreDrawListener(this));

        // Buttons get listeners only when the chosen style found them.
        if (mPosBtn != null) {
            mPosBtn.setOnClickListener(new PositiveClickListener(this));
        }
        if (mNegBtn != null) {
            mNegBtn.setOnClickListener(new NegativeClickListener(this));
        }

        return dialogView;
    }

    public void show(FragmentActivity activity) {

        // Returns without showing if the activity is destroyed (checked above API 17) or finishing
        // (on older versions), because a transaction on a dead activity's fragment manager fails.
        if (Build.VERSION.SDK_INT > 17) {
            if (activity.isDestroyed()) {
                return;
            }
        }else {
            if (activity.isFinishing()) {
                return;
            }
        }

        FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
        trans.add(this, TAG);
        // Allowing state loss lets the dialog appear even after the activity has saved its state,
        // but the dialog is not restored if the activity is recreated.
        trans.commitAllowingStateLoss();
    }

    public void setTitle(String title) {
        // Requires the dialog to be showing; NOTITLE, Loading, Rating and Offline leave mTitle
        // null, so this fails for those styles.
        if (!mIsShowing) { throw new IllegalStateException(); }

        mTitle.setText(title);
    }

    public void setContent(String content) {
        if (!mIsShowing) { throw new IllegalStateException(); }
        // mContent is null for Loading, Rating and Offline.
        mContent.setText(content);
    }

    public void setNegBtn(String text) {
        if (!mIsShowing) { throw new IllegalStateException(); }
        // Only styles with a negative button may call this; NoSpace and Loading have none.
        mNegBtn.setText(text);
    }

    public void setPosBtn(String text) {
        if (!mIsShowing) { throw new IllegalStateException(); }
        // Loading is the only style without a positive button.
        mPosBtn.setText(text);
    }


}
