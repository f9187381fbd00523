/* Stand-in for StickyScrollViewItems (com.emilsjolander.components), written for this app: see the class comment. */
package com.emilsjolander.components.StickyScrollViewItems;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Stand-in for StickyScrollViewItems' scroll view: a plain ScrollView. Children are not pinned to
 * the top while scrolling (the app's subclass uses only the ScrollView behaviour).
 */
public class StickyScrollView extends ScrollView {

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
