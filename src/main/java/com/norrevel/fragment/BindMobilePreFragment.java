/*
 * Screen shown before binding a phone number. It displays the user's avatar and name from
 * SnapShareSettings and sets a back arrow that uses FinishClickListener. When the "next" ripple
 * finishes, it replaces itself in fragment_container with a BindMobileFragment in bind mode.
 */
package com.norrevel.fragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.imageloader.core.download.ImageScheme;
import com.norrevel.ui.RippleCompleteListener;
import com.norrevel.ui.RippleView;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.ProfileCacheUtils;

public class BindMobilePreFragment extends BaseFragment implements RippleCompleteListener {

    Toolbar mToolbar;

    RippleView rv_next;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bind_mobile_pre, container, false);
        mToolbar = (Toolbar) SnapShareUtils.findView(v, R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ico_titlebar_back);
        mToolbar.setNavigationOnClickListener(new FinishClickListener(this));

        ImageView iv_avatar = (ImageView) SnapShareUtils.findView(v, R.id.iv_avatar);
        // A custom icon path, when set, is loaded from file; ProfileCacheUtils.showAvatar is then
        // called on the same view in every case.
        String path = SnapShareSettings.getInstance().getCustomIcon();
        if (!TextUtils.isEmpty(path)) {
            ImageUtils.displayImage(iv_avatar, path, ImageScheme.FILE);
        }
        ProfileCacheUtils.showAvatar(iv_avatar, true);

        TextView tv_name = (TextView) SnapShareUtils.findView(v, R.id.tv_name);
        tv_name.setText(SnapShareSettings.getInstance().getMyName());

        rv_next = (RippleView) SnapShareUtils.findView(v, R.id.rv_next);
        rv_next.setOnRippleCompleteListener(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Type 2 is bind mode: the Facebook button is hidden, codes use vcode_type 1 and the
        // submit action is ".bind_mobile".
        BindMobileFragment fragment = new BindMobileFragment(2);
        // The transaction is not added to the back stack, so Back does not reverse it to show this
        // screen again.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
