/*
 * Shows the connecting screen of a share session in one of two variants, sender or receiver,
 * chosen once in onCreate from the "is_sender" argument. onCreateView inflates the shared layout
 * and starts a blurred background load keyed by role. It then inflates one view stub: the sender
 * stub fills both peer holders and a loading line, and the receiver stub fills the receiver holder
 * and a ring progress bar. Callers then push peer details through setConnectInfo, text through
 * setDescription and progress through animateProgressbarValue. dismiss stops the animator and the
 * loading line before the base class tears the screen down.
 */
package com.norrevel.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.base.util.device.ScreenUtil;
import com.norrevel.ui.BlurImageLoader;
import com.norrevel.ui.LoadingLine;
import com.norrevel.ui.RingProgressBar;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.LogUtils;
import com.norrevel.util.OpLog;

public class ConnectingFragment extends AbsFragment {
    public static final String TAG = ConnectingFragment.class.getSimpleName();
    /**
     * Only the animator's end value is scaled by this ratio, so to = 50 ends at 500, while the
     * from value is passed through unscaled.
     */
    public static final int PROGRESS_SMOOTH_RATIO = 10;
    Button mCancelBtn;
    private ConnectingViewHolder senderHolder;
    private ConnectingViewHolder receiverHolder;
    private LoadingLine mLine;
    /**
     * Last value written by setProgress; it is kept even when no ring view exists, so getProgress
     * can report it to the animator.
     */
    private int mValue = 0;
    private RingProgressBar mProgress;
    private boolean isSender = false;
    ImageView mBackground;
    private TextView mDescriptView;
    private ObjectAnimator mRingAnim;
    /**
     * Starts true and is cleared only by disableCancelBtn(false).
     */
    boolean mCanCancel = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments and a false flag both leave isSender false, so the receiver variant is
        // the default.
        if (getArguments() == null || !getArguments().getBoolean("is_sender")) {
            OpLog.logDebug(TAG, "connectFragment is for RECEIVER");
            return;
        }
        this.isSender = true;
        OpLog.logDebug(TAG, "connectFragment is for SENDER");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.logInfo(TAG + "UI", "onCreateView");
        // Paired with destroyImageLoader in onDestroyView; avatars loaded in setConnectInfo need
        // it ready.
        ImageUtils.initImageLoaderIfNeeded();
        View root = View.inflate(getActivity(), R.layout.search_connecting, null);
        this.mBackground = (ImageView) SnapShareUtils.findView(root, R.id.background);
        this.mDescriptView = (TextView) SnapShareUtils.findView(root, R.id.description);
        this.mCancelBtn = (Button) SnapShareUtils.findView(root, R.id.cancel);
        this.mCancelBtn.setOnClickListener(new CancelClickListener(this));
        // Each role has its own cache key, so a sender's blurred background never replaces a
        // receiver's; the same key is handed to the callback.
        String key = this.isSender ? "KEY_CACHE_SEND_BLURRED_BACKGROUND" : "KEY_CACHE_RECEIVE_BLURRED_BACKGROUND";
        BlurImageLoader.getInstance().setAlpha(255).loadBackground(getActivity(), key, new ConnectingCallback(this, key));
        if (this.isSender) {
            inflateSendView(root);
            // Sender layout: description centered at the bottom of the screen
            RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(-2, -2);
            descParams.addRule(14);
            descParams.addRule(12);
            this.mDescriptView.setLayoutParams(descParams);
            int offset = ScreenUtil.getBottomOffset();
            // A negative bottom offset is clamped to 0 so it cannot enlarge the margins below.
            if (offset <= 0) {
                offset = 0;
            }
            // Bottom margin is a third of the screen height, minus the offset, minus 20dp; with a
            // height of 1920 px, offset 0 and 20dp = 60 px, it is 640 - 0 - 60 = 580 px.
            ScreenUtil.setMargins(this.mDescriptView, -3, -3, -3, (ScreenUtil.getScreenHeight(getActivity()) / 3) - offset - ScreenUtil.dpToPx(getActivity(), 20.0f));
            ScreenUtil.setMargins(this.mCancelBtn, -3, -3, -3, (int) (getResources().getDimension(R.dimen.connecting_sender_cancel_margin_bottom) - offset));
        } else {
            inflateReceiveView(root);
            // Receive tips appear 3 seconds after the view is built, posted on the root's message
            // queue.
            root.postDelayed(new ShowReceiveTipsTask(this, root), 3000L);
        }
        if (this.mCallback != null) {
            this.mCallback.onPickStart();
        }
        // -1 is MATCH_PARENT, so the screen fills its container.
        root.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        return root;
    }

    /**
     * Returns false when the stub cannot be found; a ViewStub leaves the hierarchy once inflated,
     * so a second call finds nothing. The caller ignores the result.
     */
    private boolean inflateSendView(View root) {
        ViewStub sendStub = (ViewStub) root.findViewById(R.id.send);
        if (sendStub == null) {
            return false;
        }
        LogUtils.logInfo(TAG + "UI", "inflate send view");
        View inflatedView = sendStub.inflate();
        this.senderHolder = new ConnectingViewHolder(this);
        // Both peer items live in the sender stub and share child ids, so each child lookup is
        // scoped to its own item view.
        this.senderHolder.view = SnapShareUtils.findView(root, R.id.send_item);
        this.senderHolder.image = (ImageView) SnapShareUtils.findView(this.senderHolder.view, R.id.icon);
        this.senderHolder.title = (TextView) SnapShareUtils.findView(this.senderHolder.view, R.id.name);
        this.senderHolder.content = (TextView) SnapShareUtils.findView(this.senderHolder.view, R.id.mobile);
        this.receiverHolder = new ConnectingViewHolder(this);
        this.receiverHolder.view = SnapShareUtils.findView(root, R.id.receive_item);
        this.receiverHolder.image = (ImageView) SnapShareUtils.findView(this.receiverHolder.view, R.id.icon);
        this.receiverHolder.title = (TextView) SnapShareUtils.findView(this.receiverHolder.view, R.id.name);
        this.receiverHolder.content = (TextView) SnapShareUtils.findView(this.receiverHolder.view, R.id.mobile);
        // Only the sender variant has a loading line, which is why dismiss null-checks it.
        this.mLine = (LoadingLine) SnapShareUtils.findView(inflatedView, R.id.line);
        return true;
    }

    private boolean inflateReceiveView(View root) {
        ViewStub receiveStub = (ViewStub) root.findViewById(R.id.receive);
        if (receiveStub == null) {
            return false;
        }
        LogUtils.logInfo(TAG + "UI ", "inflate receive view");
        receiveStub.inflate();
        this.receiverHolder = new ConnectingViewHolder(this);
        this.receiverHolder.view = SnapShareUtils.findView(root, R.id.receive_item);
        this.receiverHolder.image = (ImageView) SnapShareUtils.findView(this.receiverHolder.view, R.id.icon);
        this.receiverHolder.title = (TextView) SnapShareUtils.findView(this.receiverHolder.view, R.id.name);
        this.receiverHolder.content = (TextView) SnapShareUtils.findView(this.receiverHolder.view, R.id.mobile);
        // Only the receiver variant has the ring, so setProgress is a no-op on the sender screen
        // apart from storing the value.
        this.mProgress = (RingProgressBar) root.findViewById(R.id.ring_progress);
        return true;
    }

    /**
     * Synchronized and guarded by isAdded so a late animator tick after detachment only updates
     * mValue.
     */
    public synchronized void setProgress(int progress) {
        this.mValue = progress;
        if (this.mProgress != null && isAdded()) {
            this.mProgress.setProgress(this.mValue);
        }
    }

    public void animateProgressbarValue(int from, int to, long duration, Animator.AnimatorListener listener) {
        // Listeners are removed before cancel so the old animation's end or cancel callbacks do
        // not fire for the replaced run.
        if (this.mRingAnim != null) {
            this.mRingAnim.removeAllListeners();
            this.mRingAnim.cancel();
        }
        // Drives setProgress/getProgress through the "Progress" property
        this.mRingAnim = ObjectAnimator.ofInt(this, "Progress", from, to * PROGRESS_SMOOTH_RATIO);
        if (listener != null) {
            this.mRingAnim.addListener(listener);
        } else {
            // Without a listener the animation repeats 100 extra times, so duration 1000 ms runs
            // about 101 seconds unless dismiss cancels it.
            this.mRingAnim.setRepeatCount(100);
        }
        this.mRingAnim.setInterpolator(new LinearInterpolator());
        this.mRingAnim.setDuration(duration);
        this.mRingAnim.start();
    }

    public int getProgress() {
        return this.mValue;
    }

    @Override
    public void dismiss(FragmentActivity runningActivity) {
        // Nulling the animator makes a later animateProgressbarValue start a fresh one.
        if (this.mRingAnim != null) {
            this.mRingAnim.removeAllListeners();
            this.mRingAnim.cancel();
            this.mRingAnim = null;
        }
        if (this.mLine != null) {
            this.mLine.stop();
        }
        super.dismiss(runningActivity);
    }

    public void setDescription(String description) {
        if (this.mDescriptView != null) {
            this.mDescriptView.setText(description);
        }
    }

    public void setConnectInfo(boolean sender, String userName, String cellNum, String iconIndex, String registerId) {
        ConnectingViewHolder holder = null;
        // The sender holder is used only on the sender screen; otherwise sender info falls through
        // to the receiver holder.
        if (sender && this.senderHolder != null) {
            holder = this.senderHolder;
        } else if (this.receiverHolder != null) {
            holder = this.receiverHolder;
        }
        if (holder != null) {
            LogUtils.logInfo(TAG + "UI", "set connect info:" + sender + " name:" + userName + " phone:" + cellNum + " icon:" + iconIndex + " registId" + registerId);
            // -1 is opaque white.
            holder.title.setTextColor(-1);
            holder.content.setTextColor(getResources().getColor(R.color.unselect_color_gray));
            holder.title.setText(userName);
            holder.content.setText(cellNum);
            if (!TextUtils.isEmpty(iconIndex)) {
                // An icon ending in ".jpg" maps to 100, and anything else must parse as an
                // integer: "3" gives 3 and "a.jpg" gives 100. An empty icon leaves the avatar
                // untouched.
                int iconIndexInt = 100;
                if (!iconIndex.endsWith(".jpg")) {
                    iconIndexInt = Integer.valueOf(iconIndex).intValue();
                }
                ImageUtils.displayAvatar(holder.image, iconIndexInt, registerId, true);
            }
        }
    }

    /**
     * true posts EnableCancelTask on the button's queue, while false clears mCanCancel at once;
     * the button must exist, so this needs onCreateView to have run.
     */
    public void disableCancelBtn(boolean disable) {
        if (disable) {
            this.mCancelBtn.post(new EnableCancelTask(this));
        } else {
            this.mCanCancel = false;
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onDestroyView() {
        LogUtils.logInfo(TAG + "UI", "on destroy view");
        super.onDestroyView();
        // Releases the loader that onCreateView initialized.
        ImageUtils.destroyImageLoader();
    }
}
