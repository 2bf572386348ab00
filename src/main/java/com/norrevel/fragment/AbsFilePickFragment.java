/*
 * Base class for the file-picking pages. It takes the selection callback and the source value from
 * a FileManagerActivity host, draws a one-time tutorial mask over the first item, and flies a
 * shrinking copy of a tapped thumbnail toward the lower-left. The nested ExpandableAdapter shows
 * sections as groups whose header checkbox adds or removes every item through that callback. The
 * pinned header uses the last configured position. The touch and scroll listeners turn vertical
 * drags into FragmentCallback events and hide the tutorial on scroll. The two AsyncTask loaders
 * decode off the UI thread and apply a result only while the ImageView's Integer tag still matches
 * the tag captured at construction.
 */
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import com.alterel.snapshare.bean.ShareItem;
import com.alterel.snapshare.cache.MediaScanner;
import com.norrevel.DebugLog;
import com.norrevel.activity.ActionCallback;
import com.norrevel.base.widget.GroupTouchCallback;
import com.norrevel.base.widget.PinnedHeaderExpandableListView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class AbsFilePickFragment extends BaseFragment {

    public final static String TAG = AbsFilePickFragment.class.getSimpleName();

    /**
     * Root view that tutorialFunction searches. While it is null, the tutorial is neither shown
     * nor hidden.
     */
    protected View view;
    /**
     * Item count where -1 means not yet known. Only 0 stops the tutorial from showing, so an
     * unknown count still lets it appear.
     */
    protected int mTotalNum = -1;
    /**
     * Source value read from FileManagerActivity in onCreateView. When it equals 16, the adapter
     * hides the group select-all container and attaches no click listener.
     */
    protected int mFrom = 0;
    /**
     * Receives addSelection, removeSelection and isSelected for each ShareItem. It comes from the
     * constructor or, if that was null, from the host activity in onCreateView.
     */
    protected FilePickCallback mPickCallback;
    /**
     * A fixed pool of THRAD_POOL_SIZE (1) threads, so submitted tasks run one at a time in submit
     * order. The static constant is initialised before any instance field, so the pool really gets
     * one thread.
     */
    protected ExecutorService mThreadPool = Executors.newFixedThreadPool(THRAD_POOL_SIZE);
    public static final int THRAD_POOL_SIZE = 1;

    /**
     * The callback may be null here. onCreateView then fills it in from a FileManagerActivity
     * host.
     */
    public AbsFilePickFragment(FilePickCallback callback) {
        super();
        this.mPickCallback = callback;
    }

    public abstract void refreshSelectStatus();

    /**
     * Overlays a 55dp copy of targetView's image inside animLayout and animates it away. The first
     * margins set only x. After addView, the copy's reported window y tells where animLayout's
     * origin lies.
     */
    protected void addSelectAnimView(FrameLayout animLayout, ImageView targetView, ExpandableAdapter adapter, Context ctx, ImageBinder imgBinder) {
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

        // Converts the target's window y into animLayout coordinates. For example, a target at
        // window (300, 800) and a copy reported at y 200 give margins (300, 600), so the copy sits
        // over the target.
        params.setMargins(location[0], location[1] - newLocation[1], 0, 0);
        newImg.setLayoutParams(params);

        // The copy ends 20dp from the left edge. With 20dp = 60px and location[0] = 300, it moves
        // by -240.
        int endXDelta = SnapShareUtils.dipToPx(20.0f) - location[0];
        // Vertical travel, computed as screenHeight - target y - copy y + 20dp. For example, 1920
        // - 800 - 200 + 60 = 980px.
        int endYDelta = screenHeight - location[1] - newLocation[1] + SnapShareUtils.dipToPx(20.0f);
        selectAnim(animLayout, newImg, endXDelta, endYDelta, adapter);
    }

    /**
     * Moves the copy and scales it to half size in both axes over 1000 ms, with all four
     * animations running together. The end listener receives the layout, the copy and the adapter.
     * deleteImgHeight is the Y travel.
     */
    protected void selectAnim(FrameLayout animLayout, ImageView newImg, int endXDelta, int deleteImgHeight, ExpandableAdapter adapter) {
        AnimatorSet set = new AnimatorSet();
        // Despite its name, this animator changes translationX. Opacity is not animated.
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
        // The callback is taken from the host only when none was passed in. The source is re-read
        // on every view creation. Both apply only when the host is a FileManagerActivity, which a
        // null activity never is.
        FragmentActivity activity = getActivity();
        if (null == mPickCallback && null != activity && FileManagerActivity.class.isInstance(activity)) {
            mPickCallback = ((FileManagerActivity) activity).getFileSelectListener();
        }
        if (activity instanceof FileManagerActivity) {
            mFrom = ((FileManagerActivity) activity).getSource();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called from the adapter's pinned-header touch before it decides between a checkbox toggle
     * and a group tap.
     */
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

        // Show branch: it gives up when there is no root view, the count is 0, or the ViewStub
        // cannot be found.
        if (isStart) {
            if (view == null || mTotalNum == 0) {
                return;
            }
            ViewStub stub = (ViewStub) SnapShareUtils.findView(view, R.id.tutorial_layout);
            if (stub == null) {
                return;
            }
            stub.inflate();
            ViewGroup tutorialRoot = (ViewGroup) SnapShareUtils.findView(view, R.id.tutorial_root);
            View handView = SnapShareUtils.findView(tutorialRoot, R.id.ico_hand);
            View tipsView = SnapShareUtils.findView(tutorialRoot, R.id.tv_tips);

            // All positions are pixels inside tutorialRoot. The branches below choose them by
            // comparing this object's simple class name with each page's TAG.
            int handTop = 0;
            int maskTop = 0;
            int maskLeft = 0;
            int maskWidth = 0;
            int maskHeight = 0;
            int handLeft = 0;
            //得到的类名做为fragment的标识
            String simpleName = this.getClass().getSimpleName();

            //提示手的高度
            int handViewHeightHalf = ScreenUtil.dpToPx(getContext(), 23.4f);
            //提示手的宽度
            int handViewWidthHalf = ScreenUtil.dpToPx(getContext(), 21.4f);

            //top的高度
            int headViewHight = (int) getResources().getDimension(R.dimen.group_header_hight);

            int width = ScreenUtil.getScreenWidth(getContext());
            //文件界面
            if (FilePickFragment.TAG.equals(simpleName)) {
                // File page: the mask covers the first of three equal columns minus the margin on
                // both sides. For example, width 1080 with a 12px margin gives 360 - 24 = 336px
                // wide, and the hand starts at 168 + handViewWidthHalf/2.
                maskWidth = width / 3 - (int) getResources().getDimension(R.dimen.fragment_file_folder_margin) * 2;
                maskHeight = (int) getResources().getDimension(R.dimen.fragment_file_folder_entry_height);
                maskLeft = (int) getResources().getDimension(R.dimen.fragment_file_folder_margin);

                handLeft = maskWidth / 2 + handViewWidthHalf / 2;

                //top
                maskTop = 0;
                // The hand's top overlaps the mask's bottom edge by half of handViewHeightHalf.
                handTop = maskTop + maskHeight - handViewHeightHalf / 2;
            }
            //应用界面
            else if (ApkPickFragment.TAG.equals(simpleName)) {
                // App page: the mask is one quarter of the screen width (1080 gives 270px), one
                // child row high, just below the group header.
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
                // Image page: the mask is the square thumbnail grown by 1dp on each side. It
                // starts 1dp above the thumbnail's top margin under the header. The hand sits near
                // its right edge plus 5px.
                int _1Px = ScreenUtil.dpToPx(getContext(), 1f);
                int imgRLMargin = (int) getResources().getDimension(R.dimen.fragment_file_img_child_rl_margin);

                maskLeft = 0;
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
                // Audio and video pages: a full-width mask whose height depends on which of the
                // two pages this is. The hand is placed at the centre minus three times
                // handViewWidthHalf.
                maskWidth = width;

                maskHeight = AudioPickFragment.TAG.equals(simpleName) ?
                        (int) getResources().getDimension(R.dimen.fragment_audio_child_height) : (int) getResources().getDimension(R.dimen.fragment_video_child_height);
                handLeft = maskWidth / 2 - 3 * handViewWidthHalf;

                //顶部高度
                maskTop = headViewHight;
                handTop = headViewHight + maskHeight - handViewHeightHalf / 2;
            } else {
                // Any other subclass keeps a 0x0 mask, so only the hand and the tips are
                // positioned, at header height.
                maskTop = headViewHight;
                handTop = headViewHight - handViewHeightHalf / 2;
            }

            //手的位置
            ScreenUtil.setMargins(handView, handLeft,
                    handTop, -3,
                    -3);

            // The tips view shares the hand's top offset.
            ScreenUtil.setMargins(tipsView, -3,
                    handTop, -3,
                    -3);

            // The mask is a plain coloured view added after the hand and the tips. Those two are
            // then brought to the front so they draw above it.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(maskWidth, maskHeight);
            param.topMargin = maskTop;
            param.leftMargin = maskLeft;

            View mask = new View(getContext());
            mask.setBackgroundColor(getResources().getColor(R.color.tutorial_select_mask));
            mask.setLayoutParams(param);
            tutorialRoot.addView(mask, param);

            tutorialRoot.bringChildToFront(handView);
            tutorialRoot.bringChildToFront(tipsView);

        } else {
            // Hide branch: it acts only while the first-in-file flag is set, and it clears the
            // flag even when there is no view to hide. Later scrolls therefore do nothing here.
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


/**
 * 文件页面的可扩展列表适配器
 */
public static abstract class ExpandableAdapter extends BaseExpandableListAdapter implements GroupTouchCallback {

    /**
     * Raw list of FilePickSection objects, filled by the subclass's loadGroups and cast at each
     * access.
     */
    protected ArrayList groups = new ArrayList();
    final AbsFilePickFragment fragment;

    /**
     * Position of the last configured pinned header, used directly as an index into groups. While
     * it is -1, before the first configure, header touches are ignored.
     */
    private int pendingPosition = -1;
    /**
     * Collapsed-state arrow, the expand icon rotated 270 degrees. It stays null until
     * loadArrowDrawable runs while the fragment is added, and until then collapsed groups get a
     * null background.
     */
    private Drawable arrowDrawable;//方向drawable
    /**
     * When false, onPinnedHeaderTouch ignores every touch.
     */
    private boolean tapEnabled = true;//是否点击可用

    public ExpandableAdapter(AbsFilePickFragment instance) {
        fragment = instance;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the list the section gives for this child index, or null when the group position
        // is out of range.
        return getChildItems(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    protected void loadArrowDrawable() {
        // The groups load even when the fragment is detached. The arrow is built only when the
        // fragment is added, because it needs the fragment's resources.
        loadGroups();
        if (fragment.isAdded()) {
            //应用箭头
            BitmapDrawable d = (BitmapDrawable) fragment.getResources().getDrawable(R.drawable.ico_item_title_arrow_expand);
            arrowDrawable = SnapShareUtils.rotateBitmap(d.getBitmap(), 270);
        }
    }

    abstract protected void loadGroups();

    public void setTapEnabled(boolean enabled) {
        tapEnabled = enabled;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Out-of-range positions report 0 children instead of throwing.
        int count = groups.size();
        if (groupPosition >= 0 && groupPosition < count) {
            FilePickSection group = (FilePickSection) getGroupItem(groupPosition);
            return group.getItemCount();
        } else {
            return 0;
        }
    }

    public FilePickSection getGroupItem(int groupPosition) {
        int count = groups.size();
        if (groupPosition >= 0 && groupPosition < count) {
            FilePickSection group = (FilePickSection) groups.get(groupPosition);
            return group;
        } else {
            return null;
        }
    }

    public ArrayList getChildItems(int groupPosition, int childPosition) {
        int count = groups.size();
        if (groupPosition >= 0 && groupPosition < count) {
            FilePickSection group = (FilePickSection) getGroupItem(groupPosition);
            return group.getItems(childPosition);
        } else {
            return null;
        }
    }

    /**
     * IDs are plain positions, and hasStableIds returns false, so the list does not rely on them
     * surviving data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // Only views tagged with a GroupViewHolder are reused. Their loading spinner is cancelled
        // and the group content is shown again. Any other recycled view is replaced by a fresh
        // apk_section inflation.
        if (convertView != null && convertView.getTag() instanceof GroupViewHolder) {//convertView可循环利用，所以需要判断它的类型
            ImageView loading_icon = (ImageView) SnapShareUtils.findView(convertView, R.id.loading_icon);
            Animation animtaion = loading_icon.getAnimation();
            if (animtaion != null) {
                animtaion.cancel();
            }
            SnapShareUtils.findView(convertView, R.id.loading_view).setVisibility(View.GONE);
            SnapShareUtils.findView(convertView, R.id.group_view).setVisibility(View.VISIBLE);
            holder = (GroupViewHolder) convertView.getTag();
        }
        if (holder == null) {
            holder = new GroupViewHolder(this);
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.apk_section, parent, false);
            holder.icon = (ImageView) SnapShareUtils.findView(convertView, R.id.expand_ico);
            holder.title = (TextView) SnapShareUtils.findView(convertView, R.id.header_title);
            holder.checkBox = (CheckBox) SnapShareUtils.findView(convertView, R.id.checkbox);
            holder.divider = SnapShareUtils.findView(convertView, R.id.checkbox_container);
            convertView.setTag(holder);
        }

        // Binding also writes isExpanded into group.visible, which the pinned header later reads.
        bindGroup(holder, groupPosition, isExpanded);

        return convertView;
    }

    public void onGroupSelected(FilePickSection group) {
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The background is reset on every bind: a shadow for the last child and white otherwise.
        // This keeps recycled rows from keeping the wrong one.
        View convertView1 = createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        if (isLastChild) {
            convertView1.setBackgroundResource(R.drawable.list_last_child_shadow);
        } else {
            convertView1.setBackgroundColor(Color.WHITE);
        }
        return convertView1;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable through the list, so taps are handled by the views that
        // createChildView builds.
        return false;
    }

    abstract protected View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    @Override
    public int getPinnedHeaderState(int packedPosition, int childPosition) {
        return 0;
    }

    @Override
    public void configurePinnedHeader(final View pinnedView, final int packedPosition) {
        // Builds a holder only the first time a given pinned view is seen, turning on its shadow
        // and background. Each call records the position for touch handling and binds using the
        // group's stored visible flag, not the list's state.
        if (pinnedView != null) {
            GroupViewHolder holder = (GroupViewHolder) pinnedView.getTag();
            if (holder == null || !(holder instanceof GroupViewHolder)) {
                holder = new GroupViewHolder(this);
                holder.icon = (ImageView) SnapShareUtils.findView(pinnedView, R.id.expand_ico);
                holder.title = (TextView) SnapShareUtils.findView(pinnedView, R.id.header_title);
                holder.checkBox = (CheckBox) SnapShareUtils.findView(pinnedView, R.id.checkbox);
                holder.divider = SnapShareUtils.findView(pinnedView, R.id.checkbox_container);
                pinnedView.findViewById(R.id.section_shadow).setVisibility(View.VISIBLE);
                pinnedView.findViewById(R.id.section_root).setBackgroundResource(R.color.application_bg);
                pinnedView.setTag(holder);
            }
            pendingPosition = packedPosition;
            bindGroupHeader(holder, packedPosition);
        }
    }

    /**
     * Touch coordinates are tested against the checkbox container's hit rect in the pinned view. A
     * hit toggles the whole section and a miss goes to onGroupTapped. onTapAction fires in both
     * cases.
     */
    @Override
    public void onPinnedHeaderTouch(final View pinnedView, float x, float y) {
        if (tapEnabled == false) {
            return;
        }
        int positon = pendingPosition;
        if (positon < 0) {
            return;
        }
        FilePickSection group = (FilePickSection) groups.get(positon);
        if (group == null) {
            return;
        }
        GroupViewHolder holder = (GroupViewHolder) pinnedView.getTag();
        if (holder == null) {
            return;
        }
        fragment.onTapAction();
        Rect checkRect = new Rect();
        holder.divider.getHitRect(checkRect);
        if (checkRect.contains((int) x, (int) y)) {
            toggleGroupSelection(holder.divider, group);
        } else {
            onGroupTapped(positon);
        }
    }

    private void bindGroupHeader(GroupViewHolder holder, final int groupPosition) {
        FilePickSection group = (FilePickSection) groups.get(groupPosition);
        bindGroup(holder, groupPosition, group.visible);
    }

    /**
     * Overwrites group.visible on every bind. The select-all container is hidden when the source
     * is 16; otherwise it gets a new click listener. Expanded groups use the expand icon resource,
     * and collapsed groups use the rotated arrowDrawable.
     */
    private void bindGroup(GroupViewHolder holder, final int groupPosition, boolean isGroupExpanded) {
        FilePickSection group = (FilePickSection) groups.get(groupPosition);
        group.visible = isGroupExpanded;

        holder.title.setText(group.title);
        holder.checkBox.setChecked(isGroupAllChecked(groupPosition));

        if (16 == fragment.mFrom) {
            holder.divider.setVisibility(View.GONE);
        } else {
            ExpandableItemClickListener listener = new ExpandableItemClickListener(this, group);
            holder.divider.setOnClickListener(listener);
        }
        if (isGroupExpanded) {
            holder.icon.setBackgroundResource(R.drawable.ico_item_title_arrow_expand);
        } else {
            holder.icon.setBackgroundDrawable(arrowDrawable);
        }
    }

    abstract protected void onGroupTapped(int groupPosition);

    /**
     * Does nothing without a pick callback or a group. Otherwise it flips the header checkbox,
     * applies the new state to every item in the section through the callback, and calls
     * onGroupSelected only when selecting. It then redraws so the child checkboxes follow.
     */
    void toggleGroupSelection(View containerView, FilePickSection group) {
        if (fragment.mPickCallback == null) {
            return;
        }
        if (group == null) {
            return;
        }
        View cView = containerView.findViewById(R.id.checkbox);
        if (cView instanceof CheckBox) {
            boolean targetCheck = !((CheckBox) cView).isChecked();
            for (FilePickItem itemWrapper : (ArrayList<FilePickItem>) group.items) {
                ShareItem item = itemWrapper.info;
                ((CheckBox) cView).setChecked(targetCheck);
                if (!targetCheck) {
                    fragment.mPickCallback.removeSelection(item);
                } else {
                    fragment.mPickCallback.addSelection(item);
                }
            }
            if (targetCheck) {
                onGroupSelected(group);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true only if the callback reports every item selected. An empty section is therefore
     * checked, and an out-of-range position is not.
     */
    private boolean isGroupAllChecked(int groupPosition) {
        FilePickSection group = (FilePickSection) getGroupItem(groupPosition);
        if (group != null) {
            for (FilePickItem itemWrapper : (ArrayList<FilePickItem>) group.items) {
                ShareItem item = itemWrapper.info;
                if (!fragment.mPickCallback.isSelected(item)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }
}

/**
 * 触摸view基类
 */
public static class OnTouchListenerBase implements View.OnTouchListener {

    protected FragmentCallback callback = null;
    /**
     * A value of 0 means there is no drag origin. ACTION_UP and each fired threshold reset it.
     */
    private float startY = 0f;

    public OnTouchListenerBase(FragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Tracks vertical drags. For example, with getState() at 50 and an origin of 400, a move
        // to 460 exceeds 50 and calls onShown if not ready, while a move to 340 calls onCancel if
        // ready. The method always returns false so the view still handles the event.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                //ACTION_UP的时候startY赋值为0
                startY = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                float value = motionEvent.getY();
                // An origin within 1e-6 of zero counts as unset, so a touch starting at y 0 is
                // also treated as having no origin. A new origin is taken on MOVE only while the
                // callback is not enabled.
                if (-1e-6 < startY && startY < 1e-6) {
                    if (!callback.isEnabled()) {
                        startY = value;
                    }
                } else {
                    int deltaY = callback.getState();
                    if (value - startY > deltaY) {
                        if (!callback.isReady()) {
                            callback.onShown();
                        }
                        startY = 0f;
                    } else if (startY - value > deltaY) {
                        if (callback.isReady()) {
                            callback.onCancel();
                        }
                        startY = 0f;
                    }
                }
                break;
        }
        return false;
    }
}

/**
 * 滚动并且触摸listener基类
 */
public static class OnScrollTouchListenerBase extends OnTouchListenerBase implements AbsListView.OnScrollListener {

    private PinnedHeaderExpandableListView listView;
    final AbsFilePickFragment fragment;


    public OnScrollTouchListenerBase(AbsFilePickFragment instance,
                                     PinnedHeaderExpandableListView listView,
                                     FragmentCallback callback) {
        super(callback);
        this.listView = listView;
        fragment = instance;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Dragging or flinging the list hides the tutorial for good, because the hide branch
        // clears the first-in flag.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING ||
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            fragment.tutorialFunction(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Every scroll re-pins the header for the first visible position and reports whether the
        // list is at its top.
        listView.configureHeaderView(firstVisibleItem);
        callback.onResult(listView.isScrolledToTop());
    }
}

/**
 * 异步图片加载器
 */
public static class AsyncImageLoader extends AsyncTask {

    /**
     * Row identity at request time, taken from the ImageView's Integer tag. A missing or
     * non-Integer tag makes the constructor throw.
     */
    protected final int tag;
    /**
     * Held weakly so a pending task does not keep a detached view alive. Every step checks get()
     * for null.
     */
    protected WeakReference imageRef;
    protected Bitmap defaultBitmap;
    /**
     * Stays 0 until setMaxArea is called. It is passed to calcInSampleSize to choose the decode
     * downsampling.
     */
    protected int maxArea;
    /**
     * Hashes of bitmaps that recycleIfUnused must never recycle. The array is empty by default.
     */
    protected int[] keptHashes = new int[]{};
    protected ActionCallback listener;
    /**
     * When set, the decoded image is clipped to this nine-patch's shape by applyMask.
     */
    protected Bitmap maskBitmap;
    protected String filePath;
    protected boolean recyclePrevious;

    public AsyncImageLoader(ImageView imageView, Bitmap defaultBmp,
                            boolean enablePreviousRecycle, String filePath) {
        if (imageView == null) {
            throw new NullPointerException();
        }
        imageRef = new WeakReference(imageView);
        tag = (Integer) imageView.getTag();
        defaultBitmap = defaultBmp;
        recyclePrevious = enablePreviousRecycle;
        this.filePath = filePath;
    }

    public void setMaxArea(int maxWidth, int maxHeight) {
        // Stores the pixel area only. For example, 200 x 200 gives 40000.
        maxArea = maxWidth * maxHeight;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return decodeImage((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Bitmap) result);
    }

    /**
     * Runs on the worker thread. It returns null without decoding when the view is gone or its tag
     * has changed. An empty path yields the default bitmap instead of a decode.
     */
    protected Bitmap decodeImage(Void... params) {
        Bitmap result = null;
        ImageView imageView = (ImageView) imageRef.get();
        if (imageView != null && tag == ((Integer) imageView.getTag()).intValue()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (TextUtils.isEmpty(filePath)) {
                result = defaultBitmap;
            } else {
                final int scale = SnapShareUtils.calcInSampleSize(filePath, maxArea);
                options.inSampleSize = scale;
                result = BitmapFactory.decodeFile(filePath, options);
                if (maskBitmap != null) {
                    result = applyMask(maskBitmap, result);
                }
            }
        }
        return result;
    }

    /**
     * If the view is gone, both the result and the mask are released, except bitmaps that
     * recycleIfUnused spares.
     */
    protected void showResult(Bitmap result) {
        ImageView imageView = (ImageView) imageRef.get();
        if (imageView == null) {
            recycleIfUnused(result);
            if (maskBitmap != null) {
                recycleIfUnused(maskBitmap);
            }
            return;
        }

        // A null result shows the default only while the row still shows this position.
        if (result == null && defaultBitmap != null && !defaultBitmap.isRecycled()
                && tag == ((Integer) imageView.getTag()).intValue()) {
            imageView.setImageBitmap(defaultBitmap);
            return;
        }
        // A null result with no usable default falls through to here and clears the image when the
        // tag still matches.
        final int currIndex = (Integer) imageView.getTag();
        if (currIndex != tag) {//如果当前加载的不是要显示的bitmap，释放掉当前解析出来的bitmap,减少异步加载GC
            DebugLog.logMessage("currIndex != index");
            recycleIfUnused(result);
            if (maskBitmap != null) {
                recycleIfUnused(maskBitmap);
            }
            return;
        }
        // The previous bitmap is read before replacement and recycled only after the view holds
        // the new one. It is recycled only when enabled and only if it came from a BitmapDrawable.
        Bitmap previousBitmap = null;
        if (recyclePrevious && imageView.getDrawable() != null) {
            if (BitmapDrawable.class.isInstance(imageView.getDrawable())) {
                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                previousBitmap = drawable.getBitmap();
            }
        }
        imageView.setImageBitmap(result);
        imageView.setBackgroundDrawable(null);

        recycleIfUnused(previousBitmap);

        if (listener != null) {//图片显示后回调
            listener.onAction();
        }
    }

    /**
     * Compares bitmaps by hashCode. The default bitmap and any entry in keptHashes are skipped,
     * and so are null or already recycled bitmaps.
     */
    protected void recycleIfUnused(Bitmap result) {
        if (result == null || result.isRecycled()) {
            return;
        }
        if (defaultBitmap != null && defaultBitmap.hashCode() == result.hashCode()) {
            return;
        }
        for (int hashCode : keptHashes) {
            if (hashCode == result.hashCode()) {
                return;
            }
        }
        result.recycle();
    }

    /**
     * Draws the mask's nine-patch, stretched to the source size, onto a transparent ARGB_8888
     * canvas. The source is then drawn with SRC_IN, so it survives only where the mask has alpha.
     * The mask must carry a nine-patch chunk. The output has the source's size, and a null source
     * gives null.
     */
    public Bitmap applyMask(Bitmap mask, Bitmap bmp) {
        if (null == bmp) return null;
        int w = bmp.getWidth(), h = bmp.getHeight();
        final Bitmap roundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(roundBitmap);
        final Paint paint = new Paint();
        final Rect bmpRect = new Rect(0, 0, w, h), maskRect = new Rect(0, 0, w, h);

        paint.setAntiAlias(true);

        // Draw mask image
        NinePatch patch = new NinePatch(mask, mask.getNinePatchChunk(), null);
        patch.draw(canvas, bmpRect);

        // Draw source bitmap
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, maskRect, bmpRect, paint);

        return roundBitmap;
    }
}

/**
 * 异步应用图标加载器
 */
public static class AsyncAppIconLoader extends AsyncTask {

    protected WeakReference imageRef;
    protected Bitmap defaultBitmap;
    protected int tag;
    protected boolean recyclePrevious;
    protected String filePath;

    public AsyncAppIconLoader(ImageView imageView, Bitmap defaultBmp, boolean enablePreviousRecycle, String filePath) {
        if (imageView == null) {
            throw new NullPointerException();
        }
        imageRef = new WeakReference(imageView);
        tag = (Integer) imageView.getTag();
        defaultBitmap = defaultBmp;
        recyclePrevious = enablePreviousRecycle;
        this.filePath = filePath;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadIcon((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showIcon((Bitmap) result);
    }

    /**
     * Only files whose MediaScanner MIME type is the APK package type get an icon. Every other
     * file yields null, which shows the default bitmap.
     */
    protected Bitmap loadIcon(Void... params) {
        Bitmap result = null;
        ImageView imageView = (ImageView) imageRef.get();
        if (imageView != null && tag == ((Integer) imageView.getTag()).intValue()) {
            if ("application/vnd.android.package-archive".equals(MediaScanner.getInstance().getMimeType(filePath))) {
                result = MediaScanner.getInstance().getApkIcon(filePath);
            }
        }
        return result;
    }

    /**
     * Unlike AsyncImageLoader, this never recycles anything. On a tag mismatch it leaves the view
     * untouched.
     */
    protected void showIcon(Bitmap result) {
        ImageView imageViewReference = (ImageView) imageRef.get();
        if (imageViewReference != null) {
            int currIndex = (Integer) imageViewReference.getTag();
            if (result == null && currIndex == tag) {
                imageViewReference.setImageBitmap(defaultBitmap);
            } else if (result != null && currIndex == tag) {
                imageViewReference.setImageBitmap(result);
                imageViewReference.setBackgroundDrawable(null);
            }
        }
    }
}
}
