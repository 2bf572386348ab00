/*
 * After any edit to a watched field, calls the fragment's resetObtainButton whenever btn_get_vcode
 * is disabled; an enabled button is left alone.
 */
package com.norrevel.fragment;

import android.text.Editable;

class BindMobileTextWatcher extends SimpleTextWatcher {
    final BindMobileFragment fragment;

    BindMobileTextWatcher(BindMobileFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if(!this.fragment.btn_get_vcode.isEnabled()) {
            this.fragment.resetObtainButton();
        }

    }
}
