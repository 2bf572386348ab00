package com.norrevel.regist;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's profile as the account and friends servers give it: open id, nickname, avatar URL and
 * the registration id it is filed under.
 */
public class LoginProfile implements Parcelable {

    private String openId;
    private String name;
    private String iconUrl;
    private String regId;

    public LoginProfile() {
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    protected LoginProfile(Parcel in) {
        openId = in.readString();
        name = in.readString();
        iconUrl = in.readString();
        regId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(regId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LoginProfile> CREATOR = new Parcelable.Creator<LoginProfile>() {
        @Override
        public LoginProfile createFromParcel(Parcel in) {
            return new LoginProfile(in);
        }

        @Override
        public LoginProfile[] newArray(int size) {
            return new LoginProfile[size];
        }
    };
}
