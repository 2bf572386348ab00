/*
 * Phone-number login and binding screen. The user enters a number, asks UserLoginService for a
 * verification code, then submits a six-digit code; both requests go out as intents carrying
 * mResultReceiver. The receiver hops to the main thread and branches on the result code: error
 * toasts with a button reset, a countdown restart, focus on the code field, or success navigation
 * and reporting. mType picks the mode: 2 binds, hides Facebook and requests vcode_type 1; 1 logs
 * in by code. Facebook login arrives through FbLoginHelper and is sent to the same service with
 * ".third_login". WaitTimeHandler drives the code-button countdown.
 */
package com.norrevel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alterel.snapshare.R;
import com.alterel.snapshare.ShareContext;
import com.alterel.snapshare.util.TagLogger;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.base.util.text.RegionUtil;
import com.norrevel.regist.UserAccountManager;
import com.norrevel.regist.FbLoginHelper;
import com.norrevel.regist.UserLoginService;
import com.norrevel.report.share.ShareUserLoginReport;
import com.norrevel.ui.RippleCompleteListener;
import com.norrevel.ui.RippleView;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定手机号界面
 */
public class BindMobileFragment extends BaseFragment implements View.OnClickListener, RippleCompleteListener, FacebookCallback {
    /**
     * The untyped FacebookCallback entry casts and forwards to onSuccess(LoginResult).
     */
    @Override
    public void onSuccess(Object o) {
        onSuccess((LoginResult) o);
    }

    Toolbar mToolbar;

    EditText edt_mobile;
    EditText edt_vcode;
    Button btn_get_vcode;
    TextView tv_tips;
    RippleView rv_login;
    TextView tv_login;
    LoginButton btn_bind_facebook;

    TagLogger log = TagLogger.forTag(getClass().getSimpleName());

    /**
     * Dial code from RegionUtil; getMobileNumber prefixes it to numbers typed without "+", and an
     * empty value adds nothing.
     */
    String mCountryCode = "";

    /**
     * Countdown for the code button: 60 after a request, the server's "wait" value on result 1, 0
     * after a reset.
     */
    int mWaitTime = 0;
    /**
     * 接口类型
     * 1:手机登录
     * 2:绑定用户
     */
    int mType = 0;

    /**
     * Blocks a second submit; set when a login intent is sent and cleared only when a reply
     * reaches the login-result branch, not by error, 1 or 11 codes.
     */
    boolean isLogining = false;

    /**
     * Optional leading "+", then digit groups, each bare or in parentheses, joined by spaces or
     * one hyphen; "86 (10) 1234-5678" matches, while any letter fails.
     */
    Pattern mMobilePattern = Pattern.compile("^\\s*\\+?\\s*(\\(\\s*\\d+\\s*\\)|\\d+)(\\s*-?\\s*(\\(\\s*\\d+\\s*\\)|\\s*\\d+\\s*))*\\s*$");

