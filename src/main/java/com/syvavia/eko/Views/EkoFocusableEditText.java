/*
 * Switches an edit text's background between two drawables as it gains and loses focus. By default
 * it shows a rounded border in the primary colour when focused and a different rounded border
 * otherwise.
 */
package com.syvavia.eko.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.syvavia.eko.R;

public class EkoFocusableEditText extends EditText implements View.OnFocusChangeListener{
    int inFocusDrawable = R.drawable.primary_color_8dp_rounded_border;
    int nonFocusDrawable = R.drawable.upvote_rounded_border;

    public EkoFocusableEditText(Context context) {
        super(context);
        // Each constructor makes the view its own focus listener. A listener set later by other
        // code replaces it and stops the background swaps.
        this.setOnFocusChangeListener(this);
    }

    public EkoFocusableEditText(Context context, AttributeSet attr) {
        super(context, attr);
        this.setOnFocusChangeListener(this);
    }

    public EkoFocusableEditText(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.setOnFocusChangeListener(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EkoFocusableEditText(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
        this.setOnFocusChangeListener(this);
    }

    public void setFocusStateDrawables(int inFocusDrawableId, int nonFocusDrawableId){
        // The new ids take effect at the next focus change; the current background is not redrawn.
        inFocusDrawable = inFocusDrawableId;
        nonFocusDrawable = nonFocusDrawableId;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.setBackgroundDrawable(getResources().getDrawable(hasFocus? inFocusDrawable: nonFocusDrawable));
    }
}
