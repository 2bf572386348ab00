/*
 * A Facebook SDK LoginButton subclass that only passes its constructors through and re-declares
 * setInternalOnClickListener as public, forwarding straight to the superclass.
 */
package com.norrevel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.login.widget.LoginButton;

public class FacebookButton extends LoginButton {

    public FacebookButton(Context context) {
        super(context);
    }

    public FacebookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FacebookButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setInternalOnClickListener(View.OnClickListener l) {
        super.setInternalOnClickListener(l);
    }
}
