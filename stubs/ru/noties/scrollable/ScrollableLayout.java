/* Stand-in for Scrollable (ru.noties.scrollable), written for this app: see the class comment. */
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for Scrollable's layout: a FrameLayout that scrolls by up to maxY, the top of its
 * draggable view in its content (so a header above that view scrolls away and the view ends at
 * the top). Its children are measured maxY taller, so the content below fills the layout once
 * scrolled. A vertical drag scrolls the layout up until maxY; a downward drag scrolls it back once
 * the inner content can no longer scroll up (per the delegate), or at once when the drag starts on
 * the draggable view. Every change is reported to the scroll listener. No flinging: the
 * fling-over listener is only stored.
 */
public class ScrollableLayout extends FrameLayout {

    private final int touchSlop;
    private View draggableView;
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnFlingOverListener onFlingOverListener;
    private OnScrollChangedListener onScrollChangedListener;
    private int maxY;
    private float downY;
    private float lastY;
    private boolean downOnDraggable;
    private boolean dragging;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDraggableView(View view) {
        draggableView = view;
        requestLayout();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        canScrollVerticallyDelegate = delegate;
    }

    public void setOnFlingOverListener(OnFlingOverListener listener) {
        onFlingOverListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (maxY > 0) {
            int height = getMeasuredHeight();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int newMax = draggableView == null ? 0 : Math.max(0, topOf(draggableView));
        if (newMax != maxY) {
            // The children are measured anew with the extra height on the next pass.
            maxY = newMax;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
        scrollTo(0, getScrollY());
    }

    /**
     * The view's top in this layout's content, through any containers in between.
     */
    private int topOf(View view) {
        int top = 0;
        for (View v = view; v != this && v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            top += v.getTop();
        }
        return top;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(0, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(t, oldt, maxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                downOnDraggable = draggableView != null && draggableView.getVisibility() == VISIBLE
                    && event.getY() + getScrollY() >= topOf(draggableView)
                    && event.getY() + getScrollY() < topOf(draggableView) + draggableView.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = downY - event.getY();
                if (!dragging && Math.abs(dy) > touchSlop) {
                    boolean innerAtTop = canScrollVerticallyDelegate == null
                        || !canScrollVerticallyDelegate.canScrollVertically(-1);
                    dragging = dy > 0 ? getScrollY() < maxY : getScrollY() > 0 && (downOnDraggable || innerAtTop);
                    lastY = event.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch; keep it so a drag on the header moves the layout.
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, getScrollY() + (int) (lastY - event.getY()));
                lastY = event.getY();
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
