/*
 * Sticky-header scroll view that turns raw scroll offsets into higher-level callbacks: reaching
 * the bottom or the top, a change of scroll direction, and first moving under the action bar.
 */
package com.syvavia.eko.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.emilsjolander.components.StickyScrollViewItems.StickyScrollView;

public class EkoScrollView extends StickyScrollView {

    public interface OnEkoScrollListener {
        void didScrollToBottom();
        void didScrollToTop();

        void didScrollUp();
        void didScrollDown();
        void didScrollUnderActionBar();
    }


    /**
     * Every callback goes through this listener directly, so it must be set before the view
     * scrolls.
     */
    public OnEkoScrollListener onEkoScrollListener;

    /**
     * Direction flags latch, so each direction callback fires once and fires again only after the
     * direction flips.
     */
    private boolean isScrollUp  = false;
    private boolean isScrollDown = false;
    private boolean isUnderActionBar = false;

    public EkoScrollView(Context context) {
        super(context);
    }

    public EkoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EkoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEkoScrollListener(OnEkoScrollListener mOnEkoScrollListener) {
        this.onEkoScrollListener = mOnEkoScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        View view = getChildAt(getChildCount() - 1);
        int startPos = t;
        // Non-positive when the last child's bottom is at or above the visible bottom edge.
        int bottomDiff = view.getBottom() - (getHeight() + getScrollY());
        int tDiff = Math.abs(oldt-t);

        if (bottomDiff <= 0) {
            onEkoScrollListener.didScrollToBottom();
        }

        if (view.getTop() == startPos) {
            onEkoScrollListener.didScrollToTop();
            isUnderActionBar = false;
        }

        // A direction change counts only when one step moves more than 35 pixels; oldt 100 to t
        // 140 fires didScrollDown once. A t equal to oldt falls into the downward branch.
        if (t >= oldt && !isScrollDown) {
            if (tDiff > 35) {
                onEkoScrollListener.didScrollDown();
                isScrollDown = true; isScrollUp = false;
            }
        } else if (t <= oldt && !isScrollUp) {
            if (tDiff > 35) {
                onEkoScrollListener.didScrollUp();
                isScrollDown = false; isScrollUp = true;
            }
        }

        // Fires once on a downward step of more than 5 pixels, and is re-armed only when the top
        // is reached.
        if (t >= oldt && tDiff > 5 && !isUnderActionBar) {
            onEkoScrollListener.didScrollUnderActionBar();
            isUnderActionBar = true;
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }

}
