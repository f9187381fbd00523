/*
 * A text view whose typeface comes from a fontWeight layout attribute. "light" selects Roboto
 * Light, "medium" selects Roboto Medium, and any other value or no value keeps the inherited
 * typeface. The attribute is read only at construction.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Font;

public class VariableWeightTextView extends TextView {
    private static final String LIGHT = "light";
    private static final String MEDIUM = "medium";

    public VariableWeightTextView(Context context) {
        super(context);
        init(null);
    }

    public VariableWeightTextView(Context context, AttributeSet attrs ) {
        super(context, attrs);
        init(attrs);
    }

    public VariableWeightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A null attribute set, as passed by the single-argument constructor, skips reading
        // entirely.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.VariableWeightTextView);
            String fontWeight = a.getString(R.styleable.VariableWeightTextView_fontWeight);
            if(fontWeight != null) {
                // The comparison is case-sensitive, so "LIGHT" matches neither branch and the
                // typeface stays as it was.
                if(fontWeight.equals(LIGHT)) setTypeface(Font.RobotoLight(getContext()));
                else if(fontWeight.equals(MEDIUM)) setTypeface(Font.RobotoMedium(getContext()));
            }
            // The typed array is recycled after the single string is read.
            a.recycle();
        }
    }
}
