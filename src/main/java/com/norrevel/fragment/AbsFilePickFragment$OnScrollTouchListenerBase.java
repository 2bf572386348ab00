package com.norrevel.fragment;

import android.widget.AbsListView;

import com.norrevel.base.widget.PinnedHeaderExpandableListView;

/**
 * 滚动并且触摸listener基类
 */
public class AbsFilePickFragment$OnScrollTouchListenerBase extends AbsFilePickFragment$OnTouchListenerBase implements AbsListView.OnScrollListener {

    private PinnedHeaderExpandableListView listView;
    final AbsFilePickFragment fragment;


    public AbsFilePickFragment$OnScrollTouchListenerBase(AbsFilePickFragment instance,
                                     PinnedHeaderExpandableListView listView,
                                     FragmentCallback callback) {
        super(callback);
        this.listView = listView;
        fragment = instance;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING ||
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // Any drag or fling hides the tutorial; that acts only the first time.
            fragment.tutorialFunction(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The pinned header is refreshed on every scroll, and the callback learns whether the list
        // is at the top.
        listView.configureHeaderView(firstVisibleItem);
        callback.onScrollTopChanged(listView.isScrolledToTop());
    }
}
