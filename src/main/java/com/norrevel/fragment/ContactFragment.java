/*
 * Shows the contact list together with fixed function rows (add friend, invite, divider) and a
 * login prompt for users without account credentials. onCreateView builds the list, seeds the
 * function rows, registers an account listener and a database listener, and asks for contact data.
 * hideEmptyView, run on every resume, switches between the list and a lazily inflated login prompt
 * depending on whether credentials exist. Taps on function rows open friend or invitation screens,
 * and taps on contacts open a transfer. Long presses offer deletion. onDestroyView unregisters
 * both listeners and releases the login helper.
 */
package com.norrevel.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.bean.Peer;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.activity.BaseActivity;
import com.norrevel.activity.InvitationActivity;
import com.norrevel.activity.LoginActivity;
import com.norrevel.activity.NewFriendActivity;
import com.norrevel.activity.TransferActivity;
import com.norrevel.database.ContactListHolder;
import com.norrevel.database.ContactManager.ContactInfo;
import com.norrevel.database.DataControlWrapper;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.regist.FbLoginHelper;
import com.norrevel.regist.FbLoginListener;
import com.norrevel.report.share.ShareContactReport;
import com.norrevel.ui.RippleCompleteListener;
import com.norrevel.ui.RippleView;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RippleCompleteListener {
    View mEmptyView;
    private ContactListHolder mDatabaseCallback;
    ListView mListView;
    ContactListAdapter mAdapter;
    /**
     * Filled by initContactInfoFuns with the add, invite and divider rows in that order;
     * onItemLongClick uses its size as a minimum row count.
     */
    List mContactInfoFuns = new ArrayList();
    TextView tv_login = null;
    RippleView rv_login = null;
    private FbLoginListener mFbCallback = new LoginStatusListener(this);
    Handler mHandler;
    View mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mRoot = View.inflate(getActivity(), R.layout.fragment_contact, null);
        // Reset on each view creation so hideEmptyView inflates the new root's stub instead of
        // reusing a view from a destroyed root.
        this.mEmptyView = null;
        this.mListView = (ListView) SnapShareUtils.findView(this.mRoot, R.id.contact_list);
        this.mListView.setFastScrollEnabled(true);
        this.mListView.setOnItemClickListener(this);
        this.mListView.setOnItemLongClickListener(this);
        ImageUtils.initImageLoaderIfNeeded();
        initContactInfoFuns();
        initData();
        return this.mRoot;
    }

    private void initData() {
        // Paired with removeListener in onDestroyView.
        UserAccountManager.getInstance().addListener(this.mFbCallback);
        // The database listener is kept in a field so onDestroyView can remove the same instance.
        this.mDatabaseCallback = new ContactListHolder(new ContactDataListener(this), 5);
        DataControlWrapper.getInstance().addListener(this.mDatabaseCallback);
        DataControlWrapper.getInstance().readData(getActivity(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideEmptyView();
    }

    /**
     * Returns true only when it changed visibility. With an adapter, credentials and a GONE (8)
     * list, the list is shown. With credentials in any other state, nothing changes. Without
     * credentials, the login prompt is shown.
     */
    final boolean hideEmptyView() {
        boolean ready = UserAccountManager.getInstance().hasFbCredentials();
        if (this.mAdapter != null && ready && this.mListView.getVisibility() == 8) {
            this.mListView.setVisibility(0);
            if (this.mEmptyView != null) {
                this.mEmptyView.setVisibility(8);
            }
            this.mAdapter.notifyDataSetChanged();
            return true;
        }
        if (ready) {
            return false;
        }
        // The stub can be inflated only once, so the inflated view is cached; if the stub is
        // absent the prompt cannot be shown and false is returned.
        if (this.mEmptyView == null) {
            ViewStub emptyViewStub = (ViewStub) SnapShareUtils.findView(this.mRoot, R.id.empty_viewstub);
            if (emptyViewStub == null) {
                return false;
            }
            this.mEmptyView = emptyViewStub.inflate();
            this.tv_login = (TextView) SnapShareUtils.findView(this.mRoot, R.id.tv_login);
            this.rv_login = (RippleView) SnapShareUtils.findView(this.mRoot, R.id.rv_login);
            this.rv_login.setOnRippleCompleteListener(this);
        }
        this.mListView.setVisibility(8);
        this.mEmptyView.setVisibility(0);
        setLoginStatus();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String regId = null;
        String deviceAddress = null;
        String name = null;
        int icon = 0;
        // Function rows dispatch on funType: 1 and 2 open NewFriendActivity with that type, 3
        // opens InvitationActivity, and the divider (4) does nothing.
        ContactInfo info = this.mAdapter.getContact(position);
        if (info instanceof ContactInfoFun) {
            int action = ((ContactInfoFun) info).funType;
            switch (action) {
                case 1:
                    NewFriendActivity.launch(getActivity(), 1);
                    return;
                case 2:
                    NewFriendActivity.launch(getActivity(), 2);
                    return;
                case 3:
                    InvitationActivity.start(getActivity(), 4);
                    return;
                default:
                    return;
            }
        }
        if (info != null) {
            regId = info.regId;
            deviceAddress = info.deviceAddress;
            name = info.name;
            icon = info.iconIndex;
        }
        // A transfer starts only for rows with a non-empty regId and a BaseActivity host; function
        // rows carry an empty regId.
        if (!TextUtils.isEmpty(regId) && (getActivity() instanceof BaseActivity)) {
            Bundle b = new Bundle();
            b.putString("userRegistId", regId);
            b.putString("userOpenId", deviceAddress);
            b.putString("userName", name);
            b.putInt("usericon", icon);
            TransferActivity.launch((BaseActivity) getActivity(), 4, b);
            LogUtils.logInfo(TAG, "jump to Transfer:" + deviceAddress + " registerId:" + regId + " userName:" + name);
            new ShareContactReport(1, 1, 1);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignored while the adapter holds fewer rows than the function list: with 3 function rows
        // and a count of 2, false is returned.
        if (this.mAdapter == null || this.mAdapter.getCount() < this.mContactInfoFuns.size()) {
            return false;
        }
        ContactInfo info = this.mAdapter.getContact(position);
        // Rows without a name or regId, which include every function row, cannot be deleted.
        if (TextUtils.isEmpty(info.name) || TextUtils.isEmpty(info.regId)) {
            return false;
        }
        if (info != null) {
            // The positive button hands the contact and its position to
            // ContactDeleteClickListener, and the null negative listener just closes the dialog.
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.contact_delete_alert, info.name)).setPositiveButton(getString(R.string.contact_delete_yes), new ContactDeleteClickListener(this, info, position)).setNegativeButton(getString(R.string.contact_delete_no), null).show();
            return true;
        }
        return false;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        switch (id) {
            case R.id.rv_login:
                // Type 2 when a Facebook token exists and 1 otherwise, matching the label chosen
                // in setLoginStatus.
                int loginType = UserAccountManager.getInstance().hasFbToken() ? 2 : 1;
                LoginActivity.start((BaseActivity) getActivity(), loginType);
                return;
            default:
                return;
        }
    }

    final void setLoginStatus() {
        // The label is null until the login prompt has been inflated.
        if (this.tv_login != null) {
            if (UserAccountManager.getInstance().hasFbToken()) {
                this.tv_login.setText(R.string.login_bind_mobile);
            } else {
                this.tv_login.setText(R.string.login_login);
            }
        }
    }

    /**
     * Returns null for an unknown type. The divider gets name "divider" and icon 0, and each row
     * wraps a placeholder Peer.
     */
    ContactInfoFun getContactInfoFun(int funType) {
        int iconRes = 0;
        String funName = "";
        switch (funType) {
            case 1:
                funName = getString(R.string.friend_new);
                iconRes = R.drawable.ico_friend_new;
                break;
            case 2:
                funName = getString(R.string.friend_add);
                iconRes = R.drawable.ico_friend_add;
                break;
            case 3:
                funName = getString(R.string.friend_invite);
                iconRes = R.drawable.ico_friend_invite;
                break;
            case 4:
                funName = "divider";
                break;
            default:
                return null;
        }
        Peer invalidPeer = new Peer();
        invalidPeer.setName(funName);
        return new ContactInfoFun(this, invalidPeer, iconRes, funType);
    }

    void initContactInfoFuns() {
        this.mContactInfoFuns.clear();
        // The range starts at 2, so the new-friend row (type 1) is never added here.
        for (int funType = 2; funType <= 4; funType++) {
            this.mContactInfoFuns.add(getContactInfoFun(funType));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets a Facebook login started from this screen finish.
        FbLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registrations made in initData.
        FbLoginHelper.getInstance().release();
        UserAccountManager.getInstance().removeListener(this.mFbCallback);
        DataControlWrapper.getInstance().removeListener(this.mDatabaseCallback);
    }

    /**
     * Function entry (new friend, add friend, invite, divider) shown in the contact list
     * in place of a real contact.
     */
    static class ContactInfoFun extends ContactInfo {
        final ContactFragment fragment;
        public int funType;
        public int iconRes;

        public ContactInfoFun(ContactFragment fragment, Peer peer, int iconRes, int funType) {
            // Function rows have no real peer data, so the remaining fields are zero.
            super(peer, 0L, 0.0d, 0.0d);
            this.fragment = fragment;
            this.iconRes = iconRes;
            this.funType = funType;
            // Fixed rows have no contact id; an empty one keeps the adapter's id comparisons safe.
            this.regId = "";
        }
    }
}
