/*
 * Two-step button that swaps an icon for a confirmation label. The first tap reports onClick and
 * animates the view wider to the label's natural width. A tap while the label is visible reports
 * onConfirm, and dismiss() runs the reverse animation back to the icon's width. mAnimation doubles
 * as a busy flag: it is set when either animation is created, cleared in onAnimationEnd, and
 * clicks are ignored while it is non-null. The view's own layout width is rewritten on every
 * frame.
 */
package com.syvavia.security.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavia.eko.R;

public class ActionButton extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives both taps: onClick fires just before the expand animation starts, and onConfirm
     * only fires on the second tap.
     */
    public interface OnClickListener {

        void onClick(ActionButton self);

        void onConfirm(ActionButton self);
    }

    private TextView mConfirm;
    private View mIcon;
    private Animation mAnimation;

    private OnClickListener mListener;

    public ActionButton(Context context) {
        super(context);
        init(context);
    }

    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the child views into this layout and listens for clicks on the whole view, so the
     * View passed to onClick is always this button.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_action_button, this);
        mConfirm = (TextView) findViewById(R.id.confirm);
        mIcon = findViewById(com.syvavia.R.id.icon);
        setOnClickListener(this);
    }

    public void setOnConfirmListener(OnClickListener l) {
        mListener = l;
    }

    @Override
    public void onClick(View v) {
        // A running confirm or dismiss animation swallows the tap, so a state change can't be
        // interrupted halfway through.
        if (mAnimation != null) {
            return;
        }

        // The label becomes VISIBLE when the confirm animation starts and INVISIBLE only when
        // dismiss ends, so this check picks the current state.
        if (mConfirm.getVisibility() == VISIBLE) {
            if (mListener != null) {
                mListener.onConfirm((ActionButton) v);
            }
        } else {
            if (mListener != null) {
                mListener.onClick((ActionButton) v);
            }
            confirm();
        }
    }

    public void dismiss() {
        dismiss(false);
    }

    /**
     * forceDismiss gives a zero-length animation, which still goes through the listener, so the
     * visibility changes and the mAnimation reset still happen.
     */
    public void dismiss(boolean forceDismiss) {
        final int initialWidth = getMeasuredWidth();
        // UNSPECIFIED specs give the icon's natural width as the target.
        mIcon.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        final int targetWidth = mIcon.getMeasuredWidth();

        mAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mConfirm.setAlpha(1 - interpolatedTime);
                mIcon.setAlpha(interpolatedTime);

                // The last frame sets the exact target, so rounding in the cast below can't leave
                // the width a pixel off.
                if (interpolatedTime == 1) {
                    getLayoutParams().width = targetWidth;
                } else {
                    // Shrinks linearly from the starting width. With initialWidth 200, targetWidth
                    // 48 and t 0.5, the width is 200 - 152 * 0.5 = 124.
                    getLayoutParams().width = (int) (initialWidth - (initialWidth
                                    - targetWidth) * interpolatedTime);
                }
                requestLayout();
            }
        };
        mAnimation.setDuration(forceDismiss ? 0 : getResources().getInteger(android.R.integer.config_shortAnimTime));
        mAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mIcon.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mConfirm.setVisibility(INVISIBLE);
                mAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(mAnimation);
    }

    public void confirm() {
        confirm(false);
    }

    public void confirm(boolean forceConfirm) {
        // The starting width is the last measured width, so the view is expected to have been laid
        // out already.
        final int initialWidth = getMeasuredWidth();
        mConfirm.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        final int targetWidth = mConfirm.getMeasuredWidth();

        mAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mConfirm.setAlpha(interpolatedTime);
                mIcon.setAlpha(1 - interpolatedTime);

                if (interpolatedTime == 1) {
                    // Ending at WRAP_CONTENT rather than the measured label width lets the layout
                    // size the button to its content afterwards.
                    getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // With initialWidth 48, targetWidth 160 and t 0.25, the width is 48 + 112 *
                    // 0.25 = 76.
                    getLayoutParams().width = (int) (initialWidth + (targetWidth
                            - initialWidth) * interpolatedTime);
                }
                requestLayout();
            }
        };
        mAnimation.setDuration(forceConfirm ? 0 : getResources().getInteger(android.R.integer.config_shortAnimTime));
        mAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mConfirm.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon goes GONE rather than INVISIBLE, so it takes no space while the label
                // shows; dismiss makes it visible again when its animation starts.
                mIcon.setVisibility(GONE);
                mAnimation = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(mAnimation);
    }
}
