/*
 * Shows the "me" tab: the nickname (falling back to "SnapShare"), the cached avatar, the device
 * model and a login row whose text follows the account state. Rows whose ripple completes open
 * history, settings, feedback, about, profile or login, passing from = 5, and four of them send a
 * report. Tapping the avatar or the edit icon opens MyInfoActivity. The fragment registers as a
 * profile listener in onCreateView and unregisters in onDestroy. Both onResume and a RESULT_OK
 * activity result refresh the shown name.
 */
package com.norrevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.SnapShareUtils;
import com.alterel.snapshare.util.runtime.DeviceInfo;
import com.norrevel.fragment.BaseFragment;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.regist.ProfileChangeListener;
import com.norrevel.regist.UserLoginService;
import com.norrevel.report.share.ShareMeReport;
import com.norrevel.ui.RippleCompleteListener;
import com.norrevel.ui.RippleView;
import com.norrevel.util.ImageUtils;
import com.norrevel.util.ProfileCacheUtils;

public class MyInfoFragment extends BaseFragment implements View.OnClickListener, ProfileChangeListener, RippleCompleteListener {
    public static final int FRAGMENT_UPDATE = 1;
    public static final int REQUEST_CODE_LOGIN = 10;
    private TagLogger log = TagLogger.forTag("MyInfoFragment");
    private RippleView mTransforRecordView = null;
    private RippleView mSettingsView = null;
    private RippleView mFeedbackView = null;
    private RippleView mAboutView = null;
    private RippleView mProfileView = null;
    ImageView mFaceIcon = null;
    private ImageView mModifyNameImage = null;
    private TextView mUserNameText = null;
    private TextView mDeviceType = null;
    private RelativeLayout rlyt_login = null;
    private TextView tv_login = null;
    private RippleView rv_login = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.fragment_my_info, null);
        initView(contentView);
        UserLoginService.addProfileListener(this);
        return contentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK, whatever the request code, refreshes the name and hides the login row;
        // other results go to the base class.
        log.debug("onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            mUserNameText.setText(SnapShareSettings.getInstance().getMyName());
            rlyt_login.setVisibility(View.GONE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String nickname = SnapShareSettings.getInstance().getMyName();
        nickname = TextUtils.isEmpty(nickname) ? "SnapShare" : nickname;
        mUserNameText.setText(nickname);
        // showAvatar returns the avatar id. An id ending in ".jpg" is a saved file, so it is also
        // loaded through the image loader as a file and then drawn again by showAvatar.
        String icon = ProfileCacheUtils.showAvatar(mFaceIcon, true);
        if (icon.endsWith(".jpg")) {
            ImageUtils.displayImage(mFaceIcon, icon, com.norrevel.imageloader.core.download.ImageScheme.FILE);
            ProfileCacheUtils.showAvatar(mFaceIcon, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserLoginService.removeProfileListener(this);
    }

    public void initView(View view) {
        mTransforRecordView = (RippleView) SnapShareUtils.findView(view, R.id.layout_history);
        mSettingsView = (RippleView) SnapShareUtils.findView(view, R.id.layout_setting);
        mFeedbackView = (RippleView) SnapShareUtils.findView(view, R.id.layout_feedback);
        mAboutView = (RippleView) SnapShareUtils.findView(view, R.id.layout_about);
        mProfileView = (RippleView) SnapShareUtils.findView(view, R.id.layout_profile);
        mDeviceType = (TextView) SnapShareUtils.findView(view, R.id.device_type);
        mFaceIcon = (ImageView) SnapShareUtils.findView(view, R.id.icon);
        mModifyNameImage = (ImageView) SnapShareUtils.findView(view, R.id.me_modify_info);
        mUserNameText = (TextView) SnapShareUtils.findView(view, R.id.user_name);
        rlyt_login = (RelativeLayout) SnapShareUtils.findView(view, R.id.rlyt_login);
        tv_login = (TextView) SnapShareUtils.findView(view, R.id.tv_login);
        rv_login = (RippleView) SnapShareUtils.findView(view, R.id.rv_login);
        // The model is read from the device once and stored in settings, so later views reuse the
        // stored value.
        String model = SnapShareSettings.getInstance().getDeviceModel();
        if (TextUtils.isEmpty(model)) {
            model = DeviceInfo.getModel();
            SnapShareSettings.getInstance().setDeviceModel(model);
        }
        mDeviceType.setText(model);
        mTransforRecordView.setOnRippleCompleteListener(this);
        mSettingsView.setOnRippleCompleteListener(this);
        mFeedbackView.setOnRippleCompleteListener(this);
        mAboutView.setOnRippleCompleteListener(this);
        mProfileView.setOnRippleCompleteListener(this);
        mUserNameText.setOnClickListener(this);
        mModifyNameImage.setOnClickListener(this);
        mFaceIcon.setOnClickListener(this);
        rv_login.setOnRippleCompleteListener(this);
        setProfileInfo();
    }

    /**
     * Lets onProfileChanged hand its view update to the main thread.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The login row is decided in this order: an empty FbSid shows "login"; a sid plus a non-empty
     * FbUserId hides the row; a sid with an Fb token but no user id shows "bind mobile"; anything
     * else shows "login".
     */
    final void setProfileInfo() {
        if (TextUtils.isEmpty(UserAccountManager.getInstance().getFbSid())) {
            rlyt_login.setVisibility(View.VISIBLE);
            tv_login.setText(R.string.login_login);
        } else if (!TextUtils.isEmpty(UserAccountManager.getInstance().getFbUserId())) {
            rlyt_login.setVisibility(View.GONE);
        } else if (UserAccountManager.getInstance().hasFbToken()) {
            rlyt_login.setVisibility(View.VISIBLE);
            tv_login.setText(R.string.login_bind_mobile);
        } else {
            rlyt_login.setVisibility(View.VISIBLE);
            tv_login.setText(R.string.login_login);
        }

        String nickname = SnapShareSettings.getInstance().getMyName();
        nickname = TextUtils.isEmpty(nickname) ? "SnapShare" : nickname;
        mUserNameText.setText(nickname);
        ProfileCacheUtils.showAvatar(mFaceIcon, true);
    }

    @Override
    public void onClick(View v) {
        // The avatar and the edit icon both open MyInfoActivity with from = 5; the name text is
        // registered too but falls to the default case.
        switch (v.getId()) {
        case R.id.icon:
        case R.id.me_modify_info:
            MyInfoActivity.launch((BaseActivity) getActivity(), 5);
            break;
        default:
            break;
        }
    }

    @Override
    public void onProfileChanged() {
        log.debug("onProfileChanged");

        // The loader receives this fragment and runs on the main looper.
        mMainHandler.post(new MyInfoFaceLoader(this));
    }

    @Override
    public void onComplete(RippleView v) {
        // Settings, feedback, about and profile report act 1 with op 4, 5, 6 and 7. History and
        // login send no report here.
        switch (v.getId()) {
        case R.id.layout_history:
            HistoryActivity.start((BaseActivity) getActivity(), 5);
            break;
        case R.id.layout_setting:
            Intent intent_s = new Intent(getActivity().getApplicationContext(), SettingActivity.class);
            intent_s.putExtra("from", 5);
            startActivity(intent_s);

            new ShareMeReport().setAct((byte) 1).setOp((byte) 4).setSuccess((byte) 2).report();

            break;
        case R.id.layout_feedback:
            Intent intent_f = new Intent(getActivity().getApplicationContext(), FeedbackActivity.class);
            intent_f.putExtra("from", 5);
            startActivity(intent_f);
            new ShareMeReport().setAct((byte) 1).setOp((byte) 5).setSuccess((byte) 2).report();
            break;
        case R.id.layout_about:
            Intent intent_a = new Intent(getActivity().getApplicationContext(), AboutActivity.class);
            intent_a.putExtra("from", 5);
            startActivity(intent_a);
            new ShareMeReport().setAct((byte) 1).setOp((byte) 6).setSuccess((byte) 2).report();
            break;
        case R.id.layout_profile:
            Intent intent_p = new Intent(getActivity().getApplicationContext(), ProfileMomentActivity.class);
            intent_p.putExtra("from", 5);
            startActivity(intent_p);
            new ShareMeReport().setAct((byte) 1).setOp((byte) 7).setSuccess((byte) 2).report();
            break;
        case R.id.rv_login:
            // Mode 2 when an Fb token exists and FbSid is non-empty, otherwise mode 1.
            LoginActivity.start((BaseActivity) getActivity(),
                    UserAccountManager.getInstance().hasFbToken() && !TextUtils.isEmpty(UserAccountManager.getInstance().getFbSid()) ? 2 : 1);
            break;
        default:
            break;
        }
    }

}
