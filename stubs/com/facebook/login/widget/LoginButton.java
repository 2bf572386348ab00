// Stand-in for the Facebook SDK (sign-in service): a button whose login answers cancelled.
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginButton extends Button {

    private View.OnClickListener internalOnClickListener;
    private FacebookCallback callback;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (internalOnClickListener != null) {
                    internalOnClickListener.onClick(v);
                }
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    protected void setInternalOnClickListener(View.OnClickListener l) {
        internalOnClickListener = l;
    }

    public void setFragment(Fragment fragment) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback callback) {
        this.callback = callback;
    }
}
