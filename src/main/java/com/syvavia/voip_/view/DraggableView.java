/*
 * A RelativeLayout that the user drags around inside a FrameLayout parent by rewriting its left
 * and top margins, and that snaps to a corner of a given root view when released. setupView must
 * run before any touch arrives: it creates the gesture detector, records the view's size and the
 * root view, places the view in the bottom-right corner and registers a layout listener that
 * re-reads the root size and re-snaps. Single taps go to the nested OnClickListener instead of
 * moving the view.
 */
package com.syvavia.voip_.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import timber.log.Timber;

public class DraggableView extends RelativeLayout {
    private GestureDetector gestureDetector;
    /**
     * _xDelta and _yDelta hold the finger's offset from the margins taken at ACTION_DOWN; width
     * and height are the size passed to setupView and are used only for snapping.
     */
    private int _xDelta, _yDelta, width, height, rootViewWidth, rootViewHeight;
    private View rootView;
    private OnClickListener onClickListener;
    /**
     * Captured in setupView and reused by procressView; the cast requires the parent to be a
     * FrameLayout.
     */
    FrameLayout.LayoutParams params;
    public interface OnClickListener{
        void onClick(View v);
    }
    /**
     * Runs on each layout pass of the root view, keeping the cached root size current; a view
     * whose getY() is exactly 0 is not re-snapped.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            rootViewWidth = rootView.getWidth();
            rootViewHeight = rootView.getHeight();
            if (getY() != 0) {
                procressView();
            }
        }
    };

    public DraggableView(Context context) {
        super(context);
    }

    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeAttributes(attrs);
    }

    public DraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DraggableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeAttributes(attrs);
    }

    /**
     * During construction the view has no parent yet, so getRootView() returns this view itself,
     * whose size is still 0; setupView and the layout listener later overwrite these values.
     */
    private void initializeAttributes(AttributeSet attrs) {
        rootViewWidth = getRootView().getWidth();
        rootViewHeight = getRootView().getHeight();
    }

    public void setupView(int width, int height, View rootView) {
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        };
        gestureDetector = new GestureDetector(getContext(), simpleOnGestureListener);
        this.rootView = rootView;
        rootViewWidth = rootView.getWidth();
        rootViewHeight = rootView.getHeight();
        this.height = height;
        this.width = width;
        params = (FrameLayout.LayoutParams) this.getLayoutParams();
        // Example: a 1080x1920 root and a 300x400 view give margins 780 and 1520, placing the view
        // in the bottom-right corner.
        params.leftMargin = rootViewWidth - width;
        params.topMargin = rootViewHeight - height;
        Timber.d("voip setupView rootViewWidth %s, rootViewHeight %s", rootViewWidth, rootViewHeight);
        this.setLayoutParams(params);
        invalidate();
        // Registered on the root view's observer, not this view's; onDetachedFromWindow removes it
        // again.
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Timber.d("voip onTouch X : %s, Y : %s, RawX : %s, RawY : %s", getX(), getY(), event.getRawX(), event.getRawY());
        // Raw screen coordinates are used so the grab offset stays fixed while the margins, and
        // with them the view, move under the finger.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        // The detector's listener returns true only from onSingleTapUp, so this branch is a
        // completed tap; every other event falls through to the drag handling.
        if (gestureDetector.onTouchEvent(event)) {
            // single tap
            if (onClickListener != null) {
                onClickListener.onClick(this);
            }
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    Timber.d("voip onTouch ACTION_DOWN");
                    FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) getLayoutParams();
                    // Example: finger at raw x 900 with leftMargin 780 gives _xDelta 120; moving
                    // the finger to 500 then sets leftMargin 380, keeping the grab point under the
                    // finger.
                    _xDelta = X - lParams.leftMargin;
                    _yDelta = Y - lParams.topMargin;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // Releasing a drag snaps to the nearest corner; a tap's ACTION_UP is consumed
                    // by the branch above and does not snap.
                    procressView();
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                    layoutParams.leftMargin = X - _xDelta;
                    layoutParams.topMargin = Y - _yDelta;
                    setLayoutParams(layoutParams);
                    break;
            }

            invalidate();
        }
        // Returning true for every event keeps this view receiving the whole gesture.
        return true;
    }

    /**
     * Overloads View.setOnClickListener with the nested interface, which onTouchEvent calls on a
     * tap; a non-null listener also enables the view, while null leaves the enabled state as it
     * was.
     */
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (l != null) {
            setEnabled(true);
        }
        onClickListener = l;
    }

    // Snaps the view to the nearest corner of the root view
    private void procressView() {
        int leftMargin, topMargin;
        // Each axis compares the view's position with half the root size. Example: root width 1080
        // and getX() 600 is not below 540, so leftMargin becomes 1080 minus width.
        if (getX() < 0 || getX() < rootViewWidth/2) {
            leftMargin = 0;
        } else {
            leftMargin = rootViewWidth - width;
        }
        if (getY() < 0 || getY() < rootViewHeight/2) {
            topMargin = 0;
        } else {
            topMargin = rootViewHeight - height;
        }
        Timber.d("voip ACTION_UP leftMargin %s, topMargin %s, rootViewWidth %s, rootViewHeight %s, width %s,  height %s",
                leftMargin, topMargin, rootViewWidth, rootViewHeight, width, height);
        // Applying params only when a margin changes stops the layout pass it triggers, and the
        // global layout listener that calls back here, from repeating.
        if (params.leftMargin != leftMargin || params.topMargin != topMargin) {
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            setLayoutParams(params);
        }
    }
}
