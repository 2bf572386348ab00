package com.norrevel.regist;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alterel.snapshare.SnapShareSettings;
import com.alterel.snapshare.util.SnapShareUtils;
import com.norrevel.base.util.hash.ByteHasher;

/**
 * Credentials of the device account (the user's reg id) or of the FB account (the FB profile id),
 * with a password derived from the name and the Android id, so the same device always signs in as
 * the same account.
 */
public class LoginParam implements Parcelable {

    public String name;
    public String password;
    /**
     * 1 is the FB account, 0 the device account.
     */
    public int loginType;
    public String userName;

    public LoginParam() {
    }

    public static LoginParam create(boolean isfb) {
        LoginParam param = new LoginParam();
        param.loginType = isfb ? 1 : 0;
        param.userName = isfb ? UserAccountManager.getInstance().getFbProfileId()
                : SnapShareSettings.getInstance().getUserRegId();
        param.name = param.userName;
        if (!TextUtils.isEmpty(param.name)) {
            param.password = ByteHasher.hash((param.name + SnapShareUtils.getAndroidId()).getBytes());
        }
        return param;
    }

    protected LoginParam(Parcel in) {
        name = in.readString();
        password = in.readString();
        loginType = in.readInt();
        userName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(password);
        dest.writeInt(loginType);
        dest.writeString(userName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LoginParam> CREATOR = new Parcelable.Creator<LoginParam>() {
        @Override
        public LoginParam createFromParcel(Parcel in) {
            return new LoginParam(in);
        }

        @Override
        public LoginParam[] newArray(int size) {
            return new LoginParam[size];
        }
    };
}
