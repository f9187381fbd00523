/*
 * Each constructor, after the superclass has applied its XML attributes, replaces the background
 * tint with a single-colour list from CustomNetworkValues.ThemeColor. Every state, pressed or
 * disabled, therefore gets the same colour.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.syvavia.App.CustomNetworkValues;

/**
 * Button whose background is tinted with the network's theme colour.
 */
public class PrimaryTintedButton extends AppCompatButton {
    public PrimaryTintedButton(Context context) {
        super(context);
        tint();
    }

    public PrimaryTintedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        tint();
    }

    public PrimaryTintedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tint();
    }

    private void tint() {
        // ViewCompat passes the tint through AppCompatButton's background tint support, which also
        // covers older platforms.
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(CustomNetworkValues.ThemeColor()));
    }
}
