/*
 * Applies one login or verification-code result to the bind-mobile fragment, chosen by the message
 * code. Some codes reset the obtain button or clear the logging-in flag. Codes 21 and 31, and code
 * 41 with a bound mobile, show a success toast and finish the activity.
 */
package com.norrevel.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.alterel.snapshare.R;
import com.norrevel.regist.UserAccountManager;

class LoginResultTask implements Runnable {
	final BindMobileFragment$3 outer;
	final Bundle bundle;
	final int what;

	LoginResultTask(BindMobileFragment$3 field, Bundle bundle, int what) {
		this.outer = field;
		this.bundle = bundle;
		this.what = what;
	}

	@Override
	public void run() {
		boolean finish = false;
		// The bundle's data string goes to the tips view after every code, unknown ones included.
		String phone = bundle.getString("data");

		switch (what) {

		case 11:
			outer.fragment.edt_vcode.requestFocus();
			break;
		case 12:
			outer.fragment.resetObtainButton();
			break;
		case 21:
			outer.fragment.resetObtainButton();
			finish = true;
			break;
		case 31:
			outer.fragment.resetObtainButton();
			finish = true;
			break;
		case 32:
		case 42:
			// Codes 32 and 42 only clear the logging-in flag, so another login attempt can start.
			outer.fragment.isLogining = false;
			break;
		case 41: {
			UserAccountManager am = UserAccountManager.getInstance();
			String mobile = am.getFbUserId();
			if (TextUtils.isEmpty(mobile)) {
				// no mobile bound yet: show the bind entry page instead
				if (outer.fragment.getActivity() != null) {
					BindMobilePreFragment fragment = new BindMobilePreFragment();
					outer.fragment.getActivity().getSupportFragmentManager().a()
							.b(R.id.fragment_container, fragment)
							.b();
				}
			} else {
				outer.fragment.log.debug("mobile:" + mobile);
				finish = true;
			}
			break;
		}
		default:
			break;

		}

		if (finish) {
			// A detached fragment skips the toast and finish, but the tips text below is still
			// set.
			if (outer.fragment.getActivity() != null) {
				outer.fragment.showToast(outer.fragment.getContext().getString(
						R.string.login_tip_mobile_login_success));
				outer.fragment.getActivity().finish();
			}
		}
		outer.fragment.tv_tips.setText(phone);
	}
}
