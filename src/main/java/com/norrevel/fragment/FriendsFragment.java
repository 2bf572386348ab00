/*
 * Shows a two-tab friends screen whose title views switch between a recent-friends child fragment
 * and a contacts child fragment, plus a search button. Title taps go through onClick, which maps
 * the view id to a tab index. onSelectTitle then styles the titles and calls switchFragment, which
 * hides the other child and adds or shows the chosen one. The chosen index lives in mSelectID and
 * is saved under CURRENT_INDEX across recreation. setInterfaceId, called before the view is
 * created, can override it once.
 */
package com.norrevel.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.activity.NewFriendActivity;
import com.norrevel.regist.UserAccountManager;

public class FriendsFragment extends BaseFragment implements OnClickListener {
    private View mRoot;
    /**
     * Tab title views indexed by FRIEND_RECENT and FRIEND_CONTACT, so the array size must match
     * the tab constants.
     */
    private TextView[] mTitle = new TextView[2];
    /**
     * Index of the shown tab; -1 means none yet, which lets the first onClick pass the change
     * check.
     */
    private int mSelectID = -1;
    /**
     * One-shot tab request; onCreateView reads it and resets it to -1, so it affects only the next
     * view creation.
     */
    private int mInterfaceID = -1;
    private RecentFragment mRecentFragment;
    private ContactFragment mContactFragment;

    private ImageButton ibtn_search;

    public static final String CURRENT_INDEX = "current_index";

    public final static int FRIEND_RECENT = 0;
    /** first show contact fragment, if normal second show recent fragment */
    public final static int FRIEND_CONTACT = 1;

    public void setInterfaceId(final int id) {
        // Any other id is ignored and the earlier request stays.
        if (id == FRIEND_RECENT || id == FRIEND_CONTACT) {
            mInterfaceID = id;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRoot = View.inflate(getActivity(), R.layout.fragment_friends, null);

        ibtn_search = (ImageButton)SnapShareUtils.findView(mRoot, R.id.ibtn_search);
        ibtn_search.setOnClickListener(this);

        mTitle[FRIEND_RECENT] = (TextView) SnapShareUtils.findView(mRoot, R.id.recent_title);
        mTitle[FRIEND_CONTACT] = (TextView) SnapShareUtils.findView(mRoot, R.id.contact_title);
        mTitle[FRIEND_RECENT].setOnClickListener(this);
        mTitle[FRIEND_CONTACT].setOnClickListener(this);

        // On a fresh start the contacts tab is the default unless setInterfaceId asked for
        // another.
        if (savedInstanceState == null) {
            mContactFragment = new ContactFragment();
            mRecentFragment = new RecentFragment();
            int selectID = FRIEND_CONTACT;
            if (mInterfaceID != -1) {
                selectID = mInterfaceID;
            }

            onClick(mTitle[selectID]);
            mInterfaceID = -1;
        }
        else {
            // Children added before recreation are restored by the child manager and found by the
            // tag String.valueOf(index), the same tag switchFragment gives them.
            mContactFragment = (ContactFragment) getChildFragmentManager().findFragmentByTag(
                    String.valueOf(FRIEND_CONTACT));
            mRecentFragment = (RecentFragment) getChildFragmentManager().findFragmentByTag(String.valueOf(FRIEND_RECENT));

            if (mContactFragment == null) {
                mContactFragment = new ContactFragment();
            }
            else {
                // Restored children are hidden so the onClick below shows only the selected one; a
                // missing child is created anew and added later by switchFragment.
                getChildFragmentManager().beginTransaction().hide(mContactFragment).commit();
            }

            if (mRecentFragment == null) {
                mRecentFragment = new RecentFragment();
            }
            else {
                final FragmentTransaction fragTransaction = getChildFragmentManager().beginTransaction();
                fragTransaction.hide(mRecentFragment).commit();
            }

            // The saved index wins; -1 falls back to contacts, and a pending setInterfaceId
            // request overrides both.
            int selectID = savedInstanceState.getInt(CURRENT_INDEX, mSelectID);
            if (selectID == -1) {
                selectID = FRIEND_CONTACT;
            }
            if (mInterfaceID != -1) {
                selectID = mInterfaceID;
            }
            onClick(mTitle[selectID]);
            mInterfaceID = -1;
        }

        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search button's visibility is checked on every resume; INVISIBLE keeps its space in
        // the layout.
        if (UserAccountManager.getInstance().hasFbCredentials()) {
            ibtn_search.setVisibility(View.VISIBLE);
        } else {
            ibtn_search.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_INDEX, mSelectID);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // The search button launches NewFriendActivity and returns before any tab logic; unknown
        // ids are ignored.
        int id = 0;
        switch (v.getId()) {
        case R.id.recent_title:
            id = FRIEND_RECENT;
            break;
        case R.id.contact_title:
            id = FRIEND_CONTACT;
            break;
        case R.id.ibtn_search:
            NewFriendActivity.launch(getActivity(), 2);
            return ;
        default:
            return;
        }

        // Re-tapping the current tab does nothing. Example: mSelectID is 1 and the recent title is
        // tapped, so id is 0 and the tabs switch.
        if (mSelectID != id && v instanceof TextView) {
            onSelectTitle((TextView) v, id);
        }
    }

    private void onSelectTitle(TextView selView, int id) {
        if (id != FRIEND_RECENT && id != FRIEND_CONTACT) {
            return;
        }
        mSelectID = id;

        // The selected title draws the underline with bottom padding paddingHeight; the others get
        // no drawable and paddingHeight plus the line height, making up for the missing line.
        final float underLineHeight = getResources().getDimension(R.dimen.friend_title_line_height);
        final float paddingHeight = getResources().getDimension(R.dimen.friend_title_padding_bottom);
        for (int i = 0; i < mTitle.length; i++) {
            // Top, left and right padding are taken from the tapped view and applied to every
            // title.
            int paddingtop = selView.getPaddingTop();
            int paddingleft = selView.getPaddingLeft();
            int paddingright = selView.getPaddingRight();
            if (mTitle[i] == selView) {
                mTitle[i].setTextColor(0xffffffff);
                final Drawable draw = getResources().getDrawable(R.drawable.pager_bottom_line);
                mTitle[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, draw);
                mTitle[i].setPadding(paddingleft, paddingtop, paddingright, (int) paddingHeight);
                mTitle[i].setTextColor(getResources().getColor(R.color.transfer_progressbar));
            } else {
                mTitle[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mTitle[i].setPadding(paddingleft, paddingtop, paddingright,
                        (int) (paddingHeight + underLineHeight));
                mTitle[i].setTextColor(getResources().getColor(R.color.unselect_color_gray));
            }
        }
        inflateFragment(id);
    }

    private void inflateFragment(final int id) {
        switch (id) {
        case FRIEND_RECENT:
            switchFragment(mContactFragment, mRecentFragment, FRIEND_RECENT);
            break;
        case FRIEND_CONTACT:
            switchFragment(mRecentFragment, mContactFragment, FRIEND_CONTACT);
            break;
        default:
            break;
        }
    }

    /**
     * Nothing happens when both are the same object. A child not yet added goes into
     * current_fragment under the tag that onCreateView looks up after recreation; allowing state
     * loss lets the switch commit even after state is saved.
     */
    public void switchFragment(BaseFragment from, BaseFragment to, int id) {
        if (from != to) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.current_fragment, to, String.valueOf(id))
                        .show(to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the child fragment references when this fragment is destroyed.
        this.mContactFragment = null;
        this.mRecentFragment = null;
    }
}
