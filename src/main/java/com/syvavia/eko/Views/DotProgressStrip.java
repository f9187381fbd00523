/*
 * Draws a row of small dots, one per ViewPager page, with the dot for the current page in the
 * lighter drawable. setViewPager must be called with a pager that already has an adapter. It
 * installs an internal listener, sizes the strip to the adapter's page count and builds the dots.
 * The internal listener redraws the dots when a page is selected and when scrolling goes idle, and
 * it passes every event on to an optional delegate listener.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvavia.eko.Utils.CustomNetworkAssetCreator;
import com.syvavia.eko.Utils.Utilities;

public class DotProgressStrip extends LinearLayout {
    private static final int NUMBER_DOTS = 4;
    /**
     * The count is four until setViewPager replaces it with the adapter's page count.
     */
    private int dotsCount = NUMBER_DOTS;
    private ImageView[] dots;
    private ViewPager pager;
    public ViewPager.OnPageChangeListener delegatePageListener;
    private final PageListener pageListener = new PageListener();
    private Drawable darkerDot;
    private Drawable lighterDot;

    public DotProgressStrip(Context context) {
        super(context);
    }

    public DotProgressStrip(Context context, AttributeSet attr){
        super(context, attr);
    }

    public DotProgressStrip(Context context, AttributeSet attr, int style){
        super(context, attr, style);
    }

    private void addDots(){
        Resources resources = getContext().getResources();

        // Both drawables are created once and shared by all dots; only which one each dot shows
        // changes.
        darkerDot = CustomNetworkAssetCreator.GenerateDarkerDot(resources);
        lighterDot = CustomNetworkAssetCreator.GenerateWhiteAlphaDot(resources);

        dots = new ImageView[dotsCount];

        for (int i = 0; i < dots.length; i++){
            ImageView dot = new ImageView(getContext());
            LayoutParams lp;
            // Each dot is 4dp square with 5dp on each side, so neighbouring dots sit 10dp apart.
            lp = new LayoutParams(Utilities.dp(4,getContext()), Utilities.dp(4,getContext()));
            lp.setMargins(Utilities.dp(5,getContext()), 0, Utilities.dp(5,getContext()), 0);
            dot.setLayoutParams(lp);
            dot.setImageDrawable(darkerDot);
            addView(dot);
            dots[i] = dot;
        }
        // All dots start dark, and this call lights the page the pager is already on. For example,
        // with 3 pages and item 1 showing, dots 0 and 2 stay dark and dot 1 turns light.
        drawSelectedPosition(pager.getCurrentItem());
    }

    private void drawSelectedPosition(final int index){
        for (int i = 0; i < dots.length; i++){
            ImageView dot = dots[i];
            // An index outside 0 to dots.length-1 leaves every dot dark.
            dot.setImageDrawable(i == index ? lighterDot : darkerDot);
        }
        invalidate();
    }

    public void setViewPager(ViewPager pager){
        this.pager = pager;

        if (pager.getAdapter() == null){
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // This replaces any listener already on the pager, so other code should register through
        // this class's setOnPageChangeListener to keep getting page events.
        pager.setOnPageChangeListener(pageListener);
        dotsCount = pager.getAdapter().getCount();
        addDots();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
        this.delegatePageListener = listener;
    }

    private class PageListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            invalidate();

            if (delegatePageListener != null){
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                drawSelectedPosition(pager.getCurrentItem());
            }

            if (delegatePageListener != null){
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (delegatePageListener != null){
                delegatePageListener.onPageSelected(position);
            }
            drawSelectedPosition(position);

        }
    }
}
