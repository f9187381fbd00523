/*
 * Static helpers that run one-shot view animations: vertical slides, fades, a horizontal grow, a
 * horizontal slide-in and a counting TextView. The hiding animations (translateDownAnim,
 * fadeOutAnimation) set the view to GONE in their end listener. The showing ones (translateUpAnim,
 * fadeInAnimation) set it VISIBLE before starting, so pairing them toggles the view's visibility.
 * Durations are in milliseconds, as the platform animation APIs expect.
 */
package com.syvavia.eko.Utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * Utility that does stuff with android transition effect
 */
public class AnimationHelper {

    public static void translateDownAnim(final View view, final int duration) {
        // Moves the drawing from its place to 650 pixels lower; a view animation does not change
        // layout, so the view would snap back when it ends, which is why the listener hides it
        // instead.
        TranslateAnimation translateDownAnimation = new TranslateAnimation(0, 0, 0, 650);
        translateDownAnimation.setDuration(duration);

        translateDownAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(translateDownAnimation);
    }

    public static void translateUpAnim(final View view, final int duration) {
        // Made visible first so the slide from 650 pixels below up to the resting position is
        // actually drawn.
        view.setVisibility(View.VISIBLE);
        TranslateAnimation translateUpAnimation = new TranslateAnimation(0, 0, 650, 0);
        translateUpAnimation.setDuration(duration);

        view.startAnimation(translateUpAnimation);
    }

    public static void fadeInAnimation(final View view, final int duration) {
        view.setVisibility(View.VISIBLE);
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(duration);
        view.startAnimation(fadeIn);
    }

    public static void fadeOutAnimation(final View view, final int duration) {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(duration);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(fadeOut);
    }

    public static void scaleLeftToRightAnimation(final View view, final int duration) {
        // Scales X from 0 to full width while Y stays at 1, so the view appears to widen without
        // changing height.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 1f, 1f, -20, 0f, Animation.ABSOLUTE, 0f);
        scaleAnimation.setDuration(duration);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(scaleAnimation);
    }

    public static void translateLeftToRightAnimation(final View view, final float valueUsedToIdentifyDirection, final int duration) {
        // The start X offset is 200 times the direction value and the end offset is 1 pixel: with
        // 1 the view slides in from 200 pixels right, with -1 from 200 pixels left.
        TranslateAnimation translateAnimation = new TranslateAnimation(200*valueUsedToIdentifyDirection, 1, 1, 1);
        translateAnimation.setDuration(duration);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(translateAnimation);
    }

    public static void animateTextView(int initialValue, final int finalValue, String endValue, final TextView textview, final int duration){
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        final String finalEndValue = endValue;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame shows the current integer after two spaces; once the animated value
                // equals finalValue the text is replaced by endValue, e.g. counting 0 to 5 ends
                // showing endValue rather than "  5".
                textview.setText("  "+valueAnimator.getAnimatedValue().toString());
                if(valueAnimator.getAnimatedValue().toString().equals(String.valueOf(finalValue))){
                    textview.setText(finalEndValue);
                }
            }
        });
        valueAnimator.start();
    }
}
