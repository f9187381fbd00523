/* Stand-in for MaterialScrollBar (com.turingtechnologies.materialscrollbar), written for this app: see the class comment. */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for MaterialScrollBar's drag scroll bar: a narrow view placed beside a RecyclerView in
 * the same parent (the first RecyclerView sibling is the one it tracks). It draws a handle where
 * the list is scrolled to; dragging it scrolls the list to the matching element and shows the
 * indicator's text for that element on the handle. No fading or animation.
 */
public class DragScrollBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private int handleColour = Color.GRAY;
    private Indicator indicator;
    private RecyclerView recyclerView;
    private boolean dragging;
    private int position;
    private final RecyclerView.OnScrollListener onScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            invalidate();
        }
    };

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandleColour(int colour) {
        handleColour = colour;
        invalidate();
    }

    /**
     * addSpace is ignored: the list items are not narrowed.
     */
    public void addIndicator(Indicator indicator, boolean addSpace) {
        this.indicator = indicator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount() && recyclerView == null; i++) {
                if (parent.getChildAt(i) instanceof RecyclerView) {
                    recyclerView = (RecyclerView) parent.getChildAt(i);
                    recyclerView.addOnScrollListener(onScroll);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(onScroll);
            recyclerView = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (24 * dp), widthMeasureSpec),
            getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (recyclerView == null) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        if (range <= extent) {
            return;
        }
        float handle = Math.max(48 * dp, getHeight() * (float) extent / range);
        float top = (getHeight() - handle) * recyclerView.computeVerticalScrollOffset() / (range - extent);
        paint.setColor(handleColour);
        canvas.drawRect(getWidth() - Math.min(getWidth(), 8 * dp), top, getWidth(), top + handle, paint);
        String text = dragging && indicator != null ? indicator.getText(recyclerView.getAdapter(), position) : null;
        if (text != null) {
            float radius = getWidth() / 2f;
            canvas.drawCircle(radius, top + handle / 2, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius);
            canvas.drawText(text, radius, top + handle / 2 + radius / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                position = Math.round(fraction * (adapter.getItemCount() - 1));
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else {
                    recyclerView.scrollToPosition(position);
                }
                break;
            default:
                dragging = false;
                break;
        }
        invalidate();
        return true;
    }
}
