/* Stand-in for Scrollable (ru.noties.scrollable), written for this app: see the class comment. */
package ru.noties.scrollable;

/**
 * Stand-in for Scrollable's fling-over listener. The stand-in ScrollableLayout does not fling, so
 * it never calls this.
 */
public interface OnFlingOverListener {
    void onFlingOver(int y, long duration);
}
