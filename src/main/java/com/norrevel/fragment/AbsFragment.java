/*
 * Base fragment that holds a PickCallback and swaps itself into or out of an activity's container,
 * registering under getName() as its fragment tag.
 */
package com.norrevel.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * fragment抽象基类
 */
public abstract class AbsFragment extends Fragment {

    public final static String TAG = AbsFragment.class.getSimpleName();

    protected PickCallback mCallback;

    public void setCallback(PickCallback callback) {
        mCallback = callback;
    }

    public PickCallback getCallback() {
        return mCallback;
    }

    //fragment显示
    public synchronized void show(FragmentActivity activity, int containerId) {
        // replace removes whatever fragment the container held. commitAllowingStateLoss lets this
        // run after the activity saved its state, but the change can then be lost on restore. The
        // lock is this fragment instance.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, this,
                getName());
        ft.commitAllowingStateLoss();
    }

    public void dismiss(FragmentActivity activity) {
        // A null activity makes this a no-op.
        if (activity != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        }
    }

    //获取名字
    public abstract String getName();
}
