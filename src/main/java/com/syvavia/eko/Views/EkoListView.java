/*
 * A ListView that can hold back drawing while batched changes are made, report size changes to an
 * optional listener, and test whether it is at, or scroll to, the end of its adapter's items.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ListView;

public class EkoListView extends ListView {

    private static final String TAG = "LISTVIEW";

    public EkoListViewOnResizeListener resizeListener;

    public EkoListView(Context context) {
        super(context);
        setDrawListener();
    }

    public EkoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawListener();
    }

    public EkoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDrawListener();
    }

    /**
     * Counts nested begin calls. While the count is above zero, the pre-draw listener returns
     * false and cancels each draw pass. Begin and end calls must be paired: two extra ends leave
     * the count at -2, so a later begin still allows drawing.
     */
    private int skipDraw = 0;

    public void beginDrawChanges() {
        skipDraw++;
    }

    public void endDrawChanges() {
        skipDraw--;
    }

    private void setDrawListener() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                return skipDraw <= 0;
            }
        });
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public boolean scrolledToBottomWithPositionMargin(int margin) {
        // For example, with 20 items and a margin of 2, the list counts as at the bottom once
        // position 17 or later is visible.
        return getLastVisiblePosition() >= getAdapter().getCount() - 1 - margin;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public void scrollToBottom(boolean animated) {
        // With an empty adapter this position is -1.
        int position = getAdapter().getCount() - 1;
        if (animated) {
            smoothScrollToPosition(position);
        } else {
            setSelection(position);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resizeListener != null) { resizeListener.onResize(w, h, oldw, oldh); }
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public void setOnResizeListener(EkoListViewOnResizeListener e) { resizeListener = e; }


    public static class EkoListViewOnResizeListener {
        public void onResize(int w, int h, int oldw, int oldh){}
    }
}
