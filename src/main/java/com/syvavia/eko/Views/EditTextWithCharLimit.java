/*
 * Wraps an inflated text field with a counter of remaining characters and an optional clear
 * button, and reports when the text moves into or out of the valid range. Attributes are read in
 * the constructor, while the three children are bound in onFinishInflate. The layout must
 * therefore declare the field, the counter text and the clear image in that order. A text watcher
 * then updates the counter, tells the delegate when validity flips and toggles the clear button.
 */
package com.syvavia.eko.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavia.eko.R;

public class EditTextWithCharLimit extends RelativeLayout {
    private int charLimit;
    private boolean presentClear;
    private String hint;
    private EditText editText;
    private TextView charCount;
    private ImageView clear;
    private boolean validInput = false;

    /**
     * This constructor skips init, which leaves charLimit at 0. No text is then valid, and every
     * character pushes the counter further below zero.
     */
    public EditTextWithCharLimit(Context context) {
        super(context);
    }

    public EditTextWithCharLimit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EditTextWithCharLimit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditTextWithCharLimit(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        if (attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextWithCharLimit);

            // The defaults are a limit of 50 characters, no clear button and no hint.
            charLimit = a.getInt(R.styleable.EditTextWithCharLimit_charLimit, 50);
            presentClear = a.getBoolean(R.styleable.EditTextWithCharLimit_presentClear, false);
            hint = a.getString(R.styleable.EditTextWithCharLimit_limitHint);

            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        editText = (EditText) getChildAt(0);

        if (hint != null){
            editText.setHint(hint);
        }

        charCount = (TextView) getChildAt(1);

        clear = (ImageView) getChildAt(2);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.getText().clear();
            }
        });

        if (!presentClear){
            // Without the clear button, the field's right padding is set to zero and its other
            // paddings are kept.
            editText.setPadding(editText.getPaddingLeft(),editText.getPaddingTop(),0,editText.getPaddingBottom());
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // For example, with a limit of 50, 53 characters show -3 in the warning colour,
                // and exactly 50 characters show 0 in the normal colour.
                int diff = charLimit - charSequence.length();
                charCount.setText(""+diff);
                charCount.setTextColor(getResources().getColor(diff >=0 ? R.color.tertiary_text:R.color.warning_color));

                // Validity is tracked only while a delegate is set, and the delegate hears only
                // about changes. validInput starts false, so the first non-empty text within the
                // limit reports true.
                if (delegate != null){
                    boolean valid = isValidInput(charSequence.toString());
                    if (valid != validInput){
                        validInput = valid;
                        delegate.validInputStateChanged(valid);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (presentClear){
                    // Text emptied by the clear button also passes through here, which hides the
                    // button again.
                    clear.setVisibility(editable.length() == 0 ? INVISIBLE:VISIBLE);
                }
            }
        });
    }

    public boolean isValidInput(CharSequence charSequence){
        // Valid means 1 to charLimit characters inclusive, so empty text is never valid.
        return ( charSequence.length() > 0 && charSequence.length() <= charLimit );
    }

    public String getText(){
        // This works only after inflation, because editText is bound in onFinishInflate.
        return editText.getText().toString();
    }

    public ValidInputStateChangedListener delegate;

    public interface ValidInputStateChangedListener {
        void validInputStateChanged(boolean isValid);
    }

    public void setDelegate(ValidInputStateChangedListener delegate){
        this.delegate = delegate;
    }

}
