/*
 * RelativeLayout that reports every size change to an optional listener after the normal size
 * handling runs.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// Used to listen to resize events
public class EkoRelativeLayout extends RelativeLayout {

    /**
     * Public, so it can also be set directly; null means size changes are not reported.
     */
    public EkoRelativeLayoutOnResizeListener resizeListener;

    public EkoRelativeLayout(Context context){
        super(context);
    }

    public EkoRelativeLayout(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
    }

    public EkoRelativeLayout(Context context, AttributeSet attributeSet, int defStyle){
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        if(resizeListener != null){
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public void setOnResizeListener(EkoRelativeLayoutOnResizeListener listener){
        resizeListener = listener;
    }

    //the public resize listener
    static public class EkoRelativeLayoutOnResizeListener {
        /**
         * Default does nothing; a caller subclasses this and overrides onResize, which receives
         * the new and old width and height.
         */
        public void onResize(int x, int y, int oldX, int oldY) { }
    }
}
