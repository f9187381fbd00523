package com.syvavia.eko.Views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every callback is a no-op, so subclasses override only the text event they need.
 */
public class BaseTextWatcher implements TextWatcher {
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
