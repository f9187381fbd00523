package com.syvavia.eko.Views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.eko.R;

/**
 * EditText whose underline is tinted with the network's theme colour. With a focusable
 * background it instead shows a rounded border that changes with focus, as EkoFocusableEditText
 * does.
 */
public class TintedEditText extends AppCompatEditText {
    private final OnFocusChangeListener focusableBackgroundListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            updateFocusableBackground(hasFocus);
        }
    };

    public TintedEditText(Context context) {
        super(context);
        tint();
    }

    public TintedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        tint();
    }

    public TintedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tint();
    }

    private void tint() {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(CustomNetworkValues.ThemeColor()));
    }

    /**
     * True shows the border for the current focus and follows focus changes, replacing any focus
     * listener set before; false stops following focus and keeps the current background.
     */
    public void setFoucusableBackground(boolean focusable) {
        if (focusable) {
            ViewCompat.setBackgroundTintList(this, null);
            updateFocusableBackground(hasFocus());
            setOnFocusChangeListener(focusableBackgroundListener);
        } else if (getOnFocusChangeListener() == focusableBackgroundListener) {
            setOnFocusChangeListener(null);
        }
    }

    private void updateFocusableBackground(boolean hasFocus) {
        setBackgroundResource(hasFocus ? R.drawable.primary_color_8dp_rounded_border : R.drawable.upvote_rounded_border);
    }
}
