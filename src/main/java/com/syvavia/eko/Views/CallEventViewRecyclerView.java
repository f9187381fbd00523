package com.syvavia.eko.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syvavia.eko.R;

/**
 * RecyclerView whose touch handling can be switched off from XML through its styleable flag.
 */
public class CallEventViewRecyclerView extends RecyclerView {
    boolean scrollEnable = true;

    public CallEventViewRecyclerView(Context context) {
        super(context);
    }

    public CallEventViewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public CallEventViewRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CallEventViewRecyclerView, defStyleAttr, defStyleRes);

        try {
            // Scrolling stays enabled when the attribute is absent.
            scrollEnable = a.getBoolean(R.styleable.CallEventViewRecyclerView_scrollEnable, true);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading it throws.
            a.recycle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is true, interception is left to the RecyclerView implementation.
        return scrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the flag is false the event is not consumed; otherwise the RecyclerView
        // implementation handles it.
        return scrollEnable && super.onTouchEvent(ev);
    }
}
