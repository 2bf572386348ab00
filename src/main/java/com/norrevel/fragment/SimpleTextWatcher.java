package com.norrevel.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty callbacks for the bind-mobile page; subclasses override the ones they
 * need.
 */
class SimpleTextWatcher implements TextWatcher {
    final BindMobileFragment fragment;

    SimpleTextWatcher(BindMobileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