    /**
     * Built with a null handler, so replies can arrive on the sender's thread; each reply is
     * posted to the main looper before views are touched.
     */
    ResultReceiver mResultReceiver = new ResultReceiver(null) {

        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            log.info("onReceiveResult:" + resultCode);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 获取验证码
                    // UserLoginService answers a code request with 11 (sent) or 12 (failed),
                    // and a login or bind with 31/41/21 (done) or 32/42/22 (failed).
                    if (resultCode > 200000 || resultCode == 12) {
                        // Above 200000 the remainder picks the message: 200001 bad number, 200002
                        // wait for code, 200003 bad code, else server error; for 12 the value is
                        // -199988, so it shows the server-error toast.
                        int errorCode = resultCode - 200000;
                        if (errorCode == 1) {
                            showToast(ShareContext.getAppContext().getString(R.string.login_tip_mobile_error));
                        } else if (errorCode == 2) {
                            showToast(ShareContext.getAppContext().getString(R.string.login_tip_wait_vcode));
                        } else if (errorCode == 3) {
                            showToast(ShareContext.getAppContext().getString(R.string.login_tip_vcode_error));
                        } else {
                            showToast(ShareContext.getAppContext().getString(R.string.login_tip_server_error));
                        }
                        // Every failure here stops the countdown and re-enables the code button.
                        resetObtainButton();
                    } else if (resultCode == 1) {
                        // The server's wait value replaces the local 60 (0 if the key is absent)
                        // and the countdown restarts from it.
                        mWaitTime = resultData.getInt("wait", 0);
                        btn_get_vcode.setEnabled(false);
                        mHandler.sendEmptyMessage(MSG_UPDATE_VCODE_BUTTON);
                    } else if (resultCode == 11) {
                        edt_vcode.requestFocus();
                    }
                    /*
                    * 登录结果处理
                    */
                    else {
                        isLogining = false;
                        // 0:登录成功
                        if (resultCode == 0 || resultCode == 31 || resultCode == 41 || resultCode == 21) {
                            log.info("user login success");
                            // The "nu" flag sends new users to the main activity and others to
                            // recent history; the profile is saved as default first.
                            boolean newUser = resultData.getBoolean("nu");
                            UserAccountManager.getInstance().saveProfileAsDefault();
                            if (newUser) {
                                SnapShareUtils.startMainActivity();
                            } else {
                                SnapShareUtils.startRecentHisActivity();
                            }
                            UserAccountManager.getInstance().notifyProfileChanged(null, true);

                            // Success report: user name is the returned mobile, response 200,
                            // error 0, oper type 1.
                            new ShareUserLoginReport().setUserName(resultData.getString("mobile")).setResponseCode((short) 200).setErrorCode((short) 0).setIntervalTime(0).setOperType(1).report();
                        }
                        // 302:加入备案列表
                        else if (resultCode == 302) {
                            // 302 only shows the join-check toast and reports oper type 3 with
                            // error 302; it does not navigate.
                            log.info("user join check");

                            showToast(ShareContext.getAppContext().getString(R.string.login_tip_join_check));
                            new ShareUserLoginReport().setUserName(resultData.getString("mobile")).setResponseCode((short) 200).setErrorCode((short) resultCode).setIntervalTime(0).setOperType(3).report();
                        }
                        // 登录失败
                        else {
                            log.info("user login failed code:" + resultCode);
                            showToast(ShareContext.getAppContext().getString(R.string.login_tip_login_failed));
                        }
                    }
                }
            });
        }
    };

    /**
     * Bound to the main looper so countdown messages update the button on the UI thread.
     */
    Handler mHandler = new WaitTimeHandler(this, Looper.getMainLooper());

    private static final int MSG_UPDATE_VCODE_BUTTON = 1;

    /**
     * Used on system re-creation; onCreate then restores mType from the ".type" argument.
     */
    public BindMobileFragment() {
    }

    public BindMobileFragment(int type) {
        mType = type;
        // Kept in the arguments too, so a fragment the system re-creates keeps its type.
        Bundle args = new Bundle();
        args.putInt(".type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Keeps the constructor's value when the argument is missing.
            mType = getArguments().getInt(".type", mType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_mobile, container, false);

        // 有Facebook令牌但没有会话时, 清掉之前的登录状态
        if (UserAccountManager.getInstance().hasFbToken()
                && TextUtils.isEmpty(UserAccountManager.getInstance().getFbSid())) {
            UserAccountManager.getInstance().logout();
        }

        mToolbar = (Toolbar) SnapShareUtils.findView(view, R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ico_titlebar_back);
        mToolbar.setNavigationOnClickListener(new BindMobileCancelListener(this));

        edt_mobile = (EditText) SnapShareUtils.findView(view, R.id.edt_mobile);
        // With a known code the field starts as "+code", so getMobileNumber strips the plus and
        // keeps the code.
        mCountryCode = RegionUtil.getCountryCode(getContext());
        if (!TextUtils.isEmpty(mCountryCode)) {
            edt_mobile.setText("+" + mCountryCode);
        }
        edt_mobile.requestFocus();
        edt_mobile.addTextChangedListener(new BindMobileTextWatcher(this));

        edt_vcode = (EditText) SnapShareUtils.findView(view, R.id.edt_vcode);
        btn_get_vcode = (Button) SnapShareUtils.findView(view, R.id.btn_get_vcode);
        btn_get_vcode.setOnClickListener(this);

        tv_login = (TextView) SnapShareUtils.findView(view, R.id.tv_login);
        rv_login = (RippleView) SnapShareUtils.findView(view, R.id.rv_login);
        rv_login.setOnRippleCompleteListener(this);

        tv_tips = (TextView) SnapShareUtils.findView(view, R.id.tv_tips);

        btn_bind_facebook = (LoginButton) SnapShareUtils.findView(view, R.id.btn_bind_facebook);

        // Bind mode hides the Facebook button; other types register it with FbLoginHelper so
        // onSuccess, onCancel and onError below get its result.
        if (mType == 2) {
            btn_bind_facebook.setVisibility(View.GONE);
        } else {
            FbLoginHelper.getInstance().registerCallback(this, btn_bind_facebook, this);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pending countdown messages are dropped so they cannot update the button after its view
        // is destroyed.
        mHandler.removeMessages(MSG_UPDATE_VCODE_BUTTON);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to FbLoginHelper, the path by which the Facebook login
        // button's result returns.
        FbLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_vcode:
                requestVcode();
                break;
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.rv_login:
                // Ripple completions are ignored while a submitted login has had no reply.
                if (isLogining) {
                    log.info("isLogining");
                    return;
                }
                login();
                break;
        }
    }

    public void onSuccess(LoginResult loginResult) {
        log.info("user login success");

        // After Facebook succeeds, its token is sent to the service with platform 53; the reply
        // goes through mResultReceiver like a code login.
        btn_bind_facebook.setVisibility(View.GONE);

        Intent intent = new Intent(getContext(), UserLoginService.class);
        intent.setAction(".third_login");
        intent.putExtra("login_cb", mResultReceiver);
        intent.putExtra("token", loginResult.getAccessToken().getToken());
        intent.putExtra("plat", 53);
        getContext().startService(intent);
    }

    @Override
    public void onCancel() {
        log.info("user login cancel");
    }

    @Override
    public void onError(FacebookException error) {
        log.info("user login err");
        showToast(getString(R.string.login_tip_facebook_login_failed));
        // Failure report: oper type 2, response 404, error text in the user-name field.
        new ShareUserLoginReport().setOperType(2).setIntervalTime(0).setResponseCode((short) 404).setErrorCode((short) 0).setUserName(error.toString()).report();

        error.printStackTrace();
    }

    private void requestVcode() {
        // A null number means validation failed and a toast was shown, so nothing is sent.
        String mobile = getMobileNumber();
        if (mobile != null) {
            Intent vcodeIntent = new Intent(getContext().getApplicationContext(), UserLoginService.class);
            vcodeIntent.setAction(".reuqest_vcode");
            vcodeIntent.putExtra("login_cb", mResultReceiver);
            vcodeIntent.putExtra("mobile", mobile);
            // 绑定
            if (mType == 2) {
                vcodeIntent.putExtra("vcode_type", 1);
            } else {
                vcodeIntent.putExtra("vcode_type", 4);
            }
            getContext().startService(vcodeIntent);
            // Greys the button and starts a 60 countdown at once, before any reply; result 1 later
            // restarts it from the server value, and a failure resets it.
            btn_get_vcode.setBackgroundResource(R.drawable.shape_bg_edt_gray);
            btn_get_vcode.setTextColor(Color.parseColor("#FF979797"));
            mWaitTime = 60;
            mHandler.sendEmptyMessage(MSG_UPDATE_VCODE_BUTTON);
        }
    }

    private void login() {
        // Result OK is set on every attempt, before the input checks.
        getActivity().setResult(Activity.RESULT_OK);

        String mobile = getMobileNumber();
        if (mobile != null) {
            String vcode = edt_vcode.getText().toString();
            // Only the length is checked: exactly 6 characters, digits or not.
            if (vcode.length() != 6) {
                showToast(getContext().getString(R.string.login_tip_vcode_error));
                edt_vcode.requestFocus();
            } else {
                isLogining = true;
                Intent codelogin = new Intent(getContext(), UserLoginService.class);
                codelogin.putExtra("login_cb", mResultReceiver);
                codelogin.putExtra("mobile", mobile);
                codelogin.putExtra("code", vcode);
                // Type 2 sends ".bind_mobile" and type 1 ".code_login"; any other type sends the
                // intent with no action.
                if (mType == 2) {
                    codelogin.setAction(".bind_mobile");
                } else if (mType == 1) {
                    codelogin.setAction(".code_login");
                }
                getContext().startService(codelogin);
            }
        }
    }

    /**
     * With code "86", "13800001111" becomes "8613800001111", and "+86 138..." loses only the plus.
     * Input that already starts with the code is not prefixed. The result must be at least 5
     * characters and match the pattern, or null is returned with focus and a toast.
     */
    private String getMobileNumber() {
        String mobile = edt_mobile.getText().toString();
        if (mobile.startsWith("+")) {
            mobile = mobile.substring(1);
        } else if (!TextUtils.isEmpty(mCountryCode) && !mobile.startsWith(mCountryCode)) {
            mobile = mCountryCode + mobile;
        }
        Matcher matcher = mMobilePattern.matcher(mobile);
        if (mobile.length() < 5 || !matcher.matches()) {
            edt_mobile.requestFocus();
            showToast(getContext().getString(R.string.login_tip_mobile_error));
            mobile = null;
        }
        return mobile;
    }

    /**
     * Undoes requestVcode: clears countdown messages, zeroes the wait, and restores the green
     * style, original text and enabled state.
     */
    final void resetObtainButton() {
        mHandler.removeMessages(MSG_UPDATE_VCODE_BUTTON);
        mWaitTime = 0;
        btn_get_vcode.setBackgroundResource(R.drawable.shape_bg_edt_green);
        btn_get_vcode.setTextColor(Color.parseColor("#FF48AFFF"));
        btn_get_vcode.setText(R.string.login_obtain_vcode);
        btn_get_vcode.setEnabled(true);
    }

    /**
     * Uses the application context, so it does not depend on the fragment still having an
     * activity.
     */
    final void showToast(String text) {
        android.widget.Toast.makeText(ShareContext.getAppContext(), text, android.widget.Toast.LENGTH_LONG).show();
    }
}
