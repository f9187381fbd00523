/*
 * An edit text whose typeface comes from a fontWeight layout attribute. "light" selects Roboto
 * Light, "medium" selects Roboto Medium, and any other value or no value keeps the inherited
 * typeface. The attribute is read once, during construction.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.syvavia.eko.R;
import com.syvavia.eko.Utils.Font;

public class VariableWeightEditText extends EditText {
    private static final String LIGHT = "light";
    private static final String MEDIUM = "medium";

    public VariableWeightEditText(Context context) {
        super(context);
        init(null);
    }

    public VariableWeightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public VariableWeightEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Without attributes, as with the code-only constructor, nothing is read.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.VariableWeightEditText);
            String fontWeight = a.getString(R.styleable.VariableWeightEditText_fontWeight);
            if(fontWeight != null) {
                // Matching is exact and case-sensitive, so "Medium" leaves the typeface unchanged.
                if(fontWeight.equals(LIGHT)) setTypeface(Font.RobotoLight(getContext()));
                else if(fontWeight.equals(MEDIUM)) setTypeface(Font.RobotoMedium(getContext()));
            }
            // The typed array is returned to the pool once the weight has been read.
            a.recycle();
        }
    }
}
