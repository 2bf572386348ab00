/*
 * Lists recent transfer history and opens a transfer screen for the chosen contact. The list is
 * rebuilt from DataControlWrapper.getTransferHistory on every resume, using selector 3 when logged
 * in and 1 otherwise, and switchEmptyView swaps in an empty-state view when there are no rows.
 * onCreateView registers an offline-message listener and a callback under key 4, and onDestroyView
 * removes both, so these two methods stay paired. Tapping a row looks up the contact's open id and
 * launches TransferActivity with the ids, the name and the icon index.
 */
package com.norrevel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.activity.BaseActivity;
import com.norrevel.activity.TransferActivity;
import com.norrevel.activity.TransferFileInfo;
import com.norrevel.base.util.offlinemsg.OfflineMsgListener;
import com.norrevel.base.util.offlinemsg.OfflineMsgReceiver;
import com.norrevel.database.ContactManager.ContactInfo;
import com.norrevel.database.ContactMarker;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.report.share.ShareContactReport;
import com.norrevel.util.LogUtils;
import com.norrevel.regist.UserAccountManager;

import java.util.List;

public class RecentFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    ListView mListView;
    private View mRoot;

    private RecentAdapter mAdapter;
    private View mEmptyView;

    private OfflineMsgListener receiveOffMsgCallback = new OfflineMsgCallback(this);

    private ContactMarker removeContactListener = new RecentFragmentListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRoot = View.inflate(getActivity(), R.layout.fragment_recent, null);

        mListView = (ListView) SnapShareUtils.findView(mRoot, R.id.recent_list);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);


        OfflineMsgReceiver.getInstance().addListener(receiveOffMsgCallback);
        // Registered under key 4, the same key that unregisterCallback uses in onDestroyView.
        DataControlWrapper.getInstance().registerCallback(removeContactListener, 4);
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logInfo(TAG, "onResume");
        loadListData();
    }

    final void loadListData() {
        List<TransferFileInfo> list;
        if(UserAccountManager.getInstance().isLoggedIn()){
            list = DataControlWrapper.getInstance().getTransferHistory(3);
        }else {
            list = DataControlWrapper.getInstance().getTransferHistory(1);
        }

        // A fresh adapter on every load, so history written while the fragment was paused shows on
        // return.
        mAdapter = new RecentAdapter(this, list);
        mListView.setAdapter(mAdapter);
        switchEmptyView();
    }

    /**
     * Returns true when the empty state is shown. The ViewStub is found only until its first
     * inflate, because inflating replaces it in the hierarchy; after that findView returns null
     * and the saved mEmptyView is shown again instead.
     */
    private boolean switchEmptyView() {
        boolean showEmptyView = false;
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            mListView.setVisibility(View.GONE);
            showEmptyView = true;

            final ViewStub viewStub = (ViewStub) SnapShareUtils.findView(mRoot, R.id.recent_empty_viewstub);
            if (viewStub != null) {
                mEmptyView = viewStub.inflate();
                TextView title = (TextView) mEmptyView.findViewById(R.id.empty_title);
                title.setText(getString(R.string.recent_empty));
                mEmptyView.findViewById(R.id.empty_content).setVisibility(View.GONE);
                mEmptyView.findViewById(R.id.facebook_btn_1).setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }

        } else if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        return showEmptyView;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        // A null conversation leaves registId null, so nothing is launched.
        TransferFileInfo item = mAdapter.getConversation(position);
        String registId = null;
        String openId = null;
        String userName = null;
        int iconIndex = 0;

        if (item != null) {
            registId = item.registeId;
            // The open id comes from the contact's deviceAddress; if no contact is found it stays
            // null, and the launch still happens.
            ContactInfo info = DataControlWrapper.getInstance().findContactInfo(item.registeId);
            if (info != null) {
                openId = info.deviceAddress;
            }
            userName = item.userName;
            iconIndex = item.iconIndex;
        }

        // Needs a non-empty registration id, and an activity that can be cast to BaseActivity for
        // TransferActivity.launch.
        if (!TextUtils.isEmpty(registId) && getActivity() instanceof BaseActivity) {
            Bundle extras = new Bundle();
            extras.putString("userRegistId", registId);
            extras.putString("userOpenId", openId);
            extras.putString("userName", userName);
            extras.putInt("usericon", iconIndex);
            TransferActivity.launch((BaseActivity)getActivity(), 4, extras);

            LogUtils.logInfo(TAG, "jump to Transfer:" + openId + " registerId:" + registId + " userName:" + userName);

            ShareContactReport contactReport = new ShareContactReport(2, 1, 1);
        }


    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed, so it can still act as a normal click.
        return false;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OfflineMsgReceiver.getInstance().removeListener(receiveOffMsgCallback);
        DataControlWrapper.getInstance().unregisterCallback(4);
    }
}
