/*
 * LinearLayout that reports size changes to an optional listener and exposes its position as a
 * fraction of its own width and height through xFraction and yFraction getters and setters.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeListenerLinearLayout extends LinearLayout {

    public OnResizeListener resizeListener;

    private static final String TAG = "EKO_LINEAR_LAYOUT";

    public ResizeListenerLinearLayout(Context context) {
        super(context);
    }

    public ResizeListenerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeListenerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getXFraction() {
        // Zero width returns 0 rather than dividing by zero; x=150 with width 300 gives 0.5.
        return getWidth()==0? 0: getX()/getWidth();
    }

    public void setXFraction(float xFraction) {
        final int width = getWidth();
        // With width 300, 0.5 places x at 150; before the view has a width it is moved to -9999,
        // off the left edge.
        setX((width > 0) ? (xFraction * width) : -9999);
    }

    public float getYFraction() {
        return getHeight()==0? 0: getY()/getHeight();
    }

    public void setYFraction(float yFraction) {
        final int height = getHeight();
        setY((height > 0) ? (yFraction * height) : -9999);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        if(resizeListener != null){
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public void setOnResizeListener(OnResizeListener listener){
        resizeListener = listener;
    }

    static public class OnResizeListener {
        public void onResize(int x, int y, int oldX, int oldY) { }
    }
}
