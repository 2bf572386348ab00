/*
 * Replaces the contact fragment's adapter with one built from the given list. When no Fb
 * credentials are held, it hides the list and shows a login empty view instead.
 */
package com.norrevel.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.ui.RippleView;

import java.util.List;

class ContactListUpdateTask implements Runnable {
    final ContactDataListener listener;

    final List list;

    ContactListUpdateTask(ContactDataListener contactDataListener, List list) {
        this.listener = contactDataListener;
        this.list = list;

    }

    @Override
    public void run() {
        // A new adapter is built on every run, replacing any earlier one and its rows.
        listener.fragment.mAdapter = new ContactListAdapter(listener.fragment, list);
        listener.fragment.mListView.setAdapter(listener.fragment.mAdapter);

        // With credentials, the list stays visible and the empty view is left alone.
        if (!UserAccountManager.getInstance().hasFbCredentials()) {
            listener.fragment.mListView.setVisibility(View.GONE);
            final ViewStub stub = (ViewStub) SnapShareUtils.findView(listener.fragment.mRoot, R.id.empty_viewstub);

            // ViewStub.inflate removes the stub from the layout, so the stub is found only on the
            // first run; later runs show the empty view saved here again.
            if (stub != null) {
                listener.fragment.mEmptyView = stub.inflate();

                listener.fragment.tv_login = (TextView) SnapShareUtils.findView(listener.fragment.mRoot, R.id.tv_login);

                listener.fragment.rv_login = (RippleView) SnapShareUtils.findView(listener.fragment.mRoot, R.id.rv_login);
                // The fragment itself is told when the login ripple completes, and setLoginStatus
                // then fills the login text.
                listener.fragment.rv_login.setOnRippleCompleteListener(listener.fragment);

                listener.fragment.setLoginStatus();
            } else if (listener.fragment.mEmptyView != null) {
                listener.fragment.mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
