/*
 * ScrollView that reports every size change to an optional listener after the normal size
 * handling.
 */
package com.syvavia.eko.Views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ResizeListenerScrollView extends ScrollView {

    /**
     * Public and nullable; when null, size changes go unreported.
     */
    public OnResizeListener resizeListener;

    public ResizeListenerScrollView(Context context){
        super(context);
    }

    public ResizeListenerScrollView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    public ResizeListenerScrollView(Context context, AttributeSet attributeSet, int defStyle){
        super(context, attributeSet, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ResizeListenerScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after super, so the view already holds its new size when the listener runs.
        if(resizeListener != null){
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public void setOnResizeListener(OnResizeListener listener){
        resizeListener = listener;
    }

    static public class OnResizeListener {
        /**
         * No-op by default; callers subclass it and override onResize, which receives the new and
         * old width and height.
         */
        public void onResize(int x, int y, int oldX, int oldY) { }
    }
}
