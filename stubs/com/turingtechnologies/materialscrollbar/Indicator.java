/* Stand-in for MaterialScrollBar (com.turingtechnologies.materialscrollbar), written for this app: see the class comment. */
package com.turingtechnologies.materialscrollbar;

import android.support.v7.widget.RecyclerView;

/**
 * Stand-in for MaterialScrollBar's indicator: gives the text a DragScrollBar shows on its handle
 * while it is dragged.
 */
public abstract class Indicator {

    /**
     * The text for the element at position of adapter, or null for none.
     */
    abstract String getText(RecyclerView.Adapter<?> adapter, int position);
}
